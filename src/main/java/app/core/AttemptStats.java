package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Persistent per-module counters of download attempts (total, success, failed, failed since the
 * last success), kept in the "module_download_rate_limiting" state of its storage.
 */
public final class AttemptStats {
    public static final String STATE_NAME = "module_download_rate_limiting";

    public final Storage storage;

    public AttemptStats(Context context) {
        this.storage = new Storage(context);
    }

    /** The named counter states, one preferences file each, opened once per name. */
    public static final class Storage {
        private final Context context;
        private final Map<String, RateLimitState> states = new HashMap<>();

        public Storage(Context context) {
            this.context = context;
        }

        public final synchronized RateLimitState open(String name) {
            RateLimitState state = states.get(name);
            if (state == null) {
                state = new RateLimitState(PrefsFactory.DEFAULT.openPrefs(context, name, false));
                states.put(name, state);
            }
            return state;
        }
    }

    /** The key of a module's counter, e.g. "failed_attempts:video". */
    public static String counterKey(String counter, String module) {
        return counter + ":" + module;
    }

    /** Adds one to the module's counter and returns the new count. */
    public static int increment(AttemptStats stats, String counter, String module) {
        RateLimitState state = stats.storage.open(STATE_NAME);
        String key = counterKey(counter, module);
        RateLimitState.prepareEdit(state);
        int count = state.getInt(key, 0) + 1;
        new RateLimitUpdate(state).putInt(key, count).commit();
        return count;
    }
}
