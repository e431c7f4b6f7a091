package app.core;

/**
 * A failure to read or write the app's first-party settings held by the app manager.
 */
public final class SettingsException extends Exception {
    public SettingsException(String message) {
        super(message);
    }

    public SettingsException(String message, Throwable cause) {
        super(message, cause);
    }
}
