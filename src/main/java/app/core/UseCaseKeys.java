package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a use-case description into its key: one Integer per distinct description, handed out in
 * order of first use, so the same description always gives the same (identical) key; null counts
 * as the empty description.
 */
public final class UseCaseKeys {
    private static final Map<String, Integer> sKeys = new HashMap<>();

    private UseCaseKeys() {
    }

    public static synchronized Integer forDescription(String description) {
        String name = description == null ? "" : description;
        Integer key = sKeys.get(name);
        if (key == null) {
            key = sKeys.size();
            sKeys.put(name, key);
        }
        return key;
    }
}
