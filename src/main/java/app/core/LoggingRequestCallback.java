package app.core;

/**
 * A bitmap callback that also logs a failed fetch: the failure goes into tracker's event record
 * and is reported to errorReporter under code 328 with the request it was for.
 */
public abstract class LoggingRequestCallback extends BitmapCallback {
    public final ImageOrigin tracker;
    public final Config errorReporter;
    public final ImageRequestResult requestInfo;

    protected LoggingRequestCallback(ImageOrigin tracker, Config errorReporter, ImageRequestResult requestInfo) {
        this.tracker = tracker;
        this.errorReporter = errorReporter;
        this.requestInfo = requestInfo;
    }
}
