package app.core;

import android.util.Log;

/**
 * Basic implementation of callbacks to handle and present warning and error logs.
 * Routes to Android Log with "Litho:" prefix. For priority 2, also throws RuntimeException.
 */
public final class LithoLogger implements LogSink2 {

    @Override
    public final void log(Integer priority, String tag, String message) {
        // Plain log calls forward with code 0.
        logWithPriority(priority, tag, message, 0);
    }

    @Override
    public final void logWithPriority(Integer priority, String tag, String message, int code) {
        // Switching on an Integer unboxes it, so a null priority throws NullPointerException.
        // Values other than 0 to 2 are ignored.
        switch (priority) {
            case 0:
                Log.w("Litho:" + tag, message);
                break;
            case 1:
                Log.e("Litho:" + tag, message);
                break;
            case 2:
                Log.e("Litho:" + tag, message);
                // The error is logged before throwing, so it is recorded even if the exception is
                // caught.
                throw new RuntimeException(message);
        }
    }
}
