package com.facebook.litf;

import android.app.Activity;

/**
 * The app's main screen, hosted by the launcher Activity: it gives the host Activity and the
 * controller of what the screen shows.
 */
public final class FBLiteMainActivity {
    public final Activity hostActivity;
    public final ScreenController screenController;
    /** Shows what screen commands open over the screen: inputs, video, live video, media panels. */
    public final app.core.MainUiController controller;

    public FBLiteMainActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
        this.screenController = new ScreenController(hostActivity);
        this.controller = new app.core.MainUiController(hostActivity);
    }

    public Activity getHostActivity() {
        return this.hostActivity;
    }

    /** Asks the user for runtime permissions through the host activity. */
    public app.core.ActivityDelegate getPermissionRequester() {
        return this.hostActivity instanceof app.core.ActivityHost
                ? ((app.core.ActivityHost) this.hostActivity).getActivityDelegate()
                : new app.core.ActivityDelegate(this.hostActivity);
    }

    /** The application's context, for toasts and services that outlive the activity. */
    public android.content.Context getAppContext() {
        return this.hostActivity.getApplicationContext();
    }

    public app.core.MainUiController getController() {
        return this.controller;
    }

    public ScreenController getScreenController() {
        return this.screenController;
    }
}
