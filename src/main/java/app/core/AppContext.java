package app.core;

import android.content.Context;

import java.io.File;

import com.facebook.litf.AppController$NetworkStateBroadcastReceiver;
import com.facebook.litf.FBLiteMainActivity;
import com.facebook.litf.common.AndroidDeviceUtil;
import com.facebook.litf.testing.TestRun;
import com.facebook.rti.push.service.MqttSystemBroadcastReceiver;

import core.ActivityHelper;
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
 * the account and the receivers registered for the signed-in user.
 */
public final class AppContext {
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
    /** The client session currently shown, null when none. */
    public static volatile ClientSession activeSession;
    /** No boosting in this build until a controller is installed. */
    public static volatile BoostController boostController = new NoOpBoostController();

    private static volatile EventLogger sMarkerLogger;

    public static final AppContext instance = new AppContext();
    /** The controller in its role as owner of the app's cache directories. */
    public static final AppContext cacheManager = instance;

    /** The application context; taken from AppContextHolder when this object is created. */
    public volatile Context context;
    /** The account of the signed-in user. */
    public final PrefHelper accountStore = new PrefHelper();
    /** The main activity while it exists; it sets and clears this itself. */
    public volatile FBLiteMainActivity mainActivity;
    public MqttSystemBroadcastReceiver mqttReceiver;
    public AppController$NetworkStateBroadcastReceiver networkStateReceiver;

    private AppContext() {
        this.context = AppContextHolder.application;
    }

    public FBLiteMainActivity getMainActivity() {
        return mainActivity;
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

    public static BoostController getBoostController() {
        return boostController;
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
}
