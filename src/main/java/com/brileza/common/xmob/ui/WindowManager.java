package com.brileza.common.xmob.ui;

import android.graphics.Canvas;
import android.view.KeyEvent;

import app.core.AppContext;
import app.core.BaseRenderContext;
import app.core.CallSession;
import app.core.EventDispatcher;
import app.core.PacketSender;
import app.core.RecordData;
import app.core.ScreenStack;
import app.core.StartupAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's window manager: the stack of screens the gateway sends (the top one is current),
 * the input that reaches the current screen (keys, pointer press, drag and release, swipes), the
 * window's lifecycle (pause, resume, stop, destroy) and drawing the screens. AndroidWindowManager
 * puts it into an Android view.
 */
public class WindowManager extends app.core.ScreenComponent {
    /** Screen id of the startup screen. */
    public static final int STARTUP_SCREEN_ID = 100;
    /** Pointer travel in pixels below which a press and release is a tap, not a swipe. */
    public static final int SWIPE_SLOP = 24;

    public final ScreenStack screenStack = new ScreenStack();
    /** Queues input and window events for the event thread. */
    public EventDispatcher eventDispatcher;
    /** The call session whose byte payloads the event thread delivers. */
    public CallSession callSession;
    /** Sends the client's packets to the gateway. */
    public PacketSender controller;
    /** The screen host whose model (server properties) layouts read, or null when none attached. */
    public app.core.PlatformHost platformHost;
    /** Sends the async actions of Bloks expressions and runs their callbacks. */
    public final app.core.AsyncActionHandler asyncActionHandler = new app.core.AsyncActionHandler();
    /** The app controller. */
    public final AppContext appContainer = AppContext.instance;
    public StartupAnimation startupAnimation;
    /** Suspended state of each screen id. */
    public final Map<Integer, Boolean> suspendedScreens = new HashMap<>();

    /** Index of the current screen in the stack; -1 while the stack is empty. */
    public int currentIndex = -1;
    public int width;
    public int height;
    /** Height of the area screens are shown in. */
    public int viewportHeight;
    public int dpi;
    public boolean keyboardVisible;
    public boolean paused;
    public boolean stopped;
    public boolean destroyed;
    public long lastTransitionTime;

    /** Pointer state between press and release. */
    public WindowManager$GestureState gestureState = WindowManager$GestureState.NONE;
    public int pressX;
    public int pressY;
    public int lastPointerX;
    public int lastPointerY;

    /** Where faults of the screens' commands are reported. */
    public final app.core.ErrorReporter errorReporter = app.core.ErrorReporter.INSTANCE;
    /** The screen and request cycle whose answer the window waits for (progress shown), or -1. */
    public int progressScreenId = -1;
    public int progressCycleId;
    /** The component to focus on the next screen shown; 0 is none. */
    public short pendingFocusId;
    /** The values the gateway pushes for a key (command 224), and the tag each came with. */
    public final Map<String, Long> subscriptionValues = new HashMap<>();
    public final Map<String, Integer> subscriptionTags = new HashMap<>();
    /** The window state the gateway set last (message 262). */
    public volatile int windowState;

    /** The gateway's settings by numeric key (flag values of the session). */
    public final Config config = new Config();
    /** The images the gateway sent for the screens, by id; set by whoever builds the cache. */
    public volatile app.core.ScreenImageCache imageCache;
    /** The delayed commands of the screens (one per screen, command 62). */
    public final Timers timers = new Timers();
    /** Runs the screens' expression commands (178 and 238) and gives the locale inputs check with. */
    public final Extensions extensions = new Extensions();
    /** The time limits of the interaction markers that screen changes start. */
    public final app.core.InteractionTimeouts interactionTimeouts = new app.core.InteractionTimeouts();
    /** The screen transitions the user started: the one waiting and the recent ones. */
    public final app.core.TransitionLog transitionLog = new app.core.TransitionLog();
    /** The last screen change (screen shown and when); null before the first. */
    public volatile app.core.TransitionInfo transitionInfo;
    /** The tooltips on display, by the tree they point at. */
    public final Map<app.core.ComponentTree2, Tooltip> tooltips = new HashMap<>();
    /** The stages whose animation runs (commands 183 and 184). */
    public final java.util.Set<app.core.UnsupportedStage> animatedStages = new java.util.LinkedHashSet<>();
    /** Runs the timers, tooltip timeouts and animation frames on the main thread. */
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /** The gateway's settings by numeric key, read from the session's flag values. */
    public static final class Config {
        /** The value of key as a long, or null when unset or not a number. */
        public Long getLong(int key) {
            Object value = app.core.FeatureFlags.getFlag(key);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            if (value instanceof Boolean) {
                return ((Boolean) value) ? 1L : 0L;
            }
            return null;
        }

        /** The value of key as an int (true is 1), or null when unset or not a number. */
        public Integer getValue(int key) {
            Long value = getLong(key);
            return value == null ? null : (int) value.longValue();
        }
    }

    /** Tasks run after a delay on the main thread, each under an id that cancels it. */
    public final class Timers {
        private final Map<Integer, Runnable> scheduled = new HashMap<>();
        private int nextId;

        /** Runs task after delayMs (a negative delay runs it at once) and returns its id. */
        public int schedule(final Runnable task, int delayMs) {
            final int id;
            synchronized (scheduled) {
                id = nextId++;
                if (nextId < 0) {
                    nextId = 0;
                }
            }
            Runnable run = () -> {
                synchronized (scheduled) {
                    if (scheduled.remove(id) == null) {
                        return;
                    }
                }
                task.run();
            };
            synchronized (scheduled) {
                scheduled.put(id, run);
            }
            mainHandler.postDelayed(run, Math.max(0, delayMs));
            return id;
        }

        /** Cancels the task with the id; false when it ran already or never was. */
        public boolean cancel(int id) {
            Runnable run;
            synchronized (scheduled) {
                run = scheduled.remove(id);
            }
            if (run == null) {
                return false;
            }
            mainHandler.removeCallbacks(run);
            return true;
        }
    }

    /**
     * Runs the expression commands of the screens: the argument carries the source of a Bloks
     * expression, evaluated against the screen and the component the command was run for. Parsed
     * expressions are kept until reset.
     */
    public final class Extensions {
        private final Map<String, app.core.BloksExpression> parsed = new HashMap<>();

        /** Drops the parsed expressions. */
        public void reset() {
            synchronized (parsed) {
                parsed.clear();
            }
        }

        /** The locale texts are checked and formatted in: the device's. */
        public java.util.Locale getLocale() {
            return java.util.Locale.getDefault();
        }

        /** Command 178: the argument is the expression's source; runs on the current screen. */
        public boolean handleCommand(byte[] commandArg, app.core.CacheEntry target) {
            if (commandArg == null) {
                return false;
            }
            return run(getCurrentScreen(), target, new app.core.ByteArrayBuffer(commandArg));
        }

        /** Command 238: the buffer holds the expression's source; runs on screen. */
        public boolean handleBufferCommand(MScreen screen, app.core.ByteArrayBuffer buffer) {
            return run(screen, null, buffer);
        }

        private boolean run(MScreen screen, Object target, app.core.ByteArrayBuffer buffer) {
            if (screen == null) {
                return false;
            }
            try {
                String source = buffer.readString();
                if (source == null || source.isEmpty()) {
                    return false;
                }
                app.core.BloksExpression expression;
                synchronized (parsed) {
                    expression = parsed.get(source);
                }
                if (expression == null) {
                    expression = app.core.BloksParser.parse(source);
                    synchronized (parsed) {
                        parsed.put(source, expression);
                    }
                }
                app.core.BloksRuntime runtime = new app.core.BloksRuntime(screen, target);
                new app.core.BloksEvaluator(runtime).evaluateInScope(expression,
                        new app.core.ArgList(new app.core.ArgBuilder().values));
                return true;
            } catch (java.io.IOException | RuntimeException e) {
                errorReporter.report((short) 178, "expression command failed", e);
                return false;
            }
        }
    }

    /** A tooltip on display: its message component over the tree it points at. */
    public static final class Tooltip {
        public final app.core.ComponentTree2 anchor;
        public final MScreen screen;
        public final app.core.CacheEntry message;
        public final short dismissId;
        public final short closeId;
        public final boolean dismissible;
        public Runnable timeout;

        Tooltip(app.core.ComponentTree2 anchor, MScreen screen, app.core.CacheEntry message, short dismissId,
                short closeId, boolean dismissible) {
            this.anchor = anchor;
            this.screen = screen;
            this.message = message;
            this.dismissId = dismissId;
            this.closeId = closeId;
            this.dismissible = dismissible;
        }
    }

    /**
     * Shows the screen's message component as a tooltip next to the tree (above or below it) for
     * duration ms (0 keeps it until dismissed). The primary, secondary and arrow components and the
     * style are the screen's to draw; dismissing runs dismissId on the screen.
     */
    public void showTooltip(app.core.ComponentTree2 tree, short anchorId, boolean above, short messageId, int duration,
            short arrowId, boolean dismissible, short primaryId, short secondaryId, short dismissId, byte style,
            short closeId, MScreen screen) {
        showAnchoredTooltip(tree, messageId, above, false, messageId, duration, arrowId, dismissible, primaryId,
                secondaryId, dismissId, style, closeId, screen);
    }

    /**
     * Shows the tooltip component tooltipId (or the message component when there is none) next to
     * the tree, above or below it, centered on it when centered is set, for duration ms.
     */
    public void showAnchoredTooltip(app.core.ComponentTree2 tree, short tooltipId, boolean above, boolean centered,
            short messageId, int duration, short arrowId, boolean dismissible, short primaryId, short secondaryId,
            short dismissId, byte style, short closeId, MScreen screen) {
        dismissTooltip(tree, false);
        app.core.CacheEntry message = screen.findComponent(tooltipId);
        if (message == null) {
            message = screen.findComponent(messageId);
        }
        if (message == null) {
            return;
        }
        if (message instanceof RecordData) {
            RecordData box = (RecordData) message;
            int left = centered ? tree.getLeft() + (tree.getWidth() - box.getWidth()) / 2 : tree.getLeft();
            int top = above ? tree.getTop() - box.getHeight() : tree.getTop() + tree.getHeight();
            box.x = (short) Math.max(0, left);
            box.y = (short) Math.max(0, top);
        }
        message.setVisible(true);
        final Tooltip tooltip = new Tooltip(tree, screen, message, dismissId, closeId, dismissible);
        synchronized (tooltips) {
            tooltips.put(tree, tooltip);
        }
        if (duration > 0) {
            tooltip.timeout = () -> dismissTooltip(tree, true);
            mainHandler.postDelayed(tooltip.timeout, duration);
        }
        requestRender();
    }

    /** Takes the tooltip of the tree off and runs its dismiss command; false when none showed. */
    public boolean dismissTooltip(app.core.ComponentTree2 tree, boolean animate) {
        Tooltip tooltip;
        synchronized (tooltips) {
            tooltip = tooltips.remove(tree);
        }
        if (tooltip == null) {
            return false;
        }
        if (tooltip.timeout != null) {
            mainHandler.removeCallbacks(tooltip.timeout);
        }
        tooltip.message.setVisible(false);
        if (tooltip.dismissId != 0) {
            tooltip.screen.runCommand(tooltip.dismissId, tooltip.anchor);
        }
        requestRender();
        return true;
    }

    /** The tree of the current screen's focused component (the component itself when it is one). */
    public static app.core.ComponentTree2 getFocusedTree(WindowManager manager) {
        MScreen screen = manager.getCurrentScreen();
        app.core.CacheEntry focused = screen == null ? null : screen.getFocused();
        if (focused == null) {
            return null;
        }
        return focused instanceof app.core.ComponentTree2 ? (app.core.ComponentTree2) focused : focused.getParentNode();
    }

    /** The component with the id on the current screen, or null. */
    public static RecordData findRecord(WindowManager manager, short componentId) {
        MScreen screen = manager.getCurrentScreen();
        app.core.CacheEntry found = screen == null ? null : screen.findComponent(componentId);
        return found instanceof RecordData ? (RecordData) found : null;
    }

    /** The text input with the id on the screen with screenId, or null. */
    public app.core.TextInput findInput(int screenId, short componentId) {
        MScreen screen = findScreen(screenId);
        app.core.CacheEntry found = screen == null ? null : screen.findComponent(componentId);
        return found instanceof app.core.TextInput ? (app.core.TextInput) found : null;
    }

    /** The last screen change; null before the first screen was shown. */
    public app.core.TransitionInfo getTransitionInfo() {
        return transitionInfo;
    }

    /** The frame interval of running stage animations, in ms. */
    public static final int STAGE_FRAME_MS = 50;

    private final Runnable stageFrame = new Runnable() {
        @Override
        public void run() {
            java.util.List<app.core.UnsupportedStage> running;
            synchronized (animatedStages) {
                running = new ArrayList<>(animatedStages);
            }
            if (running.isEmpty()) {
                return;
            }
            for (app.core.UnsupportedStage stage : running) {
                stage.invalidate();
            }
            requestRender();
            mainHandler.postDelayed(this, STAGE_FRAME_MS);
        }
    };

    /** Starts redrawing the stage frame by frame; the first started stage starts the frames. */
    public void startAnimation(app.core.UnsupportedStage stage) {
        boolean first;
        synchronized (animatedStages) {
            first = animatedStages.isEmpty();
            animatedStages.add(stage);
        }
        if (first) {
            mainHandler.post(stageFrame);
        }
    }

    /** Stops the stage's frames; with none left the frames stop. */
    public void stopAnimation(app.core.UnsupportedStage stage) {
        synchronized (animatedStages) {
            animatedStages.remove(stage);
        }
        stage.invalidate();
        requestRender();
    }

    /**
     * Gives the dialog screen with screenId the new height and centers it in the window's
     * viewport.
     */
    public void resizeDialog(int height, int screenId) {
        MScreen dialog = findScreen(screenId);
        if (dialog == null) {
            return;
        }
        dialog.height = (short) height;
        dialog.y = (short) Math.max(0, (viewportHeight - height) / 2);
        requestRender();
    }

    /**
     * The size of the system bars over the window (status and navigation bar, height summed).
     * A bare window manager draws into all of its height and has none; the Android one measures.
     */
    public android.util.Size getSystemBars() {
        return new android.util.Size(width, 0);
    }

    /** Keeps the value pushed for key and redraws the active screen, which may show it. */
    public void updateSubscription(String key, Long value, int tag) {
        synchronized (subscriptionValues) {
            subscriptionValues.put(key, value);
            subscriptionTags.put(key, tag);
        }
        MScreen screen = getActiveScreen();
        if (screen != null) {
            screen.invalidate();
        }
    }

    /** Sets the window state and redraws the active screen. */
    public void updateState(int state) {
        this.windowState = state;
        MScreen screen = getActiveScreen();
        if (screen != null) {
            screen.invalidate();
        }
    }

    public WindowManager(int width, int height, int dpi) {
        this.controller = AppContext.packetSender;
        this.width = width;
        this.height = height;
        this.viewportHeight = height;
        this.dpi = dpi;
    }

    // ---- screens ----

    /** Puts the screen on top of the stack and makes it current. */
    public void showScreen(MScreen screen) {
        ScreenStack.bind(screenStack, screen);
        currentIndex = screenStack.size() - 1;
        screen.windowManager = this;
        long now = System.currentTimeMillis();
        transitionInfo = new app.core.TransitionInfo(screen.screenId, now);
        transitionLog.finish(app.core.TransitionRecord.STATE_ARRIVED, now);
        if (progressScreenId != -1) {
            progressScreenId = -1;
        }
        app.core.CacheEntry focus = pendingFocusId != 0 ? screen.findComponent(pendingFocusId) : null;
        pendingFocusId = 0;
        if (focus == null && screen.getFocused() == null) {
            List<app.core.CacheEntry> focusable = new ArrayList<>();
            screen.collectFocusable(focusable);
            focus = focusable.isEmpty() ? null : focusable.get(0);
        }
        if (focus != null) {
            app.core.ComponentTree2.setFocused(focus, true);
        }
        // Its lists take their rows now; later child changes reach them as scroll messages.
        app.core.ListView.showAll(screen);
        requestRender();
    }

    /** The next screen shown puts the focus on the component with the id. */
    public void setPendingFocus(short componentId) {
        pendingFocusId = componentId;
    }

    /**
     * Shows progress while the gateway answers the request of the screen and cycle; (0, 0) also
     * ends the wait for a screen that needs none. The next screen shown ends it.
     */
    public void updateProgress(int screenId, int cycleId) {
        progressScreenId = screenId;
        progressCycleId = cycleId;
        requestRender();
    }

    /** Whether the screen is in the stack, not hidden, and the window is showing. */
    public boolean isVisible(MScreen screen) {
        return isVisible() && !screen.hidden && screenStack.screens.contains(screen);
    }

    /** Takes the screen off the stack; the one below becomes current. */
    public void removeScreen(MScreen screen) {
        if (ScreenStack.unbind(screenStack, screen)) {
            currentIndex = screenStack.size() - 1;
            if (screen.screenId == STARTUP_SCREEN_ID && startupAnimation != null) {
                startupAnimation.running = false;
            }
            requestRender();
        }
    }

    public MScreen getCurrentScreen() {
        int index = currentIndex;
        return index >= 0 && index < screenStack.size() ? screenStack.get(index) : null;
    }

    /** The current screen, the one input goes to. */
    public MScreen getActiveScreen() {
        return getCurrentScreen();
    }

    public int getCurrentScreenId() {
        MScreen screen = getCurrentScreen();
        return screen == null ? -1 : screen.screenId;
    }

    /** The screen with the id; with current set, only when it is the current screen. */
    public MScreen getScreen(int screenId, boolean current) {
        if (current) {
            MScreen screen = getCurrentScreen();
            return screen != null && screen.screenId == screenId ? screen : null;
        }
        return findScreen(screenId);
    }

    /** The topmost screen with the id, or null. */
    public MScreen findScreen(int screenId) {
        for (int i = screenStack.size(); --i >= 0; ) {
            MScreen screen = screenStack.get(i);
            if (screen.screenId == screenId) {
                return screen;
            }
        }
        return null;
    }

    public List<MScreen> getScreens() {
        return new ArrayList<>(screenStack.screens);
    }

    public int getScreenIdOf(MScreen screen) {
        return screen.screenId;
    }

    public static int indexOf(WindowManager manager, MScreen screen) {
        return manager.screenStack.screens.indexOf(screen);
    }

    /** The y at which the screen is drawn. */
    public static int getScreenTop(WindowManager manager, MScreen screen) {
        return screen.y;
    }

    public boolean isSuspended(int screenId) {
        Boolean suspended = suspendedScreens.get(screenId);
        return suspended != null && suspended;
    }

    /**
     * Dismisses the current screen with the key's code: the screen below becomes current. With
     * nothing below, the back key leaves the activity (finishWindow).
     */
    public void dismissScreen(int keyCode) {
        MScreen screen = getCurrentScreen();
        if (screen == null) {
            return;
        }
        if (screenStack.size() > 1) {
            removeScreen(screen);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWindow();
        }
    }

    /** Closes a dialog screen shown over others. */
    public void closeDialog(MScreen dialog) {
        if (screenStack.size() > 1) {
            removeScreen(dialog);
        }
    }

    // ---- input ----

    /**
     * A key for the current screen: its bindings run first (handleKey, then handleKeyEvent for the
     * press phase); an unhandled back key dismisses the screen, or exits from the last one.
     */
    public void keyPressed(int keyCode) {
        MScreen screen = getCurrentScreen();
        boolean handled = false;
        if (screen != null) {
            handled = screen.handleKey(keyCode) || screen.handleKeyEvent(keyCode, app.core.ConfigChange.PRESSED);
        }
        if (!handled && keyCode == KeyEvent.KEYCODE_BACK) {
            dismissScreen(keyCode);
        }
        requestRender();
    }

    /**
     * Whether keyPressed takes the key: back, the confirm and up/down keys, and the keys the
     * current screen binds (a binding of key code 0 takes every key).
     */
    public boolean takesKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        }
        MScreen screen = getCurrentScreen();
        return screen != null && (screen.hasKeyBinding(keyCode, null) || screen.hasKeyBinding(0, null));
    }

    public void onPointerPressed(int x, int y) {
        gestureState = WindowManager$GestureState.PRESSED;
        pressX = x;
        pressY = y;
        lastPointerX = x;
        lastPointerY = y;
    }

    /** A drag scrolls the current screen by the pointer's vertical travel. */
    public void onPointerMoved(int x, int y) {
        if (gestureState == WindowManager$GestureState.NONE || gestureState == WindowManager$GestureState.PINCHED) {
            return;
        }
        int dy = lastPointerY - y;
        lastPointerX = x;
        lastPointerY = y;
        if (Math.abs(x - pressX) > SWIPE_SLOP || Math.abs(y - pressY) > SWIPE_SLOP) {
            gestureState = WindowManager$GestureState.DRAGGING;
        }
        MScreen screen = getCurrentScreen();
        if (screen != null && dy != 0 && gestureState == WindowManager$GestureState.DRAGGING) {
            gestureState = WindowManager$GestureState.SCROLLING;
            screen.scrollParent(dy);
            requestRender();
        }
    }

    /**
     * A release ends the gesture: a travel past the slop is a swipe for the current screen
     * (handleSwipe with the direction of travel); a tap on a focusable component focuses and clicks
     * it unless the action is suppressed, and a tap on nothing focusable clicks nothing.
     */
    public void onPointerReleased(int x, int y, boolean suppressAction) {
        WindowManager$GestureState state = gestureState;
        gestureState = WindowManager$GestureState.NONE;
        if (state == WindowManager$GestureState.NONE || state == WindowManager$GestureState.PINCHED) {
            return;
        }
        MScreen screen = getCurrentScreen();
        if (screen == null) {
            return;
        }
        int dx = x - pressX;
        int dy = y - pressY;
        if (Math.abs(dx) > SWIPE_SLOP || Math.abs(dy) > SWIPE_SLOP) {
            int sx = Math.abs(dx) > SWIPE_SLOP && Math.abs(dx) >= Math.abs(dy) ? Integer.signum(dx) : 0;
            int sy = sx == 0 ? Integer.signum(dy) : 0;
            screen.handleSwipe(sx, sy);
        } else if (!suppressAction) {
            // A tap focuses the component under the pointer, then clicks it.
            app.core.RecordData hit = screen.findComponentAt(x, y);
            if (hit != null && hit.isFocusable()) {
                app.core.ComponentTree2.setFocused(hit, true);
                screen.handleKey(KeyEvent.KEYCODE_DPAD_CENTER);
            }
        }
        requestRender();
    }

    /** A second finger cancels the gesture in progress. */
    public void processNonPrimaryPointerPressed(int x, int y) {
        gestureState = WindowManager$GestureState.PINCHED;
    }

    // ---- lifecycle ----

    public void pauseWindow() {
        paused = true;
    }

    public void resumeWindow() {
        paused = false;
        stopped = false;
        requestRender();
    }

    public void stopWindow() {
        stopped = true;
        if (startupAnimation != null) {
            startupAnimation.running = false;
        }
    }

    public void destroyWindow() {
        destroyed = true;
        stopWindow();
        // The delayed commands, tooltip timeouts and stage frames die with the window.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Leaves the window; the Android window manager finishes its activity. */
    public void finishWindow() {
        destroyWindow();
    }

    public boolean isVisible() {
        return !paused && !stopped && !destroyed;
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    /** Records whether the soft keyboard shows; true when that changed. */
    public boolean setKeyboardVisible(boolean visible) {
        boolean changed = keyboardVisible != visible;
        keyboardVisible = visible;
        return changed;
    }

    public int getDpi() {
        return dpi;
    }

    /** Applies a new window size from the configuration. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.viewportHeight = height;
        refreshLayout();
    }

    // ---- received screens (ScreenImageCache) ----

    /** Whether several windows show screens at once; then a received screen is not attached by id. */
    public boolean multiWindow;
    /** The screen that takes the events of each screen id, by id. */
    public final Map<Integer, MScreen> screenEvents = new java.util.concurrent.ConcurrentHashMap<>();
    /** The screen request the window waits on and the screens loaded in the background. */
    public final app.core.NavigationState navigation = new app.core.NavigationState();
    public final Features features = new Features();
    /** The load trace of the screen being shown, while one is recorded. */
    public volatile app.core.LoadTrace loadTrace;
    /** Registered with TraceRegistry while loadTrace is recorded: logs the trace's events. */
    public final app.core.TraceListener traceListener = (trace, event) ->
            app.core.AppLogger.logDebug("LoadTrace", "screen %d: %s", trace.screenId, event);
    /** Whether the window waits for a screen it asked for, and the id of that screen (-1 none). */
    private volatile boolean awaitingScreen;
    public volatile int targetScreenId = -1;
    /** Whether the window shows that a screen is loading. */
    public volatile boolean loading;
    /** How the first screen is drawn: flag 2 draws it at once. */
    public static final DisplayConfig displayConfig = new DisplayConfig();
    /** The reason of the last render asked for with one (4: the first screen). */
    public volatile int lastRenderReason;
    /** The scroll running on the current screen, and the window's scroll offset. */
    public final Scroller scroller = new Scroller();
    public int scrollOffset;
    /** Told when a shown screen's images may be drawn. */
    public final ScreenImages imageLoader = new ScreenImages();
    private volatile app.core.RenderingState renderingState;

    /** The switches of the window's optional features. */
    public static final class Features {
        /** Set to trace every screen load, not only while the system trace records. */
        public volatile boolean loadTracing;

        public boolean isLoadTracingEnabled() {
            return loadTracing || app.core.TraceRegistry.isEnabled();
        }
    }

    /** The display flags the gateway set for the window. */
    public static final class DisplayConfig {
        public volatile int flags;
    }

    /** The scroll (a fling) running on the current screen: its velocity while it runs. */
    public static final class Scroller {
        public int velocity;
        public boolean running;

        /** Stops the scroll. */
        public void reset() {
            running = false;
            velocity = 0;
        }
    }

    /** Hears that a screen's images may be drawn: the screen is drawn again when it is shown. */
    public final class ScreenImages {
        public void onScreenImagesReady(int screenId, int state) {
            MScreen screen = getCurrentScreen();
            if (screen != null && screen.screenId == screenId) {
                screen.invalidate();
            }
        }
    }

    /**
     * The screen with the id: with shown set, the topmost one in the stack; else the one attached
     * to the id's events (screenEvents), or the stack's when none is attached.
     */
    public MScreen findScreen(int screenId, boolean shown) {
        if (!shown) {
            MScreen attached = screenEvents.get(screenId);
            if (attached != null) {
                return attached;
            }
        }
        return findScreen(screenId);
    }

    /**
     * Makes screen the one that takes the events of screenId; with redraw set (the last packet of
     * its batch) a shown screen is drawn again at once.
     */
    public static void attachScreen(MScreen screen, int screenId, boolean redraw, Map<Integer, MScreen> events) {
        events.put(screenId, screen);
        if (redraw && screen.windowManager != null && screen.windowManager.isVisible(screen)) {
            screen.invalidate();
        }
    }

    /** screen no longer takes the events of screenId (another one may have replaced it). */
    public static void detachScreen(MScreen screen, int screenId, Map<Integer, MScreen> events) {
        events.remove(screenId, screen);
    }

    /** A screen with the id arrived: the progress shown while waiting for it ends. */
    public void onScreenReceived(int screenId) {
        if (progressScreenId == screenId) {
            progressScreenId = -1;
            requestRender();
        }
    }

    /** Whether loads are traced now: while a trace is recorded or the feature is on. */
    public boolean isTracingLoads() {
        return loadTrace != null || features.isLoadTracingEnabled();
    }

    public boolean isAwaitingScreen() {
        return awaitingScreen;
    }

    public void setAwaitingScreen(boolean awaiting) {
        awaitingScreen = awaiting;
    }

    public void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            requestRender();
        }
    }

    /**
     * The navigation to request ends with screenId (the screen flags, whether the loading state
     * stays and the transition it was shown with as received): the request is no longer pending,
     * and unless keepLoading is set the progress for it ends.
     */
    public static void completeNavigation(WindowManager manager, app.core.NavigationRequest request, boolean cancelled,
            int screenFlags, boolean keepLoading, Integer transitionId, int screenId) {
        if (manager.navigation.pending == request) {
            manager.navigation.pending = null;
        }
        manager.targetScreenId = cancelled ? -1 : screenId;
        if (!keepLoading) {
            manager.progressScreenId = -1;
        }
        manager.requestRender();
    }

    /** Asks for a redraw for the reason given. */
    public void requestRender(int reason) {
        lastRenderReason = reason;
        requestRender();
    }

    /**
     * Shows a received screen: a screen with the same id in the stack gives way to it, and it
     * comes on top. The transition, origin, extras and source say how the navigation came about;
     * this window shows screens without transition animations, so they take no part here.
     */
    public void showScreen(int screenId, MScreen screen, byte transition, app.core.NavigationOrigin origin,
            app.core.NavigationExtras extras, short source) {
        MScreen old;
        while ((old = findScreen(screenId)) != null && old != screen) {
            removeScreen(old);
        }
        if (old == screen) {
            removeScreen(screen);
        }
        // The startup screen stands only until the first screen from the gateway is shown.
        MScreen startup = findScreen(STARTUP_SCREEN_ID);
        if (startup != null && startup != screen) {
            removeScreen(startup);
        }
        showScreen(screen);
    }

    /** Draws the current screen again. */
    public void refresh() {
        MScreen screen = getCurrentScreen();
        if (screen != null) {
            screen.invalidate();
        }
        requestRender();
    }

    /** What the screens are rendered with beyond their components; made on first use. */
    public app.core.RenderingState getRenderingState() {
        app.core.RenderingState state = renderingState;
        if (state == null) {
            synchronized (this) {
                state = renderingState;
                if (state == null) {
                    state = new app.core.RenderingState(this);
                    renderingState = state;
                }
            }
        }
        return state;
    }

    // ---- drawing ----

    /** Lays out every screen again; each handled event ends with it. */
    public void layoutAll() {
        requestRender();
    }

    public void refreshLayout() {
        requestRender();
    }

    public void repaintAll() {
        requestRender();
    }

    /** Asks for a redraw; the Android window manager invalidates its renderer view. */
    public void requestRender() {
        // This base has no view to redraw: AndroidWindowManager, which owns one, overrides it.
    }

    /** Runs the task on the event thread, or at once when there is none. */
    public void post(Runnable task) {
        if (eventDispatcher != null) {
            eventDispatcher.postRunnable(task);
        } else {
            task.run();
        }
    }

    /** The screens that are seen, bottom first: none under one that covers the whole viewport. */
    public List<MScreen> getDrawnScreens() {
        List<MScreen> screens = getScreens();
        int first = 0;
        for (int i = 0; i < screens.size(); i++) {
            MScreen screen = screens.get(i);
            if (!screen.hidden && screen.getVisibleTop() <= 0 && screen.getVisibleBottom() >= viewportHeight) {
                first = i;
            }
        }
        return screens.subList(first, screens.size());
    }

    /** Draws screen's components at the screen's place, unless it is hidden; the stack is drawn bottom first. */
    public void draw(Canvas canvas, MScreen screen) {
        if (screen.hidden) {
            return;
        }
        BaseRenderContext context = new BaseRenderContext(canvas);
        for (RecordData child : screen.getChildren()) {
            if (child instanceof app.core.BaseProps) {
                context.drawChild((app.core.BaseProps) child, screen.x - screen.scrollX,
                        getScreenTop(this, screen) - screen.scrollY);
            }
        }
    }
}
