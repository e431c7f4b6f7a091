package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Send on the screencast overlay: stops the recording, takes the overlay off and offers the
 * recorded file to an app the user picks. The file is shared through the app's FileProvider
 * (authority: package name + ".screencast"); without one declared the file stays in the cache.
 */
public final class ScreencastSendClickListener implements View.OnClickListener {
    public final Context context;
    public final ScreencastOverlayLayout overlayLayout;
    public final File file;

    public ScreencastSendClickListener(Context context, ScreencastOverlayLayout overlayLayout, File file) {
        this.context = context;
        this.overlayLayout = overlayLayout;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        ScreencastRecorder.stopRecording();
        this.overlayLayout.dismiss();
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".screencast", this.file);
        } catch (IllegalArgumentException e) {
            Log.w("ScreencastSend", "no file provider for the screencast; kept at " + this.file, e);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("video/mp4");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, "Send screen recording");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.context.startActivity(chooser);
    }
}
