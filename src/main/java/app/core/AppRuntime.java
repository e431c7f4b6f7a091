package app.core;

import com.facebook.litf.net.TcpGatewayConnector;

/**
 * Process-wide runtime services: the storage in use, CPU boosts (which go to the app's boost
 * controller; none means no boost), and, once a session is established, the gateway session's
 * id, channel and connector.
 */
public final class AppRuntime {
    private static final AppRuntime sInstance = new AppRuntime();

    public static volatile StorageInfo storage;
    /** Frames drawn by the renderers, by kind. */
    public static final RenderStats renderStats = new RenderStats();
    /** Where commands find the device's media by id (see LocalMedia). */
    public static final LocalMedia.Registry mediaRegistry = new LocalMedia.Registry();
    /** Photos waiting for deferred decoding. */
    public static final PhotoComponent photoComponent = new PhotoComponent();
    /** Reads encoded images' sizes. */
    public static final ImageSizeReader imageSizeReader = new ImageSizeReader();

    /** The interaction being timed (a screen command names where it came from). */
    public static final InteractionTracker interactionTracker = InteractionTracker.INSTANCE;
    /** Values attached to crash reports while they hold (the command a screen is running). */
    public static final CrashData crashData = new CrashData();

    /** The performance marker logger, as the pooled connection the markers are logged through. */
    public static PooledConnection getConnection() {
        return AppContext.getConnection();
    }

    /** Key-value pairs that each crash report written while they are set carries. */
    public static final class CrashData {
        public void putValue(String key, String value) {
            core.CrashReporter.putCustomData(key, value);
        }

        public void removeValue(String key) {
            core.CrashReporter.putCustomData(key, null);
        }
    }

    /** The clips picked or captured in this process, by their upload id. */
    public final ClipStore clipStore = new ClipStore();

    public ClipStore getMediaStore() {
        return clipStore;
    }

    /** Picked and captured clips by upload id, where an upload command finds its file. */
    public static final class ClipStore {
        public final java.util.Map<Long, GalleryItem> clipsById = new java.util.concurrent.ConcurrentHashMap<>();
    }

    /** The established session's id, or null before there is one. */
    public volatile Object sessionId;
    /** The session's connection logger. */
    public volatile ChannelBase channel;
    /** The live call session and the task waiting for it (see SessionCleanupTask). */
    public final SessionHolder2 sessionHolder = new SessionHolder2();
    /** The gateway connection; its target gives the endpoint a redirect reconnects to. */
    public volatile TcpGatewayConnector connection;
    /** The object that opens gateway connections for the session (a ConnectorHost). */
    public volatile Object connectorHost;
    /** The burned photos saved in this process. */
    public final BurnRecordStore burnRecords = new BurnRecordStore();

    private AppRuntime() {
    }

    public static AppRuntime getInstance() {
        return sInstance;
    }

    /** The open session's dispatcher of gateway media uploads, null before a session is open. */
    public MediaUploadDispatcher getUploadDispatcher() {
        CallSession session = AppContext.instance.callSession;
        return session instanceof SessionController ? ((SessionController) session).commandRouter : null;
    }

    /** Whether performance marker markerId is being recorded. */
    public boolean isMarkerOn(int markerId) {
        return AppContext.markerLogger().isEnabled(0, markerId);
    }

    /** Records a named point (with optional extra data) inside marker markerId's instance. */
    public void markerPoint(int markerId, int instanceKey, String pointName, String data) {
        AppContext.markerLogger().logTag(instanceKey, markerId, pointName, data);
    }

    /** The web session's cookies as one Cookie header ("a=1; b=2"), given to web views; null when none. */
    public volatile String cookieHeader;

    public String getCookieHeader() {
        return cookieHeader;
    }

    public void setCookieHeader(String header) {
        this.cookieHeader = header;
    }

    public Object getSessionId() {
        return sessionId;
    }

    private static BoostController controller() {
        BoostController controller = AppContext.getBoostController();
        return controller != null ? controller : NoOpBoostController.INSTANCE;
    }

    public void requestBoost(int cpuBoost, int timeoutMs) {
        controller().requestBoost(cpuBoost, timeoutMs);
    }

    public void releaseBoost(int cpuBoost, int timeoutMs) {
        controller().releaseBoost(cpuBoost, timeoutMs);
    }
}
