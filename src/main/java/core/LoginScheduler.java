package core;

import app.core.Config;
import app.core.ErrorReporter;

/**
 * The error reporter the login session's logger is built with: what the login work survives is
 * logged with the app's error reporter under its code.
 */
public final class LoginScheduler implements Config {
    @Override
    public void reportError(short code, String message, Throwable error) {
        ErrorReporter.INSTANCE.logError(code, message, error);
    }
}
