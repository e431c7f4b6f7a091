package app.core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ids of the interactions that are running; an interaction's id leaves the set when it ends.
 */
public final class InteractionRegistry {
    public static final Set<Integer> activeIds = ConcurrentHashMap.newKeySet();

    private InteractionRegistry() {
    }
}
