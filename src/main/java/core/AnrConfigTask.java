package core;

/**
 * Background task that reloads the ANR config from the gates and hands it to the running
 * detector, if there is one.
 */
public final class AnrConfigTask implements Runnable {
    public final AnrConfig config;

    public AnrConfigTask(AnrConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        config.reload();
        AnrDetector detector = ErrorReporting.anrDetector;
        if (detector != null) {
            detector.onConfigChanged(config);
        }
    }
}
