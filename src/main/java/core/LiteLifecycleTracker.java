package core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;

import app.core.PrefStore;

/**
 * Stores when the app's activities last stopped and were destroyed, so the next process start can
 * report them (with the service's own times) as lifecycleData. Installed by
 * ClientApplication.onMainProcessCreate when enabled.
 */
public final class LiteLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static volatile boolean enabled;
    public static volatile LiteLifecycleTracker sInstance;

    public final Application application;
    /** The previous process's times, -1 where none was stored. */
    public final Map<String, Long> lifecycleData;

    public LiteLifecycleTracker(Application application, Map<String, Long> lifecycleData) {
        this.application = application;
        this.lifecycleData = lifecycleData;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        PrefStore.putLong("lite_service_last_activity_stopped_time_ms", System.currentTimeMillis());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PrefStore.putLong("lite_service_last_activity_destroyed_time_ms", System.currentTimeMillis());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only stops and destroys are recorded.
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only stops and destroys are recorded.
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only stops and destroys are recorded.
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only stops and destroys are recorded.
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Only stops and destroys are recorded.
    }
}
