package com.facebook.litf.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.core.AppInitReporterTask;
import app.core.AppLogger;
import app.core.EventBuilder;
import app.core.ZeroFeature;
import app.core.ZeroPluginRegistry;

import core.LiteUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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
            initializeAll(getApplicationContext());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    /**
     * Initializes every registered plugin with the context on one background thread, each after
     * its own delay; plugins due at the same time run in priority order (higher first). A failing
     * plugin is logged and does not stop the others.
     */
    private static void initializeAll(final Context context) {
        ScheduledThreadPoolExecutor scheduler = SCHEDULER;
        for (final ZeroFeature plugin : ZeroPluginRegistry.plugins) {
            if (plugin == null) {
                continue;
            }
            scheduler.schedule(() -> {
                try {
                    plugin.initialize(context);
                } catch (RuntimeException e) {
                    AppLogger.warn("ZeroPluginRegistry", plugin.getName() + " failed: " + e);
                }
            }, plugin.getDelayMillis() + priorityOffset(plugin), TimeUnit.MILLISECONDS);
        }
    }

    // A daemon thread: a feature still waiting for its delay does not keep the process alive.
    private static final ScheduledThreadPoolExecutor SCHEDULER = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "ZeroPluginRegistry");
        thread.setDaemon(true);
        return thread;
    });

    /** Lower priorities start 1 ms later per step below 100, so equal delays keep priority order. */
    private static long priorityOffset(ZeroFeature plugin) {
        Integer priority = plugin.getPriority();
        int p = priority == null ? 0 : priority;
        return Math.max(0, 100 - p);
    }
}
