package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's self-update: an update the gateway offers (message 136) is downloaded into the update
 * directory on a background thread, checked against its size and SHA-256, and handed to the
 * system installer; an offer without a download url (an in-app update request, command 167)
 * opens the app's store page. Message 137 drops the tasks and cleans the directory.
 */
public final class AppUpdateContext {
    public final Context context;
    private final UpdateTaskStore taskStore = new UpdateTaskStore();
    private final UpdateFiles files;

    public AppUpdateContext(Context context) {
        this.context = context;
        this.files = new UpdateFiles(new File(context.getFilesDir(), "appupdate"));
    }

    public static UpdateTaskStore getTaskStore(AppUpdateContext updater) {
        return updater.taskStore;
    }

    public static UpdateFiles getFiles(AppUpdateContext updater) {
        return updater.files;
    }

    public void requestUpdate(String packageName, int versionCode, String downloadUrl, String versionName, String sha256, long sizeBytes,
                              String source, boolean wifiOnly, boolean autoInstall, boolean foreground, String extra, boolean notify,
                              long retryIntervalMs) {
        String target = packageName == null ? context.getPackageName() : packageName;
        UpdateTask task = new UpdateTask(target, versionCode, downloadUrl, versionName, sha256, sizeBytes, source, wifiOnly,
                autoInstall, foreground, extra, notify, retryIntervalMs);
        Analytics2.log(new EventBuilder("appupdate_requested").set("source", source).set("version_code", versionCode));
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.launch(intent, context);
            return;
        }
        taskStore.add(task);
        BackgroundExecutor.sInstance.execute(() -> runTask(task));
    }

    private void runTask(UpdateTask task) {
        if (task.wifiOnly) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null || manager.isActiveNetworkMetered()) {
                Analytics2.log(new EventBuilder("appupdate_waiting_for_wifi").set("version_code", task.versionCode));
                taskStore.remove(task);
                return;
            }
        }
        File file = files.fileFor(task.packageName, task.versionCode);
        try {
            download(task, file);
            task.file = file;
        } catch (IOException e) {
            file.delete();
            Analytics2.log(new EventBuilder("appupdate_download_failed").set("version_code", task.versionCode).set("error", String.valueOf(e)));
            taskStore.remove(task);
            return;
        }
        Analytics2.log(new EventBuilder("appupdate_downloaded").set("version_code", task.versionCode).set("bytes", file.length()));
        if (task.autoInstall) {
            install(task);
        }
    }

    private void download(UpdateTask task, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("could not create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(task.downloadUrl).openConnection();
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                digest.update(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        if (task.sizeBytes > 0 && file.length() != task.sizeBytes) {
            throw new IOException("size " + file.length() + " != " + task.sizeBytes);
        }
        if (task.sha256 != null && !task.sha256.isEmpty()) {
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            if (!hex.toString().equalsIgnoreCase(task.sha256)) {
                throw new IOException("hash mismatch");
            }
        }
    }

    /** Hands the downloaded package to the system installer, as a content uri of the app's FileProvider. */
    public void install(UpdateTask task) {
        File file = task.file;
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".screencast", file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            Analytics2.log(new EventBuilder("appupdate_install_started").set("version_code", task.versionCode));
        } catch (RuntimeException e) {
            Analytics2.log(new EventBuilder("appupdate_install_failed").set("version_code", task.versionCode).set("error", String.valueOf(e)));
        }
        taskStore.remove(task);
    }
}
