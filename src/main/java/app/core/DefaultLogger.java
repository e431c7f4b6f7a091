package app.core;

/**
 * The Config of stores made before the app has one of its own: reports go to the app's error
 * reporter.
 */
public final class DefaultLogger implements Config {
    public static final DefaultLogger INSTANCE = new DefaultLogger();

    private DefaultLogger() {
    }

    @Override
    public void reportError(short code, String message, Throwable error) {
        ErrorReporter.INSTANCE.reportError(code, message, error);
    }
}
