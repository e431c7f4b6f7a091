package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

/**
 * Sets the live video feature up in the background: checks that the device has a camera and a
 * microphone, stores what it found (the first time), makes the stream controller, and on the main
 * thread hands it to LiveStreamingState and answers the waiting setup request.
 */
public final class LiveStreamingInitializer implements Runnable {
    public final Context context;
    public final Handler handler;
    public final boolean firstSetup;

    public LiveStreamingInitializer(Context context, Handler handler, boolean firstSetup) {
        this.context = context;
        this.handler = handler;
        this.firstSetup = firstSetup;
    }

    @Override
    public void run() {
        PackageManager pm = context.getPackageManager();
        final boolean capable = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        if (firstSetup && capable) {
            LiveStreamingState.config.value = Boolean.TRUE;
        }
        final LiveStreamingController controller = capable ? new LiveStreamingController(context) : null;
        handler.post(() -> {
            LiveSetupCallback callback = LiveStreamingState.pendingCallback;
            LiveStreamingState.pendingCallback = null;
            if (controller != null) {
                LiveStreamingState.controller = controller;
            }
            if (callback != null) {
                if (controller != null) {
                    callback.onReady();
                } else {
                    callback.onFailed();
                }
            }
        });
    }
}
