package app.core;

import android.net.Uri;

/**
 * Main-thread delivery of a MediaDecodeTask result to its callback.
 */
public final class DecodeResultEvent implements Runnable {
    public final MediaDecodeTask task;
    public final byte[] jpeg;
    public final Uri uri;

    public DecodeResultEvent(MediaDecodeTask task, byte[] jpeg, Uri uri) {
        this.task = task;
        this.jpeg = jpeg;
        this.uri = uri;
    }

    @Override
    public final void run() {
        this.task.callback.onDecoded(this.task.activityType, this.jpeg, this.uri);
    }
}
