package app.core;

import java.io.File;

/**
 * One app update the gateway offered (message 136): the package and version, where to download it
 * from, its version name and SHA-256, its size, the source of the offer, and how to run it (Wi-Fi
 * only, install on its own, in the foreground, notify), with the retry interval in milliseconds.
 */
public final class UpdateTask {
    public final String packageName;
    public final int versionCode;
    public final String downloadUrl;
    public final String versionName;
    public final String sha256;
    public final long sizeBytes;
    public final String source;
    public final boolean wifiOnly;
    public final boolean autoInstall;
    public final boolean foreground;
    public final String extra;
    public final boolean notify;
    public final long retryIntervalMs;
    /** The downloaded package, once it is complete. */
    public volatile File file;

    public UpdateTask(String packageName, int versionCode, String downloadUrl, String versionName, String sha256, long sizeBytes,
                      String source, boolean wifiOnly, boolean autoInstall, boolean foreground, String extra, boolean notify,
                      long retryIntervalMs) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
        this.sha256 = sha256;
        this.sizeBytes = sizeBytes;
        this.source = source;
        this.wifiOnly = wifiOnly;
        this.autoInstall = autoInstall;
        this.foreground = foreground;
        this.extra = extra;
        this.notify = notify;
        this.retryIntervalMs = retryIntervalMs;
    }
}
