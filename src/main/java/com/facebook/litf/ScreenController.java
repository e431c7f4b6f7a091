package com.facebook.litf;

import android.app.Activity;
import android.view.View;

import app.core.MainThread;

/**
 * Controls the main screen's views. refreshConfig lays the content out and draws it again, so
 * settings that changed are applied to what is shown.
 */
public final class ScreenController {
    public final Activity activity;

    public ScreenController(Activity activity) {
        this.activity = activity;
    }

    public void refreshConfig() {
        MainThread.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                View content = activity.findViewById(android.R.id.content);
                if (content != null) {
                    content.requestLayout();
                    content.invalidate();
                }
            }
        }, 0L);
    }
}
