package app.core;

import com.brileza.common.xmob.ui.WindowManager;

import core.LoginScheduler;
import core.MarkerContext;

import java.util.HashMap;
import java.util.Map;

/**
 * One session with the server as the app's call layer sees it: the scheduler its work runs on
 * and the marker context its startup events are logged under.
 */
public abstract class CallSession {
    public final Scheduler mScheduler;
    /** Handles the events built for this session's screens; set with the event dispatcher. */
    public volatile EventScheduler eventSink;
    public volatile MarkerContext markerContext;
    /** How many times this session has been reset. */
    public volatile int resetCount;

    public CallSession(Scheduler scheduler, MarkerContext markerContext) {
        this.mScheduler = scheduler;
        this.markerContext = markerContext;
        this.appContainer = AppContext.instance;
        this.appState = AppContext.instance;
        this.appContext = AppContext.instance;
        this.config = new LoginScheduler();
        this.fileCache = config;
        this.sessionId = null;
        this.networkMonitor = new NetworkChangeMonitor(this);
        this.callManager = new CallStarter(this);
    }

    /**
     * The session as the app builds it: the app controller in each role it plays for the session
     * (the code passes it once per role: container, state, and the services it reaches through
     * it), the startup config, the event sink and queue the session's work runs on, the session's
     * log channel and the task runner.
     */
    public CallSession(AppContext appContainer, AppContext appState, AppContext appContext3, AppContext appContext4,
                       AppContext appContext5, AppContext appContext6, AppContext appContext7, AppContext appContext8,
                       AppContext appContext9, BaseStartupConfig startupConfig, AppContext appContext10,
                       AppContext appContext11, AppContext appContext12, AppContext appContext13,
                       ZeroEventSink eventSink, ZeroEventQueue eventQueue, ChannelBase channel, ZeroTaskRunner taskRunner) {
        this(eventQueue.dispatcher, null);
        this.appContainer = appContainer;
        this.appState = appState;
        this.appContext = appContainer;
        this.sessionId = channel;
        this.startupConfig = startupConfig;
        this.eventQueue = eventQueue;
        this.taskRunner = taskRunner;
        this.requestQueue = eventQueue.dispatcher;
        eventQueue.session = eventSink;
        WindowManager manager = appContainer.windowManager;
        this.windowManager = manager;
        if (manager != null) {
            manager.callSession = this;
        }
        android.content.Context context = AppContextProvider.get();
        this.imageCache = new ScreenImageCache2(config, AppContext.packetSender, null, appContainer, mScheduler,
                appContainer, new EventSampler(AppInfoProvider.getPackageVersion(context, context.getPackageName())));
        bindSource(imageCache);
        imageCache.windowManager = imageCache.screenManager = manager;
        // The screen commands read the cache through the window manager and the controller.
        if (manager != null) {
            manager.imageCache = imageCache;
        }
        if (AppContext.packetSender != null) {
            AppContext.packetSender.imageCache = imageCache;
        }
        // The fetcher registers itself with the cache it reads from, so it comes second. It looks
        // images up on a thread of its own, since main-thread callers may wait for its answer.
        android.os.HandlerThread fetchThread = new android.os.HandlerThread("image_fetch");
        fetchThread.start();
        imageCache.imageFetcher = new ImageFetcher(context, imageCache, config, fetchThread.getLooper());
        this.uploadStore = new UploadStore(AppContext.packetSender, imageCache);
        // The gateway asks the store for more of an upload's chunks (message 62).
        bindSource(uploadStore);
        this.uploadManager = new UploadManager(AppContextProvider.get(), AppContext.packetSender, this.uploadStore,
                new MediaReliabilityLogger());
        appContainer.callSession = this;
    }

    /** The app controller as the session's container (updater, waiting activities). */
    public AppContext appContainer;
    /** The app controller as the holder of the session's pending picks. */
    public AppContext appState;
    /** The app controller, as the event thread reaches it. */
    public AppContext appContext;
    /** Reports the errors the session survives. */
    public final Config config;
    /** The error reporter the session's cache clean-ups report through. */
    public final Config fileCache;
    /** The session's log channel (its startup markers), or null. */
    public ChannelBase sessionId;
    public BaseStartupConfig startupConfig;
    public ZeroEventQueue eventQueue;
    public ZeroTaskRunner taskRunner;
    /** The event thread's dispatcher: the session's state changes are queued on it. */
    public EventDispatcher requestQueue;
    /** The window manager that shows this session's screens. */
    public WindowManager windowManager;
    /** The images the gateway sent, by id; set when the image cache is built. */
    public volatile ScreenImageCache imageCache;
    /** The listeners told when this session starts. */
    public final AppUpdateSessionProbe screen = new AppUpdateSessionProbe();
    /** Watches network type changes and reports an unstable network. */
    public final NetworkChangeMonitor networkMonitor;
    /** Starts the calls the gateway asks for. */
    public final CallStarter callManager;
    /** The data sources that take the gateway's messages, by message type. */
    public final Map<Integer, DataSource> sources = new HashMap<>();
    /** When the last session tick came, in milliseconds. */
    public volatile long lastTick;
    /** Whether the session has started (onSessionStart ran). */
    public volatile boolean started;

    /** Runs tasks on this session's scheduler, in order. */
    public java.util.concurrent.Executor getExecutor() {
        return mScheduler::post;
    }

    public Config getConfig() {
        return config;
    }

    /** The logged-in user's id, 0 when nobody is logged in. */
    public long getUserId() {
        return Config2.getUserId();
    }

    /** Registers a data source for each message type it lists. */
    public void bindSource(DataSource source) {
        IntList types = source.getPayload();
        synchronized (sources) {
            for (int i = 0; i < types.size; i++) {
                sources.put(types.get(i), source);
            }
        }
    }

    /** A message from the gateway: handled by its type. */
    public void onMessageReceived(WireInput wireInput) {
        if (wireInput instanceof SizedWireInput) {
            handleIncomingMessage((SizedWireInput) wireInput);
        }
    }

    /**
     * The base handling of a message: the data source bound to its type takes it; a type nobody
     * takes is reported. Returns whether the message was taken.
     */
    public boolean handleIncomingMessage(SizedWireInput message) {
        int type = message.readTag();
        DataSource source;
        synchronized (sources) {
            source = sources.get(type);
        }
        if (source != null) {
            source.onPayload(message);
            return true;
        }
        getConfig().reportMessage((short) 2, (short) 18, "Unhandled message type " + type);
        return false;
    }

    /**
     * The base handling of a command that no subclass case took: the command is reported as
     * unknown and counts as not handled.
     */
    public boolean handleCommand(int command, WireInput input, boolean deferred, int screenId) {
        getConfig().reportMessage((short) 2, (short) 18, "Unknown command c=" + command);
        return false;
    }

    /**
     * A message of the given type that the app made itself (the UI's answer to a request, as
     * bytes): it is handled as if the gateway had sent it, by the data source bound to the type.
     */
    public void onBytes(int type, ByteArrayBuffer payload) {
        PacketWriter packet = new PacketWriter(type);
        int start = payload.position;
        int end = payload.limit > start ? payload.limit : payload.buffer == null ? start : payload.buffer.length;
        if (payload.buffer != null && end > start) {
            packet.putBytes(java.util.Arrays.copyOfRange(payload.buffer, start, end));
        }
        packet.finish();
        handleIncomingMessage(packet);
    }

    /** A periodic tick of the live session. */
    public void onSessionTick(long now) {
        lastTick = now;
    }

    /**
     * The session is established: it is ready again, the startup config applies the gates the
     * app holds, and its listeners hear of it. A session that starts with a user logged in is a
     * login, and one that starts for another user than the one last handled (current_user_id,
     * 0 when logged out) is a user change: both go to the startup config's onUserChanged, which
     * tells them apart.
     */
    public void onSessionStart() {
        paused = false;
        started = true;
        BaseStartupConfig config = startupConfig;
        if (config != null) {
            config.applyConfig();
            long userId = getUserId();
            if (userId > 0 || userId != Config2.getCurrentUserId()) {
                config.onUserChanged();
            }
        }
        screen.notifyStarted(this);
    }

    /**
     * Sends the verifier of a login started outside the app (stored as "code_verifier" when the
     * login link was opened), so the gateway can finish that login; it is sent once.
     */
    public void sendCodeVerifier() {
        String verifier = Config2.getString("code_verifier", null);
        EventDispatcher queue = requestQueue;
        if (verifier == null || verifier.isEmpty() || queue == null) {
            return;
        }
        queue.send("code_verifier", verifier);
        Config2.putString("code_verifier", null);
    }

    /** The contact upload command: uploads the address book of the logged-in user. */
    public void uploadContactsCommand(Object source, WireInput input) {
        uploadContacts();
    }

    /** Sends a screen event: the screen ids, the texts of its fields and their options. */
    public abstract void sendEventPacket(int screenId, int targetId, int a3, int a4, java.util.ArrayList texts, IntList types,
                                         boolean alternate, java.util.ArrayList entries, boolean flag, int a10, int a11, boolean track);

    /** The kind of session this is. */
    public abstract SessionMode getSessionMode();

    /** Uploads the address book of the logged-in user. */
    public abstract void uploadContacts();

    /** The screen state version this session has shown; updates name the version they follow. */
    public final State state = new State();
    /** The screen host that updates are forwarded to; set by the host when it attaches. */
    public volatile PlatformHost host;
    /** Chunked media uploads of this session (message 62 asks for more chunks). */
    public UploadStore uploadStore;
    /** The session's picked and uploaded media. */
    public final UploadTracker uploadTracker = new UploadTracker();
    /** The session's uploads to the upload service (screen command 228). */
    public UploadManager uploadManager;

    public UploadTracker getUploadTracker() {
        return uploadTracker;
    }

    /** Where this session's client-side faults are reported. */
    public ErrorReporter getErrorLogger() {
        return ErrorReporter.instance;
    }

    /** A version counter read as a snapshot. */
    public static final class State {
        private volatile int version;

        public int snapshot() {
            return version;
        }

        public void advance() {
            version++;
        }
    }

    /** Whether a call session is established now. */
    public static boolean isActive() {
        AppContext controller = AppContext.instance;
        return AppContext.initialized && controller.callSession != null;
    }

    /** Logs an in-app browser status on the current visit. */
    public static void logEvent(Integer status) {
        IabSession.INSTANCE.log(status);
    }

    /**
     * Asks the attached host to update the screen from the given state version, on this session's
     * scheduler; without a host there is no screen to update.
     */
    public void update(int version, int a1, boolean flag, Integer integer, boolean flag2, boolean flag3, UpdateParams updateParams) {
        PlatformHost target = host;
        if (target == null) {
            return;
        }
        state.advance();
        Runnable task = () -> target.update(version, a1, flag, integer, flag2, flag3, updateParams);
        if (mScheduler != null) {
            mScheduler.post(task);
        } else {
            task.run();
        }
    }

    /**
     * The reconnect a GatewayReconnectTask asks for: the current login session connects again
     * (with a new login message first) unless it is connecting or connected. lastAttemptMillis,
     * the time of its previous attempt, is logged with it.
     */
    public void sendPacket(long lastAttemptMillis) {
        LoginSession loginSession = AppContext.loginSession;
        if (loginSession == null) {
            return;
        }
        ChannelBase.logMarker(loginSession.mLogger,
                "gateway_reconnect_after_" + (System.currentTimeMillis() - lastAttemptMillis) + "ms");
        mScheduler.submit(new ResumeSessionTask(loginSession));
    }

    /** Drops what the last connection left: its markers and its queued startup events. */
    public void resetSession() {
        resetCount++;
        markerContext = null;
        EventQueue.getInstance().pendingReset = true;
    }

    /** Set by onPause: the session stays paused (and sends nothing new) until it is resumed. */
    public volatile boolean paused;
    /** The id of the call this session is in, or 0. */
    public volatile long activeCallId;

    /** Pauses the session: it counts as not ready until a new session replaces it. */
    public void onPause() {
        paused = true;
    }

    /** Ends the call this session is in, if any. */
    public void hangUp() {
        activeCallId = 0L;
    }

    /** Queues a packet for the gateway on the current transport; false when there is none. */
    public static boolean sendPacket(Packet packet) {
        return ConnectionManager.INSTANCE.sender.send(packet, null);
    }

    /** Whether the current call session exists and is not paused, so messages can go out now. */
    public static boolean isReady() {
        CallSession session = AppContext.instance.callSession;
        return isActive() && session != null && !session.paused;
    }
}
