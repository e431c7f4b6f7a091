package app.core;

import com.brileza.common.xmob.ui.MScreen;

import java.util.ArrayDeque;

/**
 * Hands out events from a small pool and takes handled ones back.
 */
public final class ZeroEventFactory {
    public static final int MAX_POOLED = 32;
    public static final ArrayDeque<ZeroEvent> pool = new ArrayDeque<>();

    public static ZeroEvent create(ZeroEventType type) {
        ZeroEvent event;
        synchronized (pool) {
            event = pool.poll();
        }
        if (event == null) {
            event = new ZeroEvent();
        }
        event.type = type;
        event.typeIndex = type.index;
        return event;
    }

    /** The same as create; the renderer view's name for it. */
    public static ZeroEvent build(ZeroEventType type) {
        return create(type);
    }

    /**
     * An event that runs the action command of the component with the given id on the screen
     * with the given id, when it is handled.
     */
    public static ZeroEvent forScreen(MScreen screen, int screenId, short componentId) {
        ZeroEvent event = create(ZeroEventType.COMPONENT_ACTION_COMMAND);
        event.source = screen;
        event.arg1 = screenId;
        event.shortArg = componentId;
        return event;
    }

    /** An event that runs the action command of the component with the given id on the screen. */
    public static ZeroEvent forComponent(MScreen screen, short componentId) {
        return forScreen(screen, screen.screenId, componentId);
    }

    /** An event that makes the current screen handle the command id. */
    public static ZeroEvent create(MScreen screen, short commandId) {
        ZeroEvent event = create(ZeroEventType.SCREEN_ACTION);
        event.source = screen;
        event.shortArg = commandId;
        return event;
    }

    /** A target naming the component with the given id on the screen, run later by the app controller. */
    public static MediaTarget targetFor(MScreen screen, short componentId) {
        return new MediaTarget(screen, componentId);
    }

    /** Clears the event and keeps it for reuse while the pool has room. */
    public static void release(ZeroEvent event) {
        if (event == null) {
            return;
        }
        event.clear();
        synchronized (pool) {
            if (pool.size() < MAX_POOLED) {
                pool.push(event);
            }
        }
    }
}
