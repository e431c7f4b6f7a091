package com.facebook.litf;

import android.app.Application;
import android.os.SystemClock;

import core.StartupTimings;

/**
 * The app's Application. It records the process start, constructs the ClientApplication delegate
 * once and forwards onCreate and onTrimMemory to it.
 */
public class LeanClientApplication extends Application {
    /** System.nanoTime() just before and just after ClientApplication was loaded and built. */
    public static volatile Long sLeanClientApplicationPreVerifyTime;
    public static volatile Long sLeanClientApplicationPostVerifyTime;

    static {
        StartupTimings.startTimeNanos = System.nanoTime();
        StartupTimings.startUptimeMillis = SystemClock.uptimeMillis();
    }

    private ClientApplication mClientApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sLeanClientApplicationPreVerifyTime = System.nanoTime();
        mClientApplication = new ClientApplication(this);
        sLeanClientApplicationPostVerifyTime = System.nanoTime();
        mClientApplication.onCreate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // A trim that comes before onCreate has nothing to forward to.
        if (mClientApplication != null) {
            mClientApplication.onTrimMemory(level);
        }
    }
}
