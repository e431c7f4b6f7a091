/*
 * Turns callbacks from the connection, push, logging and scheduling interfaces into ZeroEvent
 * objects and posts them to one shared ZeroEventQueue. handleEvent then routes each event by the
 * ordinal of its type. Most interface methods here only copy their arguments into event fields and
 * call postEvent. The matching branch in handleEvent reads those fields back and calls
 * connectionListener, pushListener, commandHandler, reporter or windowManager. Pointer drags do
 * not use event fields: the latest coordinates are shared through pointerLock instead. Whenever a
 * branch returns normally and windowManager is set, all screens are laid out again.
 */
package app.core;

import android.location.Location;

import com.facebook.litf.FBLiteMainActivity;
import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.StartupScreenCircularBlinkingDotsDelegate;
import com.brileza.common.xmob.ui.WindowManager;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as both producer and consumer of events, so a new event kind needs a posting method that
 * fills fields and a handleEvent branch keyed to the ordinal of its ZeroEventType.
 */
public final class EventDispatcher implements LogReporter, Scheduler, EventReporter, FullListener, ResumeListener, EventScheduler, MessageSink {

    /**
     * Public and settable from outside; the image-loaded branch notifies it only when it is
     * non-null.
     */
    public ScreenImageCache screenHost;
    /**
     * May be null; almost every window branch in handleEvent checks for null first, and the
     * trailing layoutAll runs only when it is set.
     */
    public WindowManager windowManager;
    /**
     * Refreshed by sendKeyPress and reportSession; volatile so a reader on another thread sees the
     * latest value without locking.
     */
    public volatile long lastActivityTime = System.currentTimeMillis();

    /**
     * Guards pendingPointerX and pendingPointerY together, so the writer in sendPointerDragged and
     * the read-and-reset in handleEvent always see an x and a y from the same drag.
     */
    public final Object pointerLock = new Object();
    /**
     * The value -1 means no drag is pending; handleEvent writes -1 back after it consumes a
     * position.
     */
    public volatile int pendingPointerX = -1;
    public volatile int pendingPointerY = -1;

    public final LogReporter reporter;
    public final FullListener connectionListener;
    public final EventReporter pushListener;
    public final MessageSink commandHandler;
    public final AppContext appContext;
    public final ZeroEventQueue eventQueue;

    public EventDispatcher(LogReporter reporter, FullListener connectionListener, EventReporter pushListener, MessageSink commandHandler,
                           AppContext appContext, ZeroEventQueue eventQueue) {
        this.reporter = reporter;
        this.connectionListener = connectionListener;
        this.pushListener = pushListener;
        this.commandHandler = commandHandler;
        this.appContext = appContext;
        this.eventQueue = eventQueue;
        // Sets the queue's back reference to this dispatcher before the constructor returns;
        // building a second dispatcher on the same queue overwrites it.
        eventQueue.dispatcher = this;
    }

    /**
     * Records user activity, then posts a KEYPRESSED event that carries the key code in arg1,
     * while an action trace for the current action id is open.
     */
    public void sendKeyPress(int keyCode) {
        lastActivityTime = System.currentTimeMillis();

        Integer traceType = ActionType.KEY_PRESS;

        AppContext context = AppContext.getInstance();
        long actionId = context.currentActionId();

        ActionTracer tracer = new ActionTracer(actionId, traceType);
        tracer.keyCode = keyCode;

        // The trace stays open while the event is created and queued, and try-with-resources
        // closes it on exit, including when postEvent throws.
        try (ActionTrace trace = tracer.build()) {
            ZeroEvent e = ZeroEventFactory.create(ZeroEventType.KEYPRESSED);
            e.arg1 = keyCode;
            postEvent(e);
        }
    }

    /**
     * The coordinates are written before the event is queued, so when the event is handled, the
     * position it reads is this one or a newer one.
     */
    public void sendPointerDragged(int x, int y) {
        synchronized (pointerLock) {
            pendingPointerX = x;
            pendingPointerY = y;
        }
        // Only the latest drag position is kept; the queued event reads it on dispatch
        eventQueue.enqueueReplacing(ZeroEventFactory.create(ZeroEventType.POINTERDRAGGED));
    }

    /**
     * Every posting method in this class goes through here and drops the id that enqueueWithId
     * returns; only scheduleTimeout keeps that id, for later cancellation.
     */
    public void postEvent(ZeroEvent e) {
        eventQueue.enqueueWithId(e);
    }

    /**
     * Puts the string "d" first, then the command and any args, and sends the result as an app
     * request. For command "x" with args "a" and "b", the payload is ["d","x","a","b"]; a null
     * args array gives just ["d","x"].
     */
    public void sendDebugCommand(String command, String... args) {
        List<String> list = new LinkedList<String>();
        list.add("d");
        list.add(command);
        if (args != null) {
            list.addAll(Arrays.asList(args));
        }
        send(list.toArray(new String[0]));
    }

    @Override
    public void send(String... payload) {
        // Stores the caller's array itself in the event, so changes the caller makes to it later
        // show up when the event is handled.
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.APP_REQUEST_RECEIVED);
        e.strings = payload;
        postEvent(e);
    }

    @Override
    public void onPause() {
        // Unlike the other lifecycle callbacks, this one forwards straight to connectionListener
        // instead of posting an event, so it runs on the caller's thread.
        connectionListener.onPause();
    }

    @Override
    public void cancelPendingRunnable(int key) {
        ZeroEventQueue queue = eventQueue;
        // Under the queue's lock, a CancelEventTask is posted to the queue's handler only when an
        // event with this key is pending and is not the active one. The actual removal happens
        // later on that handler; unknown keys and the active event are ignored.
        synchronized (queue.lock) {
            if (queue.pendingEvents.get(key) != null && queue.activeId != key) {
                queue.handler.post(new CancelEventTask(queue, key));
            }
        }
    }

    @Override
    public void onStop() {
        // These lifecycle callbacks carry no data: each posts a single event with only its type
        // set.
        postEvent(ZeroEventFactory.create(ZeroEventType.CONNECTING));
    }

    @Override
    public void onResume() {
        postEvent(ZeroEventFactory.create(ZeroEventType.CONNECTIONESTABLISHED));
    }

    @Override
    public void onStart() {
        postEvent(ZeroEventFactory.create(ZeroEventType.CONNECTIONNOTAUTHORIZED));
    }

    @Override
    public void onConfig(boolean flag, boolean hasHost, byte code) {
        // Copies the three arguments into flag, flag2 and byteValue; the connection branch of
        // handleEvent passes them back to connectionListener.onConfig in the same order.
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.CONNECTORFAILURE);
        e.flag = flag;
        e.flag2 = hasHost;
        e.byteValue = code;
        postEvent(e);
    }

    @Override
    public void onDestroy() {
        postEvent(ZeroEventFactory.create(ZeroEventType.DATA_RECEIVED));
    }

    /** Scheduler's name for scheduleTimeout. */
    @Override
    public int scheduleDelayed(IndexListener listener, long delayMs) {
        return scheduleTimeout(listener, delayMs);
    }

    /** Scheduler's name for cancelPendingRunnable. */
    @Override
    public void cancel(int id) {
        cancelPendingRunnable(id);
    }

    /** Scheduler's name for postRunnable. */
    @Override
    public void post(Runnable runnable) {
        postRunnable(runnable);
    }

    @Override
    public void postRunnable(Runnable r) {
        // The runnable is not run here; it runs inside handleEvent when the runnable branch is
        // reached for this event.
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.RUNNABLE);
        e.runnable = r;
        postEvent(e);
    }

    @Override
    public int getLogLevel() {
        // The posting methods for logs and exceptions compare against this level before they
        // create an event.
        return reporter.getLogLevel();
    }

    @Override
    public void onItem(SizedWireInput msg) {
        // The message travels in the untyped message field and is cast back to SizedWireInput
        // before connectionListener.onItem is called.
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.MESSAGERECEIVED);
        e.message = msg;
        postEvent(e);
    }

    @Override
    public void onFlag(boolean state) {
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.NETWORK_DISCONNECTED);
        e.flag = state;
        postEvent(e);
    }

    @Override
    public void reportCode(Integer status) {
        // Reduces the Integer status to a byte through StateByteMapper. The handler that reverses
        // this searches ActionType.values(3) for a value that maps to the same byte.
        byte b = StateByteMapper.mapToByte(status);
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.OS_PUSH_PERMISSIONS_STATUS_UPDATED);
        e.byteValue = b;
        postEvent(e);
    }

    @Override
    public void handleEvent(ZeroEvent event) {
        int eventType = event.typeIndex;
        // Dispatch on the ordinal of the event's type
        int ordinal = ((ZeroEventType) ZeroEventType.typesByIndex.get(eventType)).ordinal();
        // Ordinals with no case of their own, such as 0, 2, 18 and 20, go to the default branch
        // and are logged.
        switch (ordinal) {
            // Cases 1 and 3 through 6 replay connection events onto connectionListener, using the
            // fields the posting methods filled in.
            case 1: {
                connectionListener.onStop();
                break;
            }
            case 3: {
                connectionListener.onResume();
                break;
            }
            case 4: {
                connectionListener.onItem((SizedWireInput) event.message);
                break;
            }
            case 5: {
                connectionListener.onStart();
                break;
            }
            case 6: {
                connectionListener.onConfig(event.flag, event.flag2, event.byteValue);
                break;
            }
            case 7: {
                if (windowManager != null) {
                    windowManager.keyPressed(event.arg1);
                }
                break;
            }
            case 8: {
                if (windowManager != null) {
                    int keyCode = event.arg1;
                    MScreen screen = windowManager.getCurrentScreen();
                    // The screen is dismissed only when the current screen reports that it handles
                    // this key code at the window manager's current index; otherwise the event has
                    // no effect.
                    if (screen != null && screen.handlesIndex(keyCode, windowManager.currentIndex)) {
                        windowManager.dismissScreen(event.arg1);
                    }
                }
                break;
            }
            case 9: {
                if (windowManager != null) {
                    windowManager.onPointerPressed(event.arg1, event.arg2);
                }
                break;
            }
            case 10: {
                if (windowManager != null) {
                    // The false argument sets this release apart from case 36, which makes the
                    // same call with true.
                    windowManager.onPointerReleased(event.arg1, event.arg2, false);
                }
                break;
            }
            case 11: {
                if (windowManager != null) {
                    int currentX;
                    int currentY;
                    // Reading and resetting happen in one locked block, so a drag cannot be
                    // written between them; a drag written after the reset is kept for the next
                    // event.
                    synchronized (pointerLock) {
                        currentX = pendingPointerX;
                        currentY = pendingPointerY;
                        pendingPointerX = -1;
                        pendingPointerY = -1;
                    }
                    // Only non-negative coordinates are forwarded, so a drag at x or y of 0
                    // is still delivered. A second drag event arriving after the reset above sees -1
                    // and does nothing.
                    if (currentX >= 0 && currentY >= 0) {
                        windowManager.onPointerMoved(currentX, currentY);
                    }
                }
                break;
            }
            case 12: {
                if (windowManager != null) {
                    windowManager.processNonPrimaryPointerPressed(event.arg1, event.arg2);
                }
                break;
            }
            case 13: {
                // Cases 13 to 16 unpack the log fields: shortArg2 holds the level and shortArg the
                // code, as set by reportLog and its variants.
                reporter.reportException(event.shortArg, event.text, event.throwable);
                break;
            }
            case 14: {
                reporter.reportLog(event.shortArg2, event.shortArg);
                break;
            }
            case 15: {
                reporter.reportLogWithText(event.shortArg2, event.shortArg, event.text);
                break;
            }
            case 16: {
                reporter.reportLogWithValue(event.shortArg2, event.shortArg, event.text, event.longArg);
                break;
            }
            case 17: {
                IndexListener l = event.indexListener;
                // Calls the listener stored with the event, passing event.index; a null listener
                // is skipped.
                if (l != null) {
                    l.onIndex(event.index);
                }
                break;
            }
            case 19:
            case 39:
            case 40: {
                // Runs the stored runnable synchronously inside handleEvent, before the trailing
                // layoutAll.
                event.runnable.run();
                break;
            }
            case 21: {
                if (windowManager != null) {
                }
                break;
            }
            case 23: {
                ScreenCommand scrCmd = event.commandRef;
                // A missing command reference is logged and the event is skipped. Otherwise the
                // command id in shortArg runs on the referenced screen under the reference's own
                // id.
                if (scrCmd == null) {
                    reporter.reportLogWithText((short) 2, (short) 71, "N");
                    break;
                }
                scrCmd.screen.executeCommandById(event.shortArg, null, null, scrCmd.id);
                break;
            }
            case 24: {
                String[] arr = event.strings;
                // Passes the three stored strings to pushListener.reportTag in their stored order.
                pushListener.reportTag(arr[0], arr[1], arr[2]);
                break;
            }
            case 25: {
                pushListener.reportError(event.arg1, event.arg2, event.text);
                break;
            }
            case 26: {
                String[] info = event.strings;
                // Reads the strings as indices 0, 1, 4, 2, 3, 5. This undoes the packing done in
                // reportSession, which stores {first, second, fourth, fifth, third, sixth}, so the
                // listener receives first through sixth in their original order.
                pushListener.reportSession(info[0], event.longArg, info[1], info[4], info[2], info[3], info[5]);
                break;
            }
            case 27: {
                // Forwards the whole string array unchanged, including the "d" prefix that
                // sendDebugCommand adds.
                commandHandler.send(event.strings);
                break;
            }
            case 29: {
                ZeroEvent unused;
                // When BytesDecoding.disabled is set, nothing is decoded or cached, yet the
                // success event is still posted.
                if (!BytesDecoding.disabled) {
                    boolean failure;
                    try {
                        byte[] data = event.bytes;
                        // decodeBlock returns at least two ints, and putBytes stores the raw data
                        // under the id in longArg together with those two values.
                        int[] decoded = AppContext.blockDecoder.decodeBlock(data, event.arg1, event.arg2);
                        event.target.imageCache.putBytes(event.longArg, data, decoded[0], decoded[1], false, true);
                        failure = false;
                    } catch (Exception ex) {
                        reporter.reportException((short) 152, "", ex);
                        failure = true;
                    }
                    // Any exception from decoding or caching is reported and turns the outcome
                    // into a failure; the failure event is then posted in place of the success
                    // event.
                    if (failure) {
                        postEvent(event.failureEvent);
                        unused = event.successEvent;
                    } else {
                        postEvent(event.successEvent);
                        unused = event.failureEvent;
                    }
                } else {
                    postEvent(event.successEvent);
                    unused = event.failureEvent;
                }
                // On every path, exactly one of the two follow-up events is posted, and the other
                // is handed back through ZeroEventFactory.release.
                ZeroEventFactory.release(unused);
                break;
            }
            case 30: {
                // Hands the reply fields stored by onPacket back to connectionListener.onPacket in
                // their original argument order.
                connectionListener.onPacket(event.arg1, event.flag, event.text, event.arg2, event.bytes);
                break;
            }
            case 33: {
                if (windowManager != null) {
                    // Cases 33 to 35 forward pause, resume and stop to the window manager when one
                    // is set.
                    windowManager.pauseWindow();
                }
                break;
            }
            case 34: {
                if (windowManager != null) {
                    windowManager.resumeWindow();
                }
                break;
            }
            case 35: {
                if (windowManager != null) {
                    windowManager.stopWindow();
                }
                break;
            }
            case 36: {
                if (windowManager != null) {
                    windowManager.onPointerReleased(event.arg1, event.arg2, true);
                }
                break;
            }
            case 37: {
                String[] arr = event.strings;
                pushListener.reportDevice(arr[0], arr[1], arr[2], arr[3], arr[4], arr[5]);
                break;
            }
            case 38: {
                AppContext context = this.appContext;
                // The screen controller's config is refreshed only when
                // FeatureFlags.isEnabled(796) returns false and an activity exists. The
                // image-loaded notification with the id in longArg happens either way.
                if (!FeatureFlags.isEnabled(796)) {
                    FBLiteMainActivity activity = context.getActivity();
                    if (activity != null) {
                        activity.getScreenController().refreshConfig();
                    }
                }
                ScreenImageCache imageCache = this.screenHost;
                if (imageCache != null) {
                    ScreenImageCache.notifyImageLoaded(imageCache, event.longArg);
                }
                break;
            }
            case 41: {
                connectionListener.onFlag(event.flag);
                break;
            }
            case 43: {
                long now = System.currentTimeMillis();
                // Each finished record adds one to the counter for its state; states with no
                // registered counter are skipped.
                for (Object item : RequestStats.finishedRequests.entrySet()) {
                    RequestStats stats = RequestStats.getInstance();
                    Integer status = ((RequestRecord) ((Map.Entry) item).getValue()).state;
                    if (stats.countersByStatus.get(status) != null) {
                        ((Counter) stats.countersByStatus.get(status)).add(1);
                    }
                }
                for (Object item : RequestStats.pendingRequests.entrySet()) {
                    RequestRecord record = (RequestRecord) ((Map.Entry) item).getValue();
                    // A pending record older than requestTimeoutMillis is marked REQUEST_FAIL
                    // before it is counted, so it lands in the failure counter. For example, with
                    // a timeout of 30000 ms, a record started 31000 ms ago is counted as failed.
                    if (now - record.startTime > RequestStats.requestTimeoutMillis) {
                        record.state = RequestStatus.REQUEST_FAIL;
                    }
                    RequestStats stats = RequestStats.getInstance();
                    Integer status = record.state;
                    if (stats.countersByStatus.get(status) != null) {
                        ((Counter) stats.countersByStatus.get(status)).add(1);
                    }
                }
                RequestStats stats = RequestStats.getInstance();
                // The total is taken before both maps are cleared. For example, 3 finished and 2
                // pending records add 5 to totalCounter, and the next pass starts from empty maps.
                int total = RequestStats.finishedRequests.size() + RequestStats.pendingRequests.size();
                stats.totalCounter.add(total);
                RequestStats.finishedRequests.clear();
                RequestStats.pendingRequests.clear();
                break;
            }
            case 44: {
                if (windowManager != null) {
                    short componentId = event.shortArg;
                    MScreen screen = windowManager.getCurrentScreen();
                    if (screen != null) {
                        screen.executeCommandById(componentId, null, null, screen.screenId);
                    }
                }
                break;
            }
            case 45: {
                AppContext appContext2 = ((CallSession) windowManager.callSession).appContext;
                int[] location = null;
                Location loc = appContext2.location;
                if (loc != null) {
                    // The double coordinates are narrowed to float and then sent as their raw IEEE
                    // bits, so some precision is lost before sending.
                    float longitude = (float) loc.getLongitude();
                    float latitude = (float) appContext2.location.getLatitude();
                    location = new int[] {Float.floatToIntBits(longitude), Float.floatToIntBits(latitude)};
                }

                if (location != null && location.length == 2) {
                    int longitude = location[0];
                    int latitude = location[1];
                    ByteBuilder payload = MessageFactory.create(93);
                    ByteArrayBuffer data = new ByteArrayBuffer();
                    // Longitude is written before latitude. The buffer is flipped so the payload
                    // can be read from its start, then sent with a null second argument.
                    data.writeInt(longitude);
                    data.writeInt(latitude);
                    data.flip();
                    payload.setPayload(data);
                    ConnectionManager.INSTANCE.sender.send(payload, null);
                }
                break;
            }
            case 47: {
                if (windowManager != null) {
                    StartupAnimation anim = windowManager.startupAnimation;
                    if (anim != null) {
                        StartupScreenCircularBlinkingDotsDelegate delegate = anim.delegate;
                        WindowManager animManager = anim.windowManager;
                        boolean animated = false;
                        for (int i = 0; i < animManager.screenStack.screens.size(); i++) {
                            ScreenStack stack = animManager.screenStack;
                            int[] states;
                            // The screen-state list is copied under the stack's lock on every
                            // iteration, so each check reads a consistent snapshot.
                            try (ScopedLock lock = new ScopedLock(stack.guard.lock, stack.lockName)) {
                                IntList list = stack.screenStates;
                                int size = list.size;
                                states = new int[size];
                                System.arraycopy(list.elements, 0, states, 0, size);
                            }
                            // Only screens whose state equals 100 have their animated images
                            // advanced, and any such screen counts as animated.
                            if (states[i] == 100) {
                                MScreen screen = (MScreen) animManager.screenStack.screens.get(i);
                                for (int j = 0; j < screen.getChildren().size(); j++) {
                                    Object child = screen.getChildren().get(j);
                                    if (child instanceof AnimatedImage) {
                                        AnimatedImage image = (AnimatedImage) child;
                                        short[] frames = image.frames;
                                        int length = frames.length;
                                        if (length > 0) {
                                            // A looping image wraps around: with 3 frames the
                                            // index goes 0, 1, 2, 0.
                                            if (image.loops) {
                                                if (++image.frameIndex == length) {
                                                    image.frameIndex = 0;
                                                }
                                            } else {
                                                // Bounce back and forth between the first and last frame
                                                int step = image.step;
                                                // With 3 frames and step 1 from index 0, the index
                                                // goes 1, then 2 (step flips to -1), then 1, then 0
                                                // (step flips back to 1).
                                                int next = image.frameIndex + step;
                                                image.frameIndex = next;
                                                if (next == length - 1 || next == 0) {
                                                    image.step = -step;
                                                }
                                            }
                                            // After the index moves, the image id is taken from
                                            // the frames array and the image is invalidated so
                                            // that it redraws.
                                            image.setImageId(frames[image.frameIndex]);
                                            image.invalidate();
                                        }
                                    }
                                }
                                animated = true;
                            }
                        }
                        boolean running;
                        // Another frame is scheduled durationMillis ms ahead only while at least
                        // one screen animated. Otherwise running is cleared and the chain stops.
                        if (animated) {
                            EventDispatcher dispatcher = animManager.eventDispatcher;
                            // The next frame event carries an absolute time, now plus the
                            // delegate's duration, in timeMillis rather than a delay.
                            long when = System.currentTimeMillis() + delegate.durationMillis;
                            ZeroEvent next = ZeroEventFactory.create(ZeroEventType.ANIMATE_STARTUP_SCREEN);
                            next.indexListener = null;
                            next.timeMillis = when;
                            dispatcher.postEvent(next);
                            running = true;
                        } else {
                            running = false;
                        }
                        anim.running = running;
                    }
                }
                break;
            }
            case 49: {
                // Cases 49 to 51 wrap bytes for callSession.onBytes under the request id in arg1;
                // this case wraps event.bytes directly.
                windowManager.callSession.onBytes(event.arg1, new ByteArrayBuffer(event.bytes));
                break;
            }
            case 50: {
                // The raw bytes are written first and the text after them, and the buffer is
                // flipped before it is handed on.
                ByteArrayBuffer payload = new ByteArrayBuffer();
                payload.writeBytes(event.bytes);
                payload.writeString(event.text);
                payload.flip();
                windowManager.callSession.onBytes(event.arg1, payload);
                break;
            }
            case 51: {
                int requestId = event.arg1;
                byte[] valueBuffer = event.bytes;
                String[] keyStrings = event.strings;

                ByteArrayBuffer payload = new ByteArrayBuffer();
                // Every key string is written first, then the value bytes, so the reader must take
                // the strings before the bytes.
                for (String key : keyStrings) {
                    payload.writeString(key);
                }
                payload.writeBytes(valueBuffer);
                payload.flip();

                windowManager.callSession.onBytes(requestId, payload);
                break;
            }
            case 52: {
                connectionListener.onDestroy();
                break;
            }
            case 53: {
                int screenId = event.arg1;
                short componentId = event.shortArg;
                int packed = event.arg2;
                // arg2 packs three values: bits 24 to 31 hold the column count, bits 16 to 23 the
                // spacing, and bits 0 to 15 the padding. For example, 0x03080010 gives 3 columns,
                // spacing 8 and padding 16.
                short columnCount = (short) ((packed >> 24) & 0xff);
                short spacing = (short) ((packed >> 16) & 0xff);
                // The cast to short makes a padding of 0x8000 or more negative.
                short padding = (short) (packed & 0xffff);
                MScreen screen = null;
                if (windowManager != null) {
                    screen = windowManager.getScreen(screenId, false);
                }
                if (screen != null) {
                    BaseProps comp = screen.findComponent(componentId);
                    // Components that are not GridLayoutComponent are left untouched. A grid is
                    // relaid out after all three setters, then invalidated.
                    if (comp instanceof GridLayoutComponent) {
                        GridLayoutComponent grid = (GridLayoutComponent) comp;
                        grid.setColumnCount(columnCount);
                        grid.setSpacing(spacing);
                        grid.setPadding(padding);
                        GridLayoutComponent.relayout(grid);
                        grid.invalidate();
                    }
                }
                break;
            }
            case 54: {
                connectionListener.onState(event.integerArg);
                break;
            }
            case 56: {
                connectionListener.onCode(event.integerArg);
                break;
            }
            case 57: {
                long clipId = event.longArg;
                String caption = event.text;

                // A null caption skips the upload, and so does a clip id missing from the media
                // store.
                if (caption != null) {
                    AppContext appContext2 = ((CallSession) event.target).appContext;

                    GalleryItem clip = (GalleryItem) appContext2.runtime.getMediaStore().clipsById.get(clipId);
                    if (clip != null) {
                        MediaSource source = new MediaSource();

                        // One generated id serves as both mediaId and thumbnailId.
                        String mediaId = String.valueOf(IdGenerator.nextId());

                        source.filePath = clip.mFilePath;
                        // Media type 2 is used for video clips and 1 for anything else.
                        source.mediaType = clip.isVideo() ? (byte) 2 : (byte) 1;
                        source.fileName = caption;
                        source.mediaId = mediaId;
                        source.thumbnailId = mediaId;
                        source.kind = ActionType.FILE_UPLOAD;

                        MediaBuilder builder = new MediaBuilder(source);

                        UploadRequest request = new UploadRequest(builder);
                        UploadCallback callback = new UploadCallback(appContext2);

                        ((MediaUploadDispatcher) appContext2.runtime.getUploadDispatcher()).dispatchUpload(request, callback);
                    }
                }
                break;
            }
            case 58: {
                int screenId = event.arg1;
                short componentId = event.shortArg;
                MScreen screen = null;
                if (windowManager != null) {
                    screen = windowManager.getScreen(screenId, false);
                }
                if (screen != null) {
                    BaseProps comp = screen.findComponent(componentId);
                    if (comp != null) {
                        // Cases 58 and 59 look up the component on the screen given in arg1 and
                        // run its action command or its alternate command; a command of 0 means
                        // none is run.
                        short cmd = comp.getActionCommand();
                        if (cmd != 0) {
                            screen.executeCommandById(cmd, comp, null, screen.screenId);
                        }
                    }
                }
                break;
            }
            case 59: {
                int screenId = event.arg1;
                short componentId = event.shortArg;
                MScreen screen = null;
                if (windowManager != null) {
                    screen = windowManager.getScreen(screenId, false);
                }
                if (screen != null) {
                    BaseProps comp = screen.findComponent(componentId);
                    if (comp != null) {
                        short cmd = comp.getAlternateCommand();
                        if (cmd != 0) {
                            screen.executeCommandById(cmd, comp, null, screen.screenId);
                        }
                    }
                }
                break;
            }
            case 60: {
                EventReporter listener = pushListener;
                byte status = event.byteValue;
                boolean found = false;
                // Takes the first value in ActionType.values(3) whose mapped byte equals the
                // stored byte and reports it to the push listener.
                for (Integer value : ActionType.values(3)) {
                    if (StateByteMapper.mapToByte(value) == status) {
                        listener.reportCode(value);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // The throw leaves handleEvent before the trailing layoutAll runs.
                    throw new IllegalArgumentException("There is no such value=" + (int) status);
                }
                break;
            }
            case 61: {
                byte[] valueBuffer = event.bytes;
                String[] keyStrings = event.strings;
                int itemCount = keyStrings.length;

                ByteArrayBuffer payload = new ByteArrayBuffer();
                // The count written first is the number of strings divided by 3, with any
                // remainder dropped; for example, 6 strings write 2 and 7 strings also write 2.
                payload.writeInt(itemCount / 3);

                for (int i = 0; i < itemCount; i++) {
                    payload.writeString(keyStrings[i]);
                }
                payload.writeBytes(valueBuffer);
                payload.flip();

                windowManager.callSession.onBytes(event.arg1, payload);
                // falls through to the component handling below
            }
            case 55: {
                if (windowManager != null) {
                    short componentId = event.shortArg;
                    // A component id of 0 does nothing. Otherwise the component's horizontal
                    // scroll initial id is set to its own id before its default command, if
                    // nonzero, runs on the current screen.
                    if (componentId != 0) {
                        MScreen screen = windowManager.getCurrentScreen();
                        if (screen != null) {
                            BaseProps comp = screen.findComponent(componentId);
                            if (comp != null) {
                                ComponentLayoutState state = comp.getLayoutState();
                                if (state != null) {
                                    state.setHScrollInitialId(componentId);
                                }
                                short cmd = comp.getDefaultCommand();
                                if (cmd != 0) {
                                    screen.executeCommandById(cmd, comp, null, screen.screenId);
                                }
                            }
                        }
                    }
                }
                break;
            }
            default: {
                // Unhandled types are logged with their typeIndex in the value slot, at level 2.
                reporter.reportLogWithValue((short) 2, (short) 70, null, event.typeIndex);
                break;
            }
        }
        // Runs after every branch that completes normally, whether or not the branch touched any
        // screen.
        if (windowManager != null) {
            windowManager.layoutAll();
        }
    }

    @Override
    public void reportError(int errorCode, int severity, String text) {
        // Stores the error code in arg1, the severity in arg2 and the text; the push error branch
        // reads them back in that order.
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.PUSH_ERROR_RECEIVED);
        e.arg1 = errorCode;
        e.arg2 = severity;
        e.text = text;
        postEvent(e);
    }

    @Override
    public void reportSession(String first, long timestamp, String second, String third, String fourth, String fifth, String sixth) {
        // Counts as user activity. The six strings are stored out of argument order, and the
        // session branch of handleEvent restores that order.
        lastActivityTime = System.currentTimeMillis();

        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.PUSH_PAYLOAD_RECEIVED);
        e.longArg = timestamp;
        e.strings = new String[]{first, second, fourth, fifth, third, sixth};
        postEvent(e);
    }

    @Override
    public void reportTag(String first, String second, String third) {
        String[] arr = new String[]{first, second, third};
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.PUSH_TOKEN_RECEIVED);
        e.strings = arr;
        postEvent(e);
    }

    @Override
    public void onCode(Integer code) {
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.RELOGIN_TO_SERVER);
        e.integerArg = code;
        postEvent(e);
    }

    @Override
    public void reportException(short code, String text, Throwable t) {
        // Exceptions are posted only when the reporter's level is at least 1; at level 0 they are
        // dropped here and never reach the reporter.
        if (1 <= reporter.getLogLevel()) {
            ZeroEvent e = ZeroEventFactory.create(ZeroEventType.REPORTEXCEPTION);
            e.shortArg = code;
            e.text = text;
            e.throwable = t;
            postEvent(e);
        }
    }

    @Override
    public void onPacket(int requestId, boolean succeeded, String text, int statusCode, byte[] body) {
        ZeroEventType type = ZeroEventType.HTTP_REQUEST_REPLY;
        ZeroEvent e = ZeroEventFactory.create(type);
        // typeIndex is set from the type right here; handleEvent uses this field to find the type
        // again.
        e.typeIndex = type.index;
        e.arg1 = requestId;
        e.arg2 = statusCode;
        e.flag = succeeded;
        e.text = text;
        e.bytes = body;
        postEvent(e);
    }

    @Override
    public void reportLog(short level, short code) {
        // The level is compared against the reporter's current level. At reporter level 2, level 1
        // and level 2 messages are posted, while level 3 messages are dropped with no event
        // created.
        if (level <= reporter.getLogLevel()) {
            ZeroEventType type = ZeroEventType.REPORTLOG;
            ZeroEvent e = ZeroEventFactory.create(type);
            e.typeIndex = type.index;
            e.shortArg = code;
            e.shortArg2 = level;
            e.text = null;
            e.longArg = 0L;
            postEvent(e);
        }
    }

    @Override
    public void reportLogWithText(short level, short code, String text) {
        if (level <= reporter.getLogLevel()) {
            ZeroEventType type = ZeroEventType.REPORTLOG2;
            ZeroEvent e = ZeroEventFactory.create(type);
            e.typeIndex = type.index;
            e.shortArg = code;
            e.shortArg2 = level;
            e.text = text;
            e.longArg = 0L;
            postEvent(e);
        }
    }

    @Override
    public void reportLogWithValue(short level, short code, String text, long value) {
        if (level <= reporter.getLogLevel()) {
            ZeroEventType type = ZeroEventType.REPORTLOG3;
            ZeroEvent e = ZeroEventFactory.create(type);
            e.typeIndex = type.index;
            e.shortArg = code;
            e.shortArg2 = level;
            e.text = text;
            e.longArg = value;
            postEvent(e);
        }
    }

    @Override
    public void onState(Integer pushState) {
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.RESET_SESSION);
        e.integerArg = pushState;
        postEvent(e);
    }

    @Override
    public int scheduleTimeout(IndexListener listener, long delayMillis) {
        // The delay is turned into an absolute time before queuing. The returned id is the key
        // that cancel and cancelPendingRunnable take.
        long when = System.currentTimeMillis() + delayMillis;
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.TIMEOUT);
        e.indexListener = listener;
        e.timeMillis = when;
        return eventQueue.enqueueWithId(e);
    }

    @Override
    public void reportDevice(String first, String second, String third, String fourth, String fifth, String sixth) {
        // Stores the six strings in argument order, and the device branch of handleEvent passes
        // them on by index 0 to 5.
        String[] arr = new String[]{first, second, third, fourth, fifth, sixth};
        ZeroEvent e = ZeroEventFactory.create(ZeroEventType.SMARTPHONE_PUSH_TOKEN_RECEIVED);
        e.strings = arr;
        postEvent(e);
    }
}
