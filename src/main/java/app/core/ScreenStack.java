package app.core;

import com.brileza.common.xmob.ui.MScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The window manager's screens, bottom first, with each screen's id in screenStates at the same
 * index. Changes and copies of screenStates happen under guard.lock.
 */
public final class ScreenStack {
    /** The stack as the holder of its lock. */
    public final ScreenStack guard = this;
    public final ReentrantLock lock = new ReentrantLock();
    public final String lockName = "screen_stack";
    public final List<MScreen> screens = new ArrayList<>();
    public final IntList screenStates = new IntList();
    /**
     * The listener every stacked screen has for its changes: a changed screen that is in this
     * stack is drawn again by its window manager.
     */
    public final ScreenChangeListener listenerContext = screen -> {
        if (screen.windowManager != null && screens.contains(screen)) {
            screen.windowManager.requestRender();
        }
    };

    public int size() {
        return screens.size();
    }

    /** The id of the screen at index. */
    public int getId(int index) {
        return get(index).screenId;
    }

    public MScreen get(int index) {
        return screens.get(index);
    }

    /** Puts the screen on top of the stack. */
    public static void bind(ScreenStack stack, MScreen screen) {
        try (ScopedLock ignored = new ScopedLock(stack.lock, stack.lockName)) {
            stack.screens.add(screen);
            stack.screenStates.add(screen.screenId);
        }
    }

    /** Takes the screen off the stack; false when it was not on it. */
    public static boolean unbind(ScreenStack stack, MScreen screen) {
        try (ScopedLock ignored = new ScopedLock(stack.lock, stack.lockName)) {
            int index = stack.screens.indexOf(screen);
            if (index < 0) {
                return false;
            }
            stack.screens.remove(index);
            stack.screenStates.removeAt(index);
            return true;
        }
    }
}
