package core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.core.ZeroEvent;

/**
 * The thread the app's events run on: a started HandlerThread, with the ZeroHandler that handles
 * each event there.
 */
public final class EventThread implements Handler.Callback {
    public final HandlerThread thread;
    public final Handler looperHandler;
    /** Handles each event on the thread; set before the first event is delivered. */
    public volatile ZeroHandler handler;

    public EventThread(HandlerThread thread) {
        this.thread = thread;
        thread.start();
        this.looperHandler = new Handler(thread.getLooper(), this);
    }

    /** Hands the event to this thread; it is handled in order after the ones before it. */
    public final void enqueue(ZeroEvent event) {
        looperHandler.sendMessage(Message.obtain(looperHandler, 0, event));
    }

    @Override
    public final boolean handleMessage(Message message) {
        ZeroHandler current = handler;
        if (current == null) {
            // No handler was installed: the event can still be handled by the plain one.
            current = new ZeroHandler();
            handler = current;
        }
        current.handle((ZeroEvent) message.obj);
        return true;
    }
}
