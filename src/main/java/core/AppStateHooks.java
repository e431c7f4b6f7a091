package core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's listeners for foreground and background changes seen by the app state logger.
 */
public final class AppStateHooks {
    public static final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
}
