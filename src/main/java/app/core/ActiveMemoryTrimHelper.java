package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The MemoryTrimHelper that passes each trim on to its registered listeners. Listeners are held
 * weakly, so a registered cache can still be collected.
 */
public final class ActiveMemoryTrimHelper extends MemoryTrimHelper {
    public final Map<MemoryTrimListener, Boolean> listeners =
            Collections.synchronizedMap(new WeakHashMap<MemoryTrimListener, Boolean>());

    /**
     * Hands the request to every listener registered at the time of the call.
     */
    public static void applyTrim(ActiveMemoryTrimHelper helper, TrimRequest request) {
        List<MemoryTrimListener> snapshot;
        synchronized (helper.listeners) {
            snapshot = new ArrayList<>(helper.listeners.keySet());
        }
        for (MemoryTrimListener listener : snapshot) {
            if (listener != null) {
                listener.onTrim(request);
            }
        }
    }
}
