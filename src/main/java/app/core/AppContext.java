package app.core;

import android.content.Context;
import android.location.Location;

import java.io.File;

import com.facebook.litf.AppController$NetworkStateBroadcastReceiver;
import com.facebook.litf.FBLiteMainActivity;
import com.facebook.litf.common.AndroidDeviceUtil;
import com.facebook.litf.testing.TestRun;
import com.facebook.litf.ui.AndroidWindowManager;
import com.facebook.rti.push.service.MqttSystemBroadcastReceiver;

import core.ActivityHelper;
import core.AppStateListener;
import core.BuildDetails;
import core.BuildVersion;
import core.CallRecorder;
import core.ContextHolder;
import core.CrashListener;
import core.DataHelper;
import core.EventBusBridge;
import core.ExternalStorage;
import core.IoHelper;
import core.LiteAppHooks;
import core.PrefHelper;
import core.ProcessStateHelper;
import core.ProfilerHolder;
import core.StartupStageTracker;
import core.StateHolder;
import core.StorageHelper;
import core.ThreadHelper;
import core.ThreadUtils;

/**
 * The process-wide dependencies, published once by ClientApplication.initGlobalLiteDeps into the
 * static fields, and the app controller instance (instance) that holds the application context,
 * the account and the receivers registered for the signed-in user. The code also reaches this one
 * controller under the names AppContext and AppContext2; those callers point here.
 */
public final class AppContext implements EventReporter, MessageSink {
    public static volatile boolean initialized;
    public static FrescoSupportChecker frescoChecker;
    public static AndroidDeviceUtil androidDeviceUtil;
    public static TestRun testRun;
    public static BuildVersion deviceBuild;
    public static BuildDetails buildDetails;
    public static LiteSocketFactory socketFactory;
    public static ContextHolder contextHolder;
    public static CallRecorder callRecorder;
    public static Analytics analytics;
    public static ThreadUtils threadUtils;
    public static StartupState startupState;
    public static ProfilerHolder profiler;
    public static PerfRecorder perfTracker;
    public static TaskDispatcher taskHelper;
    public static StorageHelper storageHelper;
    public static ActivityHelper activityHelper;
    public static LiteAppHooks liteApp;
    public static PrefHelper prefHelper;
    public static DataHelper dataHelper;
    public static IoHelper ioHelper;
    public static EventBusBridge eventBus;
    public static MemoryTrimHelper memoryHelper;
    public static PacketSender packetSender;
    public static ExternalStorage externalStorage;
    public static ProcessStateHelper processState;
    public static CrashListener crashListener;
    public static LoginSession loginSession;
    public static AppInfoProvider appInfo;
    public static StartupStageTracker startupStages;
    public static ThreadHelper threadHelper;
    public static StateHolder stateHolder;
    public static ZeroEventSink zeroSink;

    /** The gateway connection's runtime state; set when a session is established. */
    public static volatile AppRuntime runtime;
    /** Finds received resource blocks in the bytes they came in. */
    public static final BlockDecoder blockDecoder = new BlockDecoder();
    /** What the connecting thread opens gateway sockets with. */
    public static final ClientContext clientContext = new ClientContext();
    /** How many early connections the connecting thread has handled (taken or refused). */
    public static volatile int earlyConnectionsHandled;

    /** Called by the connecting thread once it has dealt with an early connection. */
    public static void onEarlyConnectionHandled() {
        earlyConnectionsHandled++;
    }
    /** Reads an image's width and height from its encoded bytes. */
    public static final ImageSizeDecoder imageSizeDecoder = new ImageLoader();
    /** The image pipeline's services (its loader). */
    public static final ImagePipelineServices imagePipeline = new ImagePipelineServices();
    /** The app's network as the image logs see it. */
    public static final NetworkStatus network = new NetworkStatus();
    /** Whether the image disk cache has room. */
    public static final DiskSpace memory = new DiskSpace();
    /** The app start as the screens see it. */
    public static final StartupTracker startup = new StartupTracker();
    /** Whether image fetch performance is measured and logged (ema_photo_perf); off unless set. */
    public static volatile boolean perfLoggingEnabled;

    public static boolean isPerfLoggingEnabled() {
        return perfLoggingEnabled;
    }

    /**
     * The bundled image with id (the ids 101 to 105 the screen cache treats as built in), read
     * from the app's assets as images/<id>; null when the app has none.
     */
    public java.io.InputStream openResource(long id) {
        Context ctx = this.context;
        if (ctx == null) {
            return null;
        }
        try {
            return ctx.getAssets().open("images/" + id);
        } catch (java.io.IOException e) {
            return null;
        }
    }
    /** The client session currently shown, null when none. */
    public static volatile ClientSession activeSession;
    /** No boosting in this build until a controller is installed. */
    public static volatile BoostController boostController = new NoOpBoostController();

    private static volatile EventLogger sMarkerLogger;

    public static final AppContext instance = new AppContext();
    /** The controller in its role as owner of the app's cache directories. */
    public static final AppContext cacheManager = instance;

    /** Free bytes on the volume that holds path (the runtime's storage info, or one made here). */
    public long getAvailableBytes(String path) {
        StorageInfo info = AppRuntime.storage;
        if (info == null) {
            info = new ExternalStorageHelper(this.context);
        }
        return info.getAvailableBytes(path);
    }

    /** The application context; taken from AppContextHolder when this object is created. */
    public volatile Context context;
    /** The account of the signed-in user. */
    public final PrefHelper accountStore = new PrefHelper();
    /** The main activity while it exists; it sets and clears this itself. */
    public volatile FBLiteMainActivity mainActivity;
    public MqttSystemBroadcastReceiver mqttReceiver;
    public AppController$NetworkStateBroadcastReceiver networkStateReceiver;
    /** The window manager of the main activity while it exists; the activity sets and clears it. */
    public volatile AndroidWindowManager windowManager;
    /** The dispatcher of the app's events, once the session has built it. */
    public volatile EventDispatcher eventDispatcher;
    /** The last known location, sent to the gateway on request. */
    public volatile Location location;
    private final java.util.concurrent.atomic.AtomicLong actionIds = new java.util.concurrent.atomic.AtomicLong();
    /** The current call session, set when one is established. */
    public volatile CallSession callSession;
    /** An activity started by another app that waits for the gateway's answer (command 236 finishes it). */
    public volatile java.lang.ref.WeakReference pendingActivity;
    /** The image pick of command 229 in progress: its request id and the views its answer goes to. */
    public volatile long pickRequestId;
    public volatile ViewRef pickImageRef;
    public volatile ViewRef pickSuccessRef;
    public volatile ViewRef pickFailureRef;
    /** Downloads and installs the app updates the gateway offers; made on first use. */
    private AppUpdateContext updater;

    public synchronized AppUpdateContext getUpdater() {
        if (updater == null) {
            updater = new AppUpdateContext(context);
        }
        return updater;
    }
    /** The app's local table store (contacts for typeahead); opened with the application context. */
    public static final DbServices dbServices = new DbServices();
    /** The resources views of the session read; null until the host sets it. */
    public volatile ResourceProvider resourceProvider;
    /** The user session, opened by init(). */
    public volatile Session session;
    /** The app's container of install data (referrer) and its error reporter; made by init(). */
    public volatile MainContainer container;
    /** The packet sender taken from the process-wide dependencies by init(). */
    public volatile PacketSender sender;

    /**
     * Registered with AppStateHooks at the end of the main process's start; each foreground or
     * background change it hears becomes the app-wide foreground state.
     */
    public final AppStateListener listener = new AppStateListener() {
        @Override
        public void onForegroundChanged(boolean inForeground) {
            AppForegroundState.setForeground(inForeground);
        }
    };

    private AppContext() {
        this.context = AppContextHolder.application;
    }

    private static final Clock CLOCK = new Clock();

    /** The process clock (milliseconds since start), for elapsed times in logs. */
    public static Clock getClock() {
        return CLOCK;
    }

    /** The activity in the foreground (the launcher activity while it exists), or null. */
    public ActivityHost getForegroundHolder() {
        return activityHost;
    }

    /** Logs an action (a short code) on performance marker markerId. */
    public void logEvent(int markerId, short action) {
        markerLogger().logShort(0, markerId, action);
    }

    /** Starts performance marker markerId. */
    public void startTimer(int markerId) {
        markerLogger().logEvent(0, markerId);
    }

    /** Closes the media picker on screen with result (an extra tile's action id, for example). */
    public void dispatchAction(android.content.Intent result) {
        MediaPicker picker = MediaPicker.current;
        if (picker != null) {
            picker.finishWith(result);
        }
    }

    /** Runs a kept command target (a recording's or picker's result action); null does nothing. */
    public void handleAction(MediaTarget target) {
        if (target != null) {
            target.post();
        }
    }

    /** The launcher activity while it exists; MainActivity sets and clears this itself. */
    public volatile ActivityHost activityHost;

    // ---- state the screen commands leave for the native input, picker and speech results ----

    /** The text the native input shows and hands back; a screen's native-input commands edit it. */
    public String nativeInputText = "";
    /** Whether native input is open, and the events its submit and cancel post. */
    public boolean nativeInputOpen;
    public ZeroEvent submitEvent;
    public ZeroEvent cancelEvent;
    /** Resource ids a submit sends along, or null when there are none. */
    public java.util.ArrayList pendingResourceIds;
    /** The single photo or video pick: the events for its outcomes and its upload ids. */
    public ZeroEvent pickedMediaEvent;
    public ZeroEvent pickerCancelEvent;
    public ZeroEvent pickerFailureEvent;
    public long uploadId;
    public long currentUploadId;
    /** The multi-media pick: the events and targets its results go to, and the media ids. */
    public ZeroEvent multiPickSuccessEvent;
    public ZeroEvent multiPickThumbnailEvent;
    public ZeroEvent multiPickFailureEvent;
    public MediaTarget selectionTarget;
    public MediaTarget dismissTarget;
    public MediaTarget videoStartTarget;
    public MediaTarget videoProgressTarget;
    public MediaTarget videoDoneTarget;
    public MediaTarget videoErrorTarget;
    public MediaTarget videoTrimTarget;
    public MediaTarget tileTarget;
    public long[] selectedMediaIds;
    /** Whether the camera opens in place of the picker. */
    public boolean cameraLaunchPending;
    /** Clips picked lately, by position, and the device media by album and id. */
    public final java.util.List recentClips = new java.util.ArrayList();
    public final java.util.Map mediaByAlbum = new java.util.HashMap();
    /** The component that the speech recognizer's result goes to. */
    public short speechResultComponent;

    // ---- results of the activities and permission requests that screen commands start ----

    /** Request codes of the results that come back to the main activity. */
    public static final int REQUEST_SINGLE_PICK = LaunchPickerTask.REQUEST_CODE;
    public static final int REQUEST_MULTI_PICK = 2;
    public static final int REQUEST_CAMERA = 5;
    public static final int REQUEST_COMPOSER = 6;
    public static final int REQUEST_SPEECH = 9;
    public static final int REQUEST_MEDIA_PERMISSIONS = 40;

    /**
     * The camera capture in progress: the media id it is taken for, the file the camera writes,
     * and its outcome events.
     */
    public long cameraMediaId;
    public android.net.Uri cameraOutputUri;
    public ZeroEvent cameraSuccessEvent;
    public ZeroEvent cameraResultEvent;
    public ZeroEvent cameraCancelEvent;
    public ZeroEvent cameraErrorEvent;
    /** The targets of the permission request of command 170 in progress. */
    public MediaTarget permissionsGrantedTarget;
    public MediaTarget permissionsDeniedTarget;

    /** Queues a screen's event for the event thread; null does nothing. */
    public void postEvent(ZeroEvent event) {
        if (event == null) {
            return;
        }
        EventDispatcher dispatcher = eventDispatcher;
        if (dispatcher != null) {
            dispatcher.postEvent(event);
        } else {
            ZeroEventQueue.INSTANCE.enqueueWithId(event);
        }
    }

    /**
     * Opens the camera for a photo taken for media id mediaId. The outcome posts success (and then
     * result, which the picker path uses for its thumbnail) when a photo came, cancel when the
     * user backed out, and error when no camera app is there or no photo came.
     */
    public void launchCamera(Integer source, long mediaId, ZeroEvent success, ZeroEvent result, ZeroEvent cancel,
            ZeroEvent error) {
        cameraMediaId = mediaId;
        cameraSuccessEvent = success;
        cameraResultEvent = result;
        cameraCancelEvent = cancel;
        cameraErrorEvent = error;
        FBLiteMainActivity main = getActivity();
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        if (main == null || !DataUsageFeature.canHandle(context, intent)) {
            cameraLaunchPending = false;
            postEvent(error);
            return;
        }
        // The camera writes the full photo to a file of the app's own; without one it hands back
        // only a small picture.
        cameraOutputUri = BitmapScaler.getOutputTarget(context, false);
        if (cameraOutputUri != null) {
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraOutputUri);
        }
        ActivityLauncher.forMedia().startForResult(intent, REQUEST_CAMERA, main.getHostActivity());
    }

    /**
     * The multi-picker's result: the chosen items become the session's selection and wait for
     * upload, and the success event runs (with the selection target); no result (the user backed
     * out) runs the failure event and the dismiss target.
     */
    public void onPickerResult(android.content.Intent data) {
        java.util.ArrayList items = data == null ? null : (java.util.ArrayList) data.getSerializableExtra("selected_items");
        if (items == null) {
            postEvent(multiPickFailureEvent);
            handleAction(dismissTarget);
            return;
        }
        UploadTracker tracker = sender != null ? sender.getUploadTracker() : null;
        if (tracker != null) {
            tracker.selectedItems.clear();
            for (Object item : items) {
                if (item instanceof TrimmedClip) {
                    TrimmedClip clip = (TrimmedClip) item;
                    tracker.selectedItems.put((long) clip.mUploadId, clip);
                    tracker.pendingUploads.put((long) clip.mUploadId, clip);
                    AppRuntime.getInstance().clipStore.clipsById.put((long) clip.mUploadId, clip);
                }
            }
        }
        recentClips.clear();
        recentClips.addAll(items);
        postEvent(multiPickSuccessEvent);
        handleAction(selectionTarget);
    }

    /** Opens the gallery as the media composer with what the command allows. */
    public void openMediaComposer(ComposerOptions options) {
        FBLiteMainActivity main = getActivity();
        if (main == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(context, com.facebook.litf.media.AlbumGalleryActivity.class);
        intent.putExtra("title_text", options.title);
        intent.putExtra("camera_enabled", options.allowsCamera);
        intent.putExtra("multi_picker_max_image_selected", options.maxPhotos);
        intent.putExtra("multi_picker_max_video_selected", options.allowsVideo ? options.maxVideos : 0);
        intent.putExtra("composer_min_count", options.minCount);
        intent.putExtra("composer_max_count", options.maxCount);
        intent.putExtra("composer_allows_text", options.allowsText);
        intent.putExtra("composer_allows_location", options.allowsLocation);
        ActivityLauncher.forMedia().startForResult(intent, REQUEST_COMPOSER, main.getHostActivity());
    }

    /**
     * Command 170: asks for the permissions (type says which media they are for) and runs granted
     * when the user gives all of them, denied otherwise; held permissions answer at once.
     */
    public void requestMediaPermissions(byte type, java.util.Set permissions, MediaTarget granted, MediaTarget denied) {
        FBLiteMainActivity main = getActivity();
        android.app.Activity activity = main == null ? null : main.getHostActivity();
        if (activity == null) {
            handleAction(denied);
            return;
        }
        java.util.List<String> missing = new java.util.ArrayList<>();
        if (permissions != null) {
            for (Object permission : permissions) {
                if (activity.checkSelfPermission(String.valueOf(permission)) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    missing.add(String.valueOf(permission));
                }
            }
        }
        if (missing.isEmpty()) {
            handleAction(granted);
            return;
        }
        permissionsGrantedTarget = granted;
        permissionsDeniedTarget = denied;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_MEDIA_PERMISSIONS);
    }

    /** The user's answer to a permission request; true when it was command 170's. */
    public boolean onPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_MEDIA_PERMISSIONS) {
            return false;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        MediaTarget target = granted ? permissionsGrantedTarget : permissionsDeniedTarget;
        permissionsGrantedTarget = null;
        permissionsDeniedTarget = null;
        handleAction(target);
        return true;
    }

    /**
     * A result for the main activity: a single or multi pick, a camera photo, the composer or
     * speech. True when it was one of these.
     */
    public boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        boolean ok = resultCode == android.app.Activity.RESULT_OK;
        switch (requestCode) {
            case REQUEST_MULTI_PICK:
            case REQUEST_COMPOSER:
                onPickerResult(ok ? data : null);
                return true;
            case REQUEST_SINGLE_PICK:
                onSinglePickResult(ok, data);
                return true;
            case REQUEST_CAMERA:
                onCameraResult(ok, data);
                return true;
            case REQUEST_SPEECH:
                onSpeechResult(ok, data);
                return true;
            default:
                return false;
        }
    }

    /**
     * The photo or video picked: MediaDecodeTask hands its uri back on the main thread, where the
     * item waits for upload under the command's upload id and its bytes go with the picked event;
     * or the cancel event runs.
     */
    private void onSinglePickResult(boolean ok, android.content.Intent data) {
        ZeroEvent picked = pickedMediaEvent;
        pickedMediaEvent = null;
        if (!ok || data == null || data.getData() == null || picked == null) {
            postEvent(pickerCancelEvent);
            return;
        }
        decode(MediaSource.GALLERY, null, data, "fblite_picked_media_decode", (kind, jpeg, uri) -> onPicked(picked, uri));
    }

    /** Runs MediaDecodeTask off the main thread; its result reaches callback on the main thread. */
    private void decode(Integer kind, android.net.Uri uri, android.content.Intent data, String eventName,
            DecodeCallback callback) {
        EventBuilder logger = new EventBuilder(eventName);
        // No gallery selection rides along with these results, so the task decodes only the item.
        ZeroTaskRunner.INSTANCE.pool.execute(new MediaDecodeTask(kind, false, context, callSession, logger, uri, data,
                (k, jpeg, decodedUri) -> {
                    EventBuilder.log(logger);
                    callback.onDecoded(k, jpeg, decodedUri);
                }));
    }

    private void onPicked(ZeroEvent picked, android.net.Uri uri) {
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            byte[] bytes = out.toByteArray();
            String mime = context.getContentResolver().getType(uri);
            String path = BitmapScaler.getFilePath(context, uri);
            if (path == null) {
                // A provider with no file behind the uri: the bytes are kept in the cache.
                File copy = new File(context.getCacheDir(), "picked_" + picked.id);
                java.nio.file.Files.write(copy.toPath(), bytes);
                path = copy.getAbsolutePath();
            }
            boolean video = mime != null ? mime.startsWith("video/") : picked.type == ZeroEventType.UPLOAD_VIDEO_TO_THREAD;
            AppRuntime.getInstance().clipStore.clipsById.put(picked.id, new TrimmedClip((int) picked.id, path, mime,
                    video ? ItemType.VIDEO : ItemType.PHOTO, System.currentTimeMillis()));
            picked.bytes = bytes;
            picked.arg1 = 0;
            picked.arg2 = bytes.length;
            picked.longArg = picked.id;
            picked.target = callSession;
            picked.text = uri.toString();
            postEvent(picked);
        } catch (java.io.IOException | SecurityException e) {
            ErrorReporter.INSTANCE.report((short) 2, (short) 152, "picked media not readable: " + e.getMessage());
            postEvent(pickerFailureEvent);
        }
    }

    /**
     * The camera's photo: MediaDecodeTask decodes the file the camera wrote into the JPEG the
     * session waits for; the JPEG is kept in the cache and waits for upload under the capture's
     * media id, then success (carrying the JPEG) and result run. A photo that cannot be decoded
     * runs error.
     */
    private void onCameraResult(boolean ok, android.content.Intent data) {
        cameraLaunchPending = false;
        android.net.Uri output = cameraOutputUri;
        cameraOutputUri = null;
        if (!ok) {
            postEvent(cameraCancelEvent);
            return;
        }
        android.net.Uri uri = data != null && data.getData() != null ? data.getData() : output;
        if (uri == null) {
            postEvent(cameraErrorEvent);
            return;
        }
        long mediaId = cameraMediaId;
        ZeroEvent success = cameraSuccessEvent;
        ZeroEvent result = cameraResultEvent;
        ZeroEvent error = cameraErrorEvent;
        decode(MediaSource.CAMERA, uri, data, "fblite_camera_decode", (kind, jpeg, decodedUri) -> {
            File file = new File(context.getCacheDir(), "camera_" + mediaId + ".jpg");
            try {
                if (jpeg == null) {
                    throw new java.io.IOException("camera photo not decodable: " + decodedUri);
                }
                java.nio.file.Files.write(file.toPath(), jpeg);
            } catch (java.io.IOException e) {
                ErrorReporter.INSTANCE.report((short) 2, (short) 152, e.getMessage());
                postEvent(error);
                return;
            }
            TrimmedClip clip = new TrimmedClip((int) mediaId, file.getAbsolutePath(), "image/jpeg", ItemType.CAMERA,
                    System.currentTimeMillis());
            if (sender != null) {
                sender.getUploadTracker().pendingUploads.put(mediaId, clip);
            }
            AppRuntime.getInstance().clipStore.clipsById.put(mediaId, clip);
            if (success != null) {
                success.bytes = jpeg;
                success.arg1 = 0;
                success.arg2 = jpeg.length;
                success.longArg = mediaId;
            }
            postEvent(success);
            postEvent(result);
        });
    }

    /** The recognized speech becomes the text of the input that asked for it. */
    private void onSpeechResult(boolean ok, android.content.Intent data) {
        java.util.ArrayList<String> results = ok && data != null
                ? data.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS) : null;
        AndroidWindowManager manager = windowManager;
        if (results == null || results.isEmpty() || manager == null || manager.getCurrentScreen() == null) {
            return;
        }
        CacheEntry input = manager.getCurrentScreen().findComponent(speechResultComponent);
        if (input instanceof TextInput) {
            ((TextInput) input).setText(results.get(0));
            input.invalidate();
        }
    }

    /**
     * Pastes text (the copied selection) into the focused text input of the current screen: at the
     * end of its text, or in place of it when replace is set; redraw draws it at once.
     */
    public static void pasteText(String text, boolean replace, boolean redraw) {
        AndroidWindowManager manager = instance.windowManager;
        if (text == null || manager == null || manager.getCurrentScreen() == null) {
            return;
        }
        CacheEntry focused = manager.getCurrentScreen().getFocused();
        if (!(focused instanceof TextInput)) {
            return;
        }
        TextInput input = (TextInput) focused;
        String current = input.getText();
        input.setText(replace || current == null ? text : current + text);
        if (redraw) {
            input.invalidate();
        }
    }

    /** Ends what a live video setup left: the waiting setup and the stream's listeners. */
    public static void resetLiveState(AppContext container) {
        LiveStreamingState.pendingCallback = null;
        LiveStreamingController controller = LiveStreamingState.controller;
        if (controller != null) {
            controller.setLiveStreamingListener(null);
            controller.setNetworkSessionListener(null);
        }
    }

    /** Shows a status line (title, then subtitle when there is one) over the screen for a while. */
    public static void showStatus(AppContext container, String title, String subtitle) {
        String text = subtitle == null || subtitle.isEmpty() ? title : title + "\n" + subtitle;
        showToast(text, false, true, false, 0, 0, 0);
    }

    public ActivityHost getActivityHost() {
        return activityHost;
    }

    public FBLiteMainActivity getMainActivity() {
        return mainActivity;
    }

    public static AppContext getInstance() {
        return instance;
    }

    /** The main activity, or null while none exists. */
    public FBLiteMainActivity getActivity() {
        return mainActivity;
    }

    /** A new id for the user action being traced. */
    public long currentActionId() {
        return actionIds.incrementAndGet();
    }

    public Session getSession() {
        return session;
    }

    /**
     * Takes the process-wide dependencies that initGlobalLiteDeps published: the application
     * context when none is set yet, and the packet sender. Opens the user session on the first
     * call.
     */
    public static synchronized void init() {
        AppContext controller = instance;
        if (controller.context == null) {
            Context ctx = AppContextHolder.get();
            controller.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        controller.sender = packetSender;
        if (controller.session == null) {
            controller.session = new Session(controller.context);
            dbServices.open(controller.context);
        }
        if (controller.container == null) {
            controller.container = new MainContainer(ErrorReporter.INSTANCE);
        }
    }

    /**
     * A value of the application's manifest meta-data as a string, or null when the key is absent
     * or the package cannot be read.
     */
    public String getMetadata(String key) {
        Context ctx = context != null ? context : AppContextHolder.get();
        try {
            android.content.pm.ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The directory downloaded images are cached in, created on first use. */
    public File getImageStore() {
        Context ctx = context != null ? context : AppContextHolder.get();
        File dir = new File(ctx.getCacheDir(), "image_store");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Puts text on the clipboard as a plain-text clip labelled "link". showConfirmation shows a
     * short toast afterwards; sensitive marks the clip so the system does not preview it.
     */
    public static void copyLink(String text, boolean showConfirmation, boolean sensitive) {
        AppContext controller = instance;
        Context ctx = controller.context != null ? controller.context : AppContextHolder.get();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        android.content.ClipData clip = android.content.ClipData.newPlainText("link", text);
        if (sensitive) {
            android.os.PersistableBundle extras = new android.os.PersistableBundle();
            extras.putBoolean("android.content.extra.IS_SENSITIVE", true);
            clip.getDescription().setExtras(extras);
        }
        clipboard.setPrimaryClip(clip);
        if (showConfirmation) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> android.widget.Toast.makeText(ctx, "Link copied", android.widget.Toast.LENGTH_SHORT).show());
        }
    }

    public static BoostController getBoostController() {
        return boostController;
    }

    /** The performance marker logger (see markerLogger) as the pooled connection it is. */
    public static PooledConnection getConnection() {
        return (PooledConnection) markerLogger();
    }

    /** The performance marker logger, built on first use. */
    public static EventLogger markerLogger() {
        EventLogger logger = sMarkerLogger;
        if (logger == null) {
            synchronized (AppContext.class) {
                logger = sMarkerLogger;
                if (logger == null) {
                    logger = (EventLogger) new PipelineSupplier().get();
                    sMarkerLogger = logger;
                }
            }
        }
        return logger;
    }

    /**
     * The push and app-request events the event dispatcher hands the app controller go to the
     * current call session, which talks to the gateway; without one there is nobody to tell and
     * the event is reported.
     */
    private EventReporter sessionReporter(String what) {
        CallSession session = callSession;
        if (session instanceof EventReporter) {
            return (EventReporter) session;
        }
        ErrorReporter.INSTANCE.report((short) 2, (short) 131, "no session for " + what);
        return null;
    }

    @Override
    public void reportCode(Integer responseCode) {
        EventReporter target = sessionReporter("push permission status");
        if (target != null) {
            target.reportCode(responseCode);
        }
    }

    @Override
    public void reportError(int errorCode, int severity, String text) {
        EventReporter target = sessionReporter("push error");
        if (target != null) {
            target.reportError(errorCode, severity, text);
        }
    }

    @Override
    public void reportSession(String first, long timestamp, String second, String third, String fourth, String fifth, String sixth) {
        EventReporter target = sessionReporter("push payload");
        if (target != null) {
            target.reportSession(first, timestamp, second, third, fourth, fifth, sixth);
        }
    }

    @Override
    public void reportTag(String sessionId, String tagValue, String timestamp) {
        EventReporter target = sessionReporter("push token");
        if (target != null) {
            target.reportTag(sessionId, tagValue, timestamp);
        }
    }

    @Override
    public void reportDevice(String first, String osVersion, String screenGeometry, String dpi, String fifth, String networkInfo) {
        EventReporter target = sessionReporter("device push token");
        if (target != null) {
            target.reportDevice(first, osVersion, screenGeometry, dpi, fifth, networkInfo);
        }
    }

    /** An app request (such as a "d" debug command) goes to the call session when it takes them. */
    @Override
    public void send(String... message) {
        CallSession session = callSession;
        if (session instanceof MessageSink) {
            ((MessageSink) session).send(message);
        } else {
            ErrorReporter.INSTANCE.report((short) 2, (short) 131, "no session for app request");
        }
    }

    /** The toast shown last, so a new one can replace it. */
    private static android.widget.Toast lastToast;

    /**
     * Shows text as a toast with the application context: long or short, replacing the one shown
     * last when cancelPrevious is set, and at gravity with the offsets when atGravity is set.
     */
    public static void showToast(String text, boolean longDuration, boolean cancelPrevious, boolean atGravity,
            int gravity, int xOffset, int yOffset) {
        Context context = instance.context;
        if (context == null) {
            return;
        }
        android.widget.Toast toast = android.widget.Toast.makeText(context, text,
                longDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT);
        if (atGravity) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        if (cancelPrevious && lastToast != null) {
            lastToast.cancel();
        }
        lastToast = toast;
        toast.show();
    }
}
