package com.facebook.litf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.core.ActivityHost;
import app.core.AppContext;
import app.core.AppStartupController;
import app.core.BugReporter;
import app.core.ErrorReporter;
import app.core.EventDispatcher;
import app.core.LoginSession;
import app.core.SessionController;
import app.core.ZeroEvent;
import app.core.ZeroEventFactory;
import app.core.ZeroEventQueue;
import app.core.ZeroEventSink;
import app.core.ZeroEventType;
import app.core.ZeroTaskRunner;

import com.facebook.litf.ui.AndroidWindowManager;

import core.EventSink;

/**
 * The launcher activity: the host the app's screens, dialogs and started intents use. While it
 * exists it is AppContext's activity host and main activity.
 */
public class MainActivity extends ActivityHost {
    /** The window manager that shows the app's screens in this activity. */
    public AndroidWindowManager windowManager;
    /** Opens the report dialog when the device is shaken while this activity is in front. */
    public BugReporter bugReporter;

    /** Layouts that VideoViewRegistry names are built in code (CodeLayoutInflater). */
    private app.core.CodeLayoutInflater inflater;

    @Override
    public Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return super.getSystemService(name);
        }
        if (inflater == null) {
            inflater = new app.core.CodeLayoutInflater((android.view.LayoutInflater) super.getSystemService(name), this);
        }
        return inflater;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app controller takes the process-wide dependencies (its packet sender, the user
        // session) before the screens that read them exist.
        AppContext.init();
        AppContext context = AppContext.instance;
        context.activityHost = this;
        context.mainActivity = new FBLiteMainActivity(this);
        windowManager = new AndroidWindowManager(this);
        startEventDispatcher(context);
        windowManager.eventDispatcher = context.eventDispatcher;
        if (context.eventDispatcher != null) {
            context.eventDispatcher.windowManager = windowManager;
        }
        context.windowManager = windowManager;
        startCallSession(context);
        setContentView(windowManager.rootView);
        windowManager.showStartupScreen();
        bugReporter = new BugReporter(this);
    }

    /**
     * Builds the app's event dispatcher once, when the first activity opens: errors go to the
     * app's error reporter, connection events to the login session, push and app requests to the
     * app controller, and its events run on the login message base's event thread, which the
     * app's event queue starts delivering to now.
     */
    private static void startEventDispatcher(AppContext context) {
        synchronized (AppContext.class) {
            LoginSession login = AppContext.loginSession;
            if (context.eventDispatcher != null || login == null) {
                return;
            }
            ZeroEventQueue queue = ZeroEventQueue.INSTANCE;
            context.eventDispatcher = new EventDispatcher(ErrorReporter.INSTANCE, login, context, context, context, queue);
            EventSink sink = login.eventSink;
            if (sink != null) {
                queue.submit(sink.session, false, true);
            }
        }
    }

    /**
     * Builds the call session once, when the first activity has its window manager and the event
     * dispatcher exists: the session takes the gateway's commands and messages, registers itself
     * as the app's and the window manager's call session, and becomes the login session's session
     * manager (its scheduler is the event dispatcher).
     */
    private static void startCallSession(AppContext context) {
        synchronized (AppContext.class) {
            LoginSession login = AppContext.loginSession;
            ZeroEventQueue queue = ZeroEventQueue.INSTANCE;
            if (context.callSession != null || login == null || queue.dispatcher == null) {
                return;
            }
            EventSink sink = login.eventSink;
            ZeroEventSink zeroSink = sink != null ? sink.session : queue.session;
            SessionController session = new SessionController(context, context, context, context, context, context, context,
                    context, context, new AppStartupController(), context, context, context, context, true, zeroSink, queue,
                    login.mLogger, ZeroTaskRunner.INSTANCE);
            login.setSessionManager(session);
        }
    }

    /**
     * Sends a window event through the event thread when the dispatcher exists, so it is handled
     * in order with the rest; otherwise handles it here.
     */
    private void postWindowEvent(ZeroEventType type, Runnable direct) {
        EventDispatcher dispatcher = windowManager == null ? null : windowManager.eventDispatcher;
        if (dispatcher != null) {
            dispatcher.postEvent(ZeroEventFactory.create(type));
        } else if (windowManager != null) {
            direct.run();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        postWindowEvent(ZeroEventType.RESUME_WINDOW, () -> windowManager.resumeWindow());
        bugReporter.startListening();
    }

    @Override
    protected void onPause() {
        bugReporter.stopListening();
        postWindowEvent(ZeroEventType.PAUSE_WINDOW, () -> windowManager.pauseWindow());
        super.onPause();
    }

    @Override
    protected void onStop() {
        postWindowEvent(ZeroEventType.STOP_WINDOW, () -> windowManager.stopWindow());
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (windowManager != null) {
            windowManager.applyConfiguration(newConfig);
        }
    }

    /** Keys the window manager takes go to its current screen; the others go on to the system. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (windowManager == null || !windowManager.takesKey(keyCode)) {
            return super.onKeyDown(keyCode, event);
        }
        EventDispatcher dispatcher = windowManager.eventDispatcher;
        if (dispatcher != null) {
            dispatcher.sendKeyPress(keyCode);
        } else {
            windowManager.keyPressed(keyCode);
        }
        return true;
    }

    /** Pointer press, drag and release go to the window manager's current screen. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (windowManager == null) {
            return super.onTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        EventDispatcher dispatcher = windowManager.eventDispatcher;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP: {
                boolean down = event.getActionMasked() == MotionEvent.ACTION_DOWN;
                if (dispatcher != null) {
                    ZeroEvent e = ZeroEventFactory.create(down ? ZeroEventType.POINTERPRESSED : ZeroEventType.POINTERRELEASED);
                    e.arg1 = x;
                    e.arg2 = y;
                    dispatcher.postEvent(e);
                } else if (down) {
                    windowManager.onPointerPressed(x, y);
                } else {
                    windowManager.onPointerReleased(x, y, false);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dispatcher != null) {
                    dispatcher.sendPointerDragged(x, y);
                } else {
                    windowManager.onPointerMoved(x, y);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!AppContext.instance.onPermissionsResult(requestCode, grantResults)) {
            getActivityDelegate().onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    /** Picks, camera photos and speech that screen commands started come back here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppContext.instance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        AppContext context = AppContext.instance;
        if (context.activityHost == this) {
            context.activityHost = null;
            context.mainActivity = null;
        }
        if (windowManager != null) {
            windowManager.destroyWindow();
            if (context.windowManager == windowManager) {
                context.windowManager = null;
            }
        }
        super.onDestroy();
    }
}
