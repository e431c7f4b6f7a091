package app.core;

/**
 * One event for the event thread; pooled by ZeroEventFactory, so it must not be kept after it has
 * been handled. EventDispatcher.handleEvent reads the fields its type's case names.
 */
public final class ZeroEvent {
    public ZeroEventType type;
    /** The type's index, which handleEvent maps back to the type. */
    public int typeIndex;
    /** The queue's key for this event while it waits; 0 before it is queued. */
    public long eventId;
    /** Who posted the event; the queue exposes it as currentSource while it is handled. */
    public Object source;
    /** The work of a RUNNABLE event. */
    public Runnable runnable;
    /** Key code, pointer x, request id or screen id, as the type says. */
    public int arg1;
    /** Pointer y, status code or packed grid values, as the type says. */
    public int arg2;
    public boolean flag;
    public boolean flag2;
    public byte byteValue;
    public byte[] bytes;
    public String[] strings;
    public String text;
    public Throwable throwable;
    public short shortArg;
    public short shortArg2;
    public long longArg;
    public Integer integerArg;
    /** Listener called with index by a TIMEOUT event. */
    public IndexListener indexListener;
    public int index;
    /** Wall-clock time the event is due; 0 means at once. */
    public long timeMillis;
    /** An incoming message for the connection listener. */
    public Object message;
    public ScreenCommand commandRef;
    /** Posted after the work of this event succeeds or fails. */
    public ZeroEvent successEvent;
    public ZeroEvent failureEvent;
    /** The session whose storage or runtime an upload or image event works on. */
    public CallSession target;
    /** The packet sender of a picked-media event. */
    public PacketSender controller;
    /** The upload id of a picked-media event. */
    public long id;
    /** The thread key of a picked video. */
    public String extra;

    /** Clears every field so the pooled event starts empty. */
    public void clear() {
        type = null;
        typeIndex = 0;
        eventId = 0L;
        source = null;
        runnable = null;
        arg1 = 0;
        arg2 = 0;
        flag = false;
        flag2 = false;
        byteValue = 0;
        bytes = null;
        strings = null;
        text = null;
        throwable = null;
        shortArg = 0;
        shortArg2 = 0;
        longArg = 0L;
        integerArg = null;
        indexListener = null;
        index = 0;
        timeMillis = 0L;
        message = null;
        commandRef = null;
        successEvent = null;
        failureEvent = null;
        target = null;
        controller = null;
        id = 0L;
        extra = null;
    }
}
