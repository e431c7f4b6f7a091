package app.core;

import core.DeviceConfig;

/**
 * The client's outgoing side toward the gateway: built once at startup around the device
 * configuration, and the owner of the error logger that reports client-side faults.
 */
public final class PacketSender {
    public final DeviceConfig deviceConfig;
    public final ErrorLogger errorLogger = new ErrorLogger();

    public PacketSender(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    public ErrorLogger getErrorLogger() {
        return errorLogger;
    }

    /** The app controller under the roles the screen commands reach it by. */
    public final AppContext nativeFeatures = AppContext.instance;
    public final AppContext cameraFeature = AppContext.instance;
    public final AppContext photoPickerFeature = AppContext.instance;
    public final AppContext audioFeature = AppContext.instance;
    public final AppContext liveVideoFeature = AppContext.instance;

    /** Where client-side faults of the upload and command paths are reported. */
    public ErrorReporter getErrorReporter() {
        return ErrorReporter.INSTANCE;
    }

    /**
     * Sends a screen's update (a submit, a screen change, a native-input submit) to the gateway
     * as an event packet of the current call session; false when no session is open yet.
     */
    public boolean submitScreenUpdate(int fromScreen, int toScreen, int resourceId, int targetId,
            java.util.ArrayList childIds, IntList types, boolean updatesFocus, java.util.ArrayList resourceIds,
            boolean clearsCache, int cycleId, int interactionId, boolean changesScreen) {
        CallSession session = AppContext.instance.callSession;
        if (session == null) {
            return false;
        }
        session.sendEventPacket(fromScreen, toScreen, resourceId, targetId, childIds, types, updatesFocus,
                resourceIds, clearsCache, cycleId, interactionId, changesScreen);
        return true;
    }

    /** The app's event queue: events the screen commands post are handled on the event thread. */
    public final ZeroEventQueue eventQueue = ZeroEventQueue.INSTANCE;
    /** The native input open now (each open draws an id; only the current one reports back). */
    public final InputSession inputSession = new InputSession();
    /** This client run's session: its id ties native inputs and remote payloads to the run. */
    public final Session session = new Session();
    /** What the screens ask of the app's window that is not drawn (the soft keyboard). */
    public final UiState uiState = new UiState();
    /** Sends the HTTP requests of screen command 95; answers go to the event dispatcher. */
    public final HttpClient httpClient = new HttpClient();
    /** The picked and uploaded media while no call session holds its own. */
    public final UploadTracker uploadTracker = new UploadTracker();
    /** The images the gateway sent, by id; set by whoever builds the screen image cache. */
    public volatile ScreenImageCache imageCache;
    /** The network uploads are made under (its zero-balance controller, once one is installed). */
    public volatile NetworkProvider network = new NetworkProvider(null);
    /** Uploads to the upload service (screen command 228), made on first use. */
    private volatile UploadManager ownUploadManager;

    /** The id of this client run's session. */
    public long getSessionId() {
        return session.id;
    }

    /** The current call session's upload tracker, or this controller's while none is open. */
    public UploadTracker getUploadTracker() {
        CallSession current = AppContext.instance.callSession;
        return current != null ? current.getUploadTracker() : uploadTracker;
    }

    /** The current call session's upload manager, or this controller's own while none is open. */
    public UploadManager getUploadManager() {
        CallSession current = AppContext.instance.callSession;
        if (current != null && current.uploadManager != null) {
            return current.uploadManager;
        }
        UploadManager manager = ownUploadManager;
        if (manager == null) {
            synchronized (this) {
                manager = ownUploadManager;
                if (manager == null) {
                    manager = new UploadManager(AppContextHolder.get(), this, new UploadStore(this, imageCache),
                            new MediaReliabilityLogger());
                    ownUploadManager = manager;
                }
            }
        }
        return manager;
    }

    /** A client run's session: a random id drawn when the controller is built. */
    public static final class Session {
        public final long id = new java.security.SecureRandom().nextLong() & Long.MAX_VALUE;
    }

    /** Requests to the window that the next frame carries out. */
    public static final class UiState {
        /** Set when a screen asks for the soft keyboard; the Android window shows it and clears this. */
        public volatile boolean keyboardRequested;
    }

    /**
     * Sends HTTP requests off the app's threads and hands each answer (whether it succeeded, its
     * text, its status code) to the event dispatcher as HTTP_REQUEST_REPLY with the request's id.
     */
    public static final class HttpClient {
        private final java.util.concurrent.ExecutorService executor =
                java.util.concurrent.Executors.newSingleThreadExecutor(r -> new Thread(r, "HttpClient"));

        /**
         * Requests url: a POST when body is set, a GET otherwise, with the headers given by name
         * and value. followRedirects lets the connection follow redirects; binary hands the answer
         * on as bytes rather than text; connectTimeoutMs and readTimeoutMs of 0 mean 15 s.
         * The last two flags ask for no cookies and no cache.
         */
        public void request(final int requestId, final String url, final boolean followRedirects,
                final String[] headerNames, final String[] headerValues, final byte[] body, final boolean binary,
                final int connectTimeoutMs, final int readTimeoutMs, final boolean noCookies, final boolean noCache) {
            executor.execute(() -> {
                int status = 0;
                byte[] answer = null;
                java.net.HttpURLConnection connection = null;
                try {
                    connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                    connection.setInstanceFollowRedirects(followRedirects);
                    connection.setConnectTimeout(connectTimeoutMs > 0 ? connectTimeoutMs : 15000);
                    connection.setReadTimeout(readTimeoutMs > 0 ? readTimeoutMs : 15000);
                    connection.setUseCaches(!noCache);
                    if (noCookies) {
                        connection.setRequestProperty("Cookie", "");
                    }
                    if (headerNames != null && headerValues != null) {
                        for (int i = 0; i < headerNames.length && i < headerValues.length; i++) {
                            connection.setRequestProperty(headerNames[i], headerValues[i]);
                        }
                    }
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (java.io.OutputStream out = connection.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    status = connection.getResponseCode();
                    java.io.InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        try (java.io.InputStream stream = in) {
                            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int n;
                            while ((n = stream.read(buffer)) > 0) {
                                bytes.write(buffer, 0, n);
                            }
                            answer = bytes.toByteArray();
                        }
                    }
                } catch (java.io.IOException | RuntimeException e) {
                    Log2.warn("HttpClient", e, "request failed");
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                EventDispatcher dispatcher = AppContext.instance.eventDispatcher;
                if (dispatcher != null) {
                    boolean ok = status >= 200 && status < 300;
                    String text = answer == null || binary ? null
                            : new String(answer, java.nio.charset.StandardCharsets.UTF_8);
                    dispatcher.onPacket(requestId, ok, text, status, binary ? answer : null);
                }
            });
        }
    }

    /**
     * Runs the session command a screen command carried (screen command 155) on the current call
     * session's thread, as if the gateway had sent it, for the current screen. It is dropped (false)
     * while no call session is open or when sessionId is not this client run's.
     */
    public static boolean handleRemotePayload(final RemotePayload payload, final long sessionId) {
        final CallSession session = AppContext.instance.callSession;
        final PacketSender sender = AppContext.packetSender;
        if (session == null || sender == null || sender.getSessionId() != sessionId) {
            return false;
        }
        session.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int screenId = session.windowManager != null ? session.windowManager.getCurrentScreenId() : -1;
                session.handleCommand(payload.command, new ByteBuf(payload.arguments), false, screenId);
            }
        });
        return true;
    }

    /** Queues packet for the gateway on the current connection; false when there is none yet. */
    public static boolean send(Packet packet) {
        return ConnectionManager.INSTANCE.sender.send(packet, null);
    }

    /** Queues packet and tells listener when it has been sent. */
    public final boolean sendTracked(Packet packet, EventListener listener) {
        return ConnectionManager.INSTANCE.sender.send(packet, listener);
    }
}
