package app.core;

import android.content.Context;

import com.facebook.litf.common.AdvertisingIdClient;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the advertising id: queryAdvertisingInfo() reads it from the advertising-id service on a
 * background thread, stores it ("advertising_id", "advertising_status"), remembers the previous
 * id, and runs AdvertisingIdRefreshTask to report it. One refresh runs at a time.
 */
public final class AdvertisingIdManager {
    public static final AdvertisingIdManager INSTANCE = new AdvertisingIdManager();
    /** Flag 1430 turns reporting of the id on. */
    public static final int REPORT_FLAG = 1430;

    public final AtomicBoolean refreshing = new AtomicBoolean(false);
    private static volatile AdvertisingIdStatus status;

    /** The state of the last read; null before any read finished. */
    public static AdvertisingIdStatus getStatus() {
        return status;
    }

    /** Starts a read unless one is running. */
    public static void queryAdvertisingInfo() {
        refresh(false);
    }

    /** Reads the id on a new thread and then reports it; force reports even when reporting is off. */
    public static boolean refresh(boolean force) {
        AdvertisingIdManager manager = INSTANCE;
        if (!manager.refreshing.compareAndSet(false, true)) {
            return false;
        }
        Thread thread = new Thread(() -> {
            try {
                readAndStore(AppContextHolder.get());
            } catch (RuntimeException e) {
                AppLogger.warn("AdvertisingIdManager", "advertising id unavailable: " + e.getMessage());
            }
            // The task clears refreshing when it ends.
            new AdvertisingIdRefreshTask(manager, force).run();
        }, "AdvertisingIdRefresher");
        thread.start();
        return true;
    }

    /** Reads the id through the client (off the main thread) and stores it with its state. */
    public static AdvertiserInfo readAndStore(Context context) {
        AdvertiserInfo info = AdvertisingIdClient.getAdvertisingInfo(context);
        String previous = PrefStore.getString("advertising_id", "");
        String id = info.advertiserId == null ? "" : info.advertiserId;
        PrefStore.putString("advertising_id", id);
        PrefStore.putInt("advertising_status", info.optOutStatus == null ? -1 : info.optOutStatus);
        status = new AdvertisingIdStatus(FeatureFlags.getBoolean(REPORT_FLAG, false), info, previous == null ? "" : previous);
        return info;
    }
}
