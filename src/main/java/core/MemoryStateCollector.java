package core;

import android.app.ActivityManager;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Adds the Java heap use and the system's memory state to the app state log.
 */
public final class MemoryStateCollector implements BiConsumer<AppStateLogger, Map<String, String>> {

    @Override
    public void accept(AppStateLogger logger, Map<String, String> out) {
        Runtime runtime = Runtime.getRuntime();
        out.put("java_heap_used", Long.toString(runtime.totalMemory() - runtime.freeMemory()));
        out.put("java_heap_max", Long.toString(runtime.maxMemory()));
        if (logger.activityManager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            logger.activityManager.getMemoryInfo(info);
            out.put("avail_mem", Long.toString(info.availMem));
            out.put("low_memory", Boolean.toString(info.lowMemory));
        }
    }
}
