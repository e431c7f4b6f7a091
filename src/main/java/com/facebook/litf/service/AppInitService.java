package com.facebook.litf.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.core.AppInitReporterTask;
import app.core.EventBuilder;
import app.core.ZeroPluginRegistry;

import core.LiteUtils;

/**
 * Keeps the process in the started-service state while the app initializes at startup, reports
 * the initialization as APP_INIT, and stops itself. ClientApplication starts it for every
 * background start and, unless bit 1 of sConfig is set, for a foreground start; bit 0x20 turns
 * it off entirely. Its first start in a process schedules the startup features of
 * ZeroPluginRegistry.
 */
public final class AppInitService extends Service {
    public static final String EXTRA_FOREGROUND = "foreground";

    /** The service's switches, as a bit set. */
    public static final class Config {
        public volatile int flags;
    }

    public static final Config sConfig = new Config();

    /** Set once the service has run its initialization in this process. */
    public static volatile boolean initialized;

    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean foreground) {
        Intent intent = new Intent(context, AppInitService.class);
        intent.putExtra(EXTRA_FOREGROUND, foreground);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean foreground = intent != null && intent.getBooleanExtra(EXTRA_FOREGROUND, false);
        boolean firstRun = !initialized;
        initialized = true;
        EventBuilder event = new EventBuilder("fblite_app_init_service");
        event.addBoolean("foreground", foreground);
        event.addBoolean("first_start", firstRun);
        LiteUtils.INSTANCE.runOnBackground(new AppInitReporterTask(event));
        // The startup features (device status, data usage, advertising id, zero balance...) are
        // scheduled once per process, each after its own delay.
        if (firstRun) {
            ZeroPluginRegistry.initializeAll(getApplicationContext());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
