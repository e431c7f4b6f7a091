package com.facebook.litf;

import android.app.Activity;

/**
 * The app's main screen, hosted by the launcher Activity: it gives the host Activity and the
 * controller of what the screen shows.
 */
public final class FBLiteMainActivity {
    public final Activity hostActivity;
    public final ScreenController screenController;

    public FBLiteMainActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
        this.screenController = new ScreenController(hostActivity);
    }

    public Activity getHostActivity() {
        return this.hostActivity;
    }

    public ScreenController getScreenController() {
        return this.screenController;
    }
}
