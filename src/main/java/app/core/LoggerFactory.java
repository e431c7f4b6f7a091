package app.core;

import android.util.Log;

/**
 * The log the image drawables write their failures to (Android's log under one tag).
 */
public final class LoggerFactory {
    public final String tag;

    private LoggerFactory(String tag) {
        this.tag = tag;
    }

    public static LoggerFactory create() {
        return new LoggerFactory("PipelineDrawable");
    }

    public void log(String message, Throwable error) {
        Log.w(this.tag, message, error);
    }
}
