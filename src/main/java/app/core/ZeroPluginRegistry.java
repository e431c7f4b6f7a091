package app.core;

public final class ZeroPluginRegistry {

    /**
     * Order is fixed. The last slot holds null when the offline notification is not registered.
     */
    public static final ZeroFeature[] plugins;

    static {
        OfflineNotificationTask offlineNotificationTask;
        DeviceStatusTask deviceStatusTask = new DeviceStatusTask();
        DataUsageTask dataUsageTask = new DataUsageTask();
        CoreZeroFeature feature3 = new CoreZeroFeature();
        BaseZeroFeature feature4 = new BaseZeroFeature();
        // The offline notification is only registered while it may still be shown.
        if (OfflineNotificationTask.notificationsEnabled) {
            // The appearance count is read once, when the class loads.
            long appearanceCount = Config2.getInt("offline_notification_appearance_count", 0);
            if (OfflineNotificationTask.maxAppearances > appearanceCount) {
                offlineNotificationTask = new OfflineNotificationTask();
            } else {
                offlineNotificationTask = null;
            }
        } else {
            offlineNotificationTask = null;
        }
        plugins = new ZeroFeature[]{deviceStatusTask, dataUsageTask, feature3, feature4, offlineNotificationTask};
    }

    /**
     * Initializes every registered plugin with the context on one background thread, each after
     * its own delay; plugins due at the same time run in priority order (higher first). A failing
     * plugin is logged and does not stop the others.
     */
    public static void initializeAll(final android.content.Context context) {
        java.util.concurrent.ScheduledThreadPoolExecutor scheduler = SCHEDULER;
        for (final ZeroFeature plugin : plugins) {
            if (plugin == null) {
                continue;
            }
            scheduler.schedule(() -> {
                try {
                    plugin.initialize(context);
                } catch (RuntimeException e) {
                    AppLogger.warn("ZeroPluginRegistry", plugin.getName() + " failed: " + e);
                }
            }, plugin.getDelayMillis() + priorityOffset(plugin), java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    // A daemon thread: a feature still waiting for its delay does not keep the process alive.
    private static final java.util.concurrent.ScheduledThreadPoolExecutor SCHEDULER = new java.util.concurrent.ScheduledThreadPoolExecutor(1, runnable -> {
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
