package app.core;

/**
 * Message 180: the host crash reports are sent to, kept in the crash report settings.
 */
public final class CrashHostConfig {
    private CrashHostConfig() {
    }

    public static void setHost(String host) {
        if (TextChecks.isNullOrEmpty(host)) {
            return;
        }
        AcraConfig.settings.setHost(host);
    }
}
