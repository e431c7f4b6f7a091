package core;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Adds each tracked activity's last lifecycle event to the app state log.
 */
public final class ActivityStateCollector implements BiConsumer<AppStateLogger, Map<String, String>> {

    @Override
    public void accept(AppStateLogger logger, Map<String, String> out) {
        Map<String, String> states = logger.getActivityStates();
        out.put("activity_count", Integer.toString(states.size()));
        for (Map.Entry<String, String> entry : states.entrySet()) {
            out.put("activity." + entry.getKey(), entry.getValue());
        }
    }
}
