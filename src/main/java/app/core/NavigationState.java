package app.core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The window manager's navigation: the screen request it waits on, if any, and the esp ids whose
 * screens are loaded in the background and not shown when they arrive.
 */
public final class NavigationState {
    public volatile NavigationRequest pending;
    public final Set<Integer> backgroundScreenIds = ConcurrentHashMap.newKeySet();
}
