package core;

import app.core.AppContextProvider;
import app.core.UdpPrimingState;
import app.core.ZeroEventSink;

/**
 * The login message base: an event thread with its handler and executor, and the sink
 * (screen, proxy, locale, UDP priming token) the login message is built from.
 */
public final class EventSink {
    /**
     * The placement flags, see EventSinkConfig. No gate for them is named in this build: only bit
     * 2 is set, so the login session runs and connects when the app first comes to the foreground
     * (SessionWatcher); the early-start bits stay clear.
     */
    public static final EventSinkConfig config = new EventSinkConfig(2);

    public final ZeroEventSinkImpl handler;
    public final EventThread thread;
    public final ZeroSinkImpl executor;
    public final ZeroEventSink session;

    /** Installs the handler on the thread unless one is there already (the zero queue's). */
    public EventSink(ZeroEventSinkImpl handler, EventThread thread, ZeroSinkImpl executor, UdpPrimingState priming) {
        this.handler = handler;
        this.thread = thread;
        this.executor = executor;
        if (thread.handler == null) {
            thread.handler = handler;
        }
        executor.thread = thread;
        ZeroEventSink sink = new ZeroEventSink();
        sink.thread = thread;
        sink.udpPrimingToken = priming.getToken();
        sink.load(AppContextProvider.get());
        this.session = sink;
    }
}
