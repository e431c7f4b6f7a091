package app.core;

import android.util.Log;

/**
 * The image pipeline's log: messages at or above minLevel (Android's log levels) go to Android's
 * log.
 */
public final class PipelineLogger {
    public volatile int minLevel = Log.WARN;

    public boolean isLoggable(int level) {
        return level >= this.minLevel;
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
