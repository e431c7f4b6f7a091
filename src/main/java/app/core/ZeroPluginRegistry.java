/*
 * Builds the fixed array of ZeroFeature instances once, when the class is loaded. The array holds
 * device status, data usage, two core features and, in the last slot, an offline notification task
 * or null.
 */
package app.core;

public final class ZeroPluginRegistry {

    public static final ZeroFeature[] plugins;

    static {
        OfflineNotificationTask offlineNotificationTask;
        DeviceStatusTask deviceStatusTask = new DeviceStatusTask();
        DataUsageTask dataUsageTask = new DataUsageTask();
        CoreZeroFeature feature3 = new CoreZeroFeature();
        BaseZeroFeature feature4 = new BaseZeroFeature();
        // The offline notification is only registered while it may still be shown.
        if (OfflineNotificationTask.notificationsEnabled) {
            // The stored count defaults to 0 when unset. For example, with a maximum of 3, a count
            // of 2 creates the task and a count of 3 leaves null.
            long appearanceCount = Config2.getInt("offline_notification_appearance_count", 0);
            if (OfflineNotificationTask.maxAppearances > appearanceCount) {
                offlineNotificationTask = new OfflineNotificationTask();
            } else {
                offlineNotificationTask = null;
            }
        } else {
            offlineNotificationTask = null;
        }
        // The array always has length 5. Callers must skip a null last slot, and the condition is
        // not re-evaluated after class load.
        plugins = new ZeroFeature[]{deviceStatusTask, dataUsageTask, feature3, feature4, offlineNotificationTask};
    }
}
