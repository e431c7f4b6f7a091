package app.core;

/**
 * The app's identity and entry activity: the installed config answers the app id and name sent
 * with crash reports and the activity class that notifications open.
 */
public abstract class ActivityClassProvider {
    /** Set once, by the ClientApplication constructor. */
    public static volatile ActivityClassProvider sAppConfig;

    public abstract String getAppId();

    public abstract String getAppName();

    public abstract Class<?> getMainActivityClass();

    /** The entry activity's class name. */
    public String getActivityClassName() {
        return getMainActivityClass().getName();
    }

    /** Throws when no config was installed yet. */
    public static ActivityClassProvider getAppConfig() {
        ActivityClassProvider config = sAppConfig;
        if (config == null) {
            throw new IllegalStateException("No app config is set");
        }
        return config;
    }

    public static ActivityClassProvider getInstance() {
        return getAppConfig();
    }
}
