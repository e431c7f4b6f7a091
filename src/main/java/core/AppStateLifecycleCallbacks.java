package core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Feeds every activity lifecycle event to the app state logger.
 */
public final class AppStateLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final AppStateLogger logger;

    public AppStateLifecycleCallbacks(AppStateLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logger.onActivityEvent(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logger.onActivityEvent(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logger.onActivityEvent(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logger.onActivityEvent(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logger.onActivityEvent(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logger.onActivityEvent(activity, "saved_state");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logger.onActivityEvent(activity, "destroyed");
    }
}
