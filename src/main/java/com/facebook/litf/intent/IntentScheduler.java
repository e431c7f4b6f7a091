package com.facebook.litf.intent;

import android.content.Context;

/**
 * Sends the app's scheduled intents from the application context that init records at startup.
 */
public final class IntentScheduler {
    public static volatile Context sContext;

    /**
     * Records the application context (or the given one when it has none) that scheduled intents
     * are sent from.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
    }
}
