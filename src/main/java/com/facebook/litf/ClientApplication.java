/*
 * Sets up the application process at startup. The constructor registers a single instance and the
 * app config. onCreate configures preferences, builds the shared dependency container, replays
 * startup timing markers and decides the background state, then runs early login and connection
 * work, crash, ANR and app-state reporting, and a long main-process init. Work is split by process
 * name: an empty name is treated as the main process, while "videoplayer" and "browser" get their
 * own module registry setup. Most state lives in static holders such as AppContext, PrefStore,
 * EventSink.config and ExperimentGate values, and many setters throw when set twice, so each step
 * must run once and in the order onCreate calls it. onTrimMemory logs a low-memory event once the
 * dependencies are ready and forwards the trim level, and startEarlyConnectionIfNeeded schedules
 * at most one early server connection per instance and hands it to the login session.
 */
package com.facebook.litf;

import app.core.ActionType;
import app.core.ActivityClassProvider;
import core.ActivityHelper;
import core.ActivityStateCollector;
import app.core.Analytics;
import core.AnalyticsEvent;
import core.AnrConfig;
import core.AnrConfigTask;
import core.AnrDetector;
import core.AppBackgroundedProvider;
import core.AppComponentManager;
import core.AppConfigImpl;
import app.core.AppContext;
import app.core.AppContextHolder;
import app.core.AppContextProvider;
import app.core.AppForegroundState;
import app.core.AppInfoProvider;
import core.ApplicationLike;
import core.AppStartupState;
import core.AppStateCallback;
import core.AppStateCallbacks;
import core.AppStateHooks;
import core.AppStateLifecycleCallbacks;
import core.AppStateListener;
import core.AppStateLogger;
import core.AppStateLoggerConfig;
import core.AppStateLoggerExceptionHandler;
import core.AppStateLoggerFactory;
import core.AppStateLoggerFactoryImpl;
import core.AppVersion;
import core.AslForegroundProvider;
import core.AslForegroundV2Provider;
import core.BackgroundDetectException;
import app.core.BackgroundState;
import core.BaseCrashLogConfig;
import core.BaseLiteSocketFactory;
import core.BuildDetails;
import core.BuildVersion;
import core.CacheHook;
import core.CallRecorder;
import app.core.CallSession;
import app.core.ClassMarkerInitializer;
import core.ClassPreloader;
import core.ClientStartupTrigger;
import app.core.Clock;
import core.ConfigRegistry;
import core.ConnectionConfig;
import core.ContextHolder;
import core.CoreModule;
import core.CpuCounter;
import core.CrashHandler;
import core.CrashListener;
import core.CrashLogConfig;
import core.CrashReporter;
import core.CrashReporterHolder;
import core.CrashSetup;
import core.CrashStore;
import core.DataHelper;
import core.DeviceConfig;
import core.DummySocketFactory;
import app.core.EarlyConnection;
import core.EarlyConnectionPhase;
import core.EarlyConnectionRunnable;
import core.EarlyConnectionTask;
import app.core.EarlySocketConfig;
import core.EndpointProvider;
import app.core.ErrorReporter;
import core.ErrorReporting;
import core.EventBusBridge;
import core.EventBusHolder;
import app.core.EventFilter;
import app.core.EventQueue;
import core.EventSink;
import core.EventSinkConfig;
import core.EventThread;
import core.ExceptionHandlerChain;
import app.core.ExperimentGate;
import core.ExternalStorage;
import app.core.ExternalStorageHelper;
import core.FirstRunState;
import core.ForegroundHelper;
import core.ForegroundHolder;
import core.ForegroundListener;
import core.ForegroundMonitor;
import core.ForegroundScheduler;
import core.ForegroundTask;
import core.FrescoLoadFailureProvider;
import app.core.FrescoSupportChecker;
import core.Fury;
import core.FuryClock;
import core.FuryClockImpl;
import core.FuryConfig;
import core.FuryExtension;
import core.FuryForegroundListener;
import core.FuryInit;
import core.FuryLimits;
import core.FuryLimitsHolder;
import core.FurySettings;
import core.FuryState;
import app.core.HandlerExecutorFactory;
import core.HeapExpansion;
import core.Injector;
import core.IoHelper;
import core.LastMessagesProvider;
import core.LiteAppHooks;
import core.LiteExceptionHandler;
import core.LiteLifecycleTracker;
import core.LiteModule;
import core.LiteReadyState;
import app.core.LiteSocketFactory;
import app.core.LiteSocketFactoryImpl;
import core.LiteUtils;
import core.LoadedModulesProvider;
import app.core.Log2;
import app.core.Logger;
import core.LoginFlags;
import core.LoginScheduler;
import app.core.LoginSession;
import core.LoginSessionImpl;
import core.LowMemoryEvent;
import core.MarkerContext;
import core.MediaModule;
import core.MemoryStateCollector;
import app.core.MemoryTrimHelper;
import app.core.ActiveMemoryTrimHelper;
import core.MessagingModule;
import core.ModularityListener;
import core.ModuleEntry;
import core.ModuleFlags;
import core.ModuleKind;
import core.ModuleList;
import core.ModuleRegistry;
import core.ModuleSource;
import core.NativeFuryBridge;
import core.NativeLibLoader;
import app.core.NetworkConfigSetup;
import core.NetworkModule;
import core.NetworkStateCollector;
import core.NetworkStatus;
import core.NoopProfiler;
import core.NotificationProxyProvider;
import core.PackageInfoLookup;
import app.core.PacketSender;
import app.core.PerfRecorder;
import core.PlayerHook;
import core.PrefHelper;
import core.PrefMode;
import app.core.PrefStore;
import core.PrefWriterImpl;
import core.PreloadClassesRunnable;
import core.ProcessInfo;
import core.ProcessNameProvider;
import core.ProcessStateHelper;
import core.ProfilerConfig;
import core.ProfilerHolder;
import core.ProfilerImpl;
import core.ProfilerState;
import core.ProfiloModularState;
import core.ReportSendCallback;
import core.RuntimeConfig;
import app.core.RuntimeFlags;
import core.Scheduler;
import app.core.ScopedTrace;
import app.core.ScopedTraceFactory;
import core.SecondaryDexStats;
import core.ServerMetadataProvider;
import core.ServiceAllowList;
import core.SessionWatcher;
import core.SettingsChecker;
import core.SnaptuInjector;
import core.StartupCompletionListener;
import core.StartupEventListener;
import core.StartupFlagProvider;
import core.StartupPhasesProvider;
import core.StartupProcessStateProvider;
import core.StartupStageTracker;
import app.core.StartupState;
import core.StartupTiming;
import core.StartupTimings;
import core.StateHolder;
import core.StateLogFileName;
import core.StorageHelper;
import app.core.StorageInfo;
import core.StorageModule;
import core.StorageStateCollector;
import app.core.TaskDispatcher;
import core.TaskRunnable;
import core.ThreadHelper;
import core.ThreadStateCollector;
import core.ThreadUtils;
import app.core.TraceConfig;
import app.core.UdpPrimingState;
import core.UiModule;
import core.Uptime;
import core.UptimeGate;
import core.UptimeRecord;
import core.UptimeTask;
import core.VideoHooks;
import core.WatchdogConfig;
import core.WatchdogHolder;
import core.ZeroConfig;
import app.core.ZeroEvent;
import app.core.ZeroEventFactory;
import app.core.ZeroEventQueue;
import app.core.ZeroEventSink;
import core.ZeroEventSinkImpl;
import app.core.ZeroEventType;
import core.ZeroHandler;
import core.ZeroSinkImpl;
import core.ZeroStartupTask;
import core.ZeroTaskWrapper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Debug;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.analyticslite.events.NativeLibFailureEvent;
import com.facebook.breakpad.BreakpadManager;
import com.facebook.litf.common.AndroidDeviceUtil;
import com.facebook.litf.deviceid.FbLitePhoneIdStore;
import com.facebook.litf.intent.IntentScheduler;
import com.facebook.litf.service.AppInitService;
import com.facebook.litf.testing.TestRun;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ClientApplication extends ApplicationLike {
    /**
     * True only when the build fingerprint is exactly "robolectric"; ensureOnlyInstance reads it
     * to allow repeated construction in that test environment.
     */
    public static final boolean sIsRobolectric;

    public static final String TAG = "ClientApplication";
    /**
     * getClientVariant returns this value unconditionally.
     */
    public static final byte CLIENT_VARIANT_ANDROID = 11;
    public static final byte WORKLITE_CLIENT_VARIANT_ANDROID = 17;
    public static final byte CARBON_CLIENT_VARIANT_ANDROID = 24;
    public static final String COLD_START_SOURCE_APP_LAUNCH = "app_launch";
    public static final String COLD_START_SOURCE_NOTIFICATION = "notification";
    public static final String VIDEO_PLAYER_SERVICE_SUFFIX = "videoplayer";
    /**
     * Holds Clock.now() taken at the start of onCreate and stays -1 until then; onCreate later
     * emits it as the CLIENT_APPLICATION_ON_CREATE marker.
     */
    public static long clientApplicationOnCreateTime = -1L;
    /**
     * Assigned by the constructor and returned by getInstance; onMainProcessCreate goes through it
     * to start the early connection and the login base.
     */
    public static volatile ClientApplication sInstance;
    /**
     * Process-wide flag set by the first construction; any later construction outside Robolectric
     * throws in ensureOnlyInstance.
     */
    public static volatile boolean sInstanceAlreadyCreated;
    /**
     * Written only inside the synchronized ensureOnCreateCalledOnce, so a second onCreate on the
     * same object throws instead of rebuilding global state.
     */
    public volatile boolean mOnCreateCalled = false;
    /**
     * Set before the first early connection attempt, whether or not that attempt schedules
     * anything, so later triggers return at once without retrying.
     */
    public boolean mEarlyConnectionStarted = false;
    public final Application mApplicationContext;

    static
    {
        sIsRobolectric = "robolectric".equals(Build.FINGERPRINT);
        // When an earlier startup stage recorded its start time, Clock is anchored to it, so
        // elapsed times measured against Clock include work done before this class loaded;
        // otherwise the time of class loading is used.
        Long start = StartupTimings.startTimeNanos;
        Clock.startTime = start != null ? start.longValue() : System.nanoTime();
        // Runs once per class load, before any instance exists, and queues the INITIAL action on
        // the event queue.
        EventQueue.dispatch(EventQueue.getInstance(), null, null, ActionType.INITIAL, null, 0L);
    }

    public ClientApplication(Application context) {
        mApplicationContext = context;

        // Runs before the app config is touched, so a duplicate instance fails before
        // ActivityClassProvider is changed.
        ensureOnlyInstance();
        final AppConfigImpl appConfig = new AppConfigImpl();
        // The app config is a write-once global: a second assignment throws, and unlike
        // ensureOnlyInstance this check has no Robolectric exception.
        if (ActivityClassProvider.sAppConfig != null) {
            throw new IllegalStateException("An app config is already set");
        }
        ActivityClassProvider.sAppConfig = appConfig;
        // Published only after both checks have passed, so getInstance never returns an instance
        // whose registration failed.
        sInstance = this;
    }

    /**
     * With no recorded error nothing changes. Otherwise the error text is added to the
     * failed-library list under "soloader" and Fresco's native-library flag is cleared.
     * onMainProcessCreate calls this first, and its Breakpad setup is skipped under the same
     * condition.
     */
    private void checkIfSoLoaderInitFailed() {
        String mSoLoaderError = StartupTimings.soLoaderError;

        if (mSoLoaderError != null) {
            NativeLibFailureEvent.sFailedLibraries.add("soloader " + mSoLoaderError);
            FrescoSupportChecker.nativeLibsLoaded = false;
        }
    }

    public static Injector createSnaptuInjector() {
        return new SnaptuInjector();
    }

    /**
     * The lock together with the flag makes check-and-set atomic, so two threads calling onCreate
     * concurrently cannot both pass.
     */
    private synchronized void ensureOnCreateCalledOnce() {
        if (mOnCreateCalled) {
            throw new IllegalStateException(
                "onCreate called twice for a single Application instance");
        }

        mOnCreateCalled = true;
    }

    /**
     * Synchronized on the class, so the check and the set of sInstanceAlreadyCreated cannot
     * interleave across threads; under Robolectric the flag is still set but the check never
     * throws.
     */
    public static synchronized void ensureOnlyInstance() {
        if (sInstanceAlreadyCreated && !sIsRobolectric) {
            throw new IllegalStateException("Multiple instances of the Application object were created.");
        }

        sInstanceAlreadyCreated = true;
    }

    public static byte getClientVariant() {
        return CLIENT_VARIANT_ANDROID;
    }

    public static synchronized ClientApplication getInstance() {
        return sInstance;
    }

    private Runnable getPreloadClassesRunnable() {
        return new PreloadClassesRunnable(this);
    }

    /**
     * A test run with the override property forces 15; otherwise the gate value is used,
     * defaulting to 0. onMainProcessCreate starts profiling when bit 4 is set, so 15 (binary 1111)
     * starts it and the default 0 does not.
     */
    private ProfiloModularState getProfiloModularState() {
        if (TestRun.hasProperty("facebook.BuiltinLoomOverride")) {
            return new ProfiloModularState(15);
        }
        int flags = ExperimentGate.getIntOrDefault(1133, 0);
        return new ProfiloModularState(flags);
    }

    /**
     * Copies four gate values into EarlySocketConfig: the flags, the timeout (default -1), and the
     * retry count and delay (both default 0). onCreate calls this just before
     * handleEarlyLoginMessageDeps, which reads bit 4 of these flags to decide on an early socket,
     * so the two calls must stay in this order.
     */
    public static void initEarlySocketState() {
        EarlySocketConfig.flags = ExperimentGate.getInt(1291);
        EarlySocketConfig.timeoutMs = ExperimentGate.getIntOrDefault(1382, -1);
        EarlySocketConfig.retryCount = ExperimentGate.getIntOrDefault(1503, 0);
        EarlySocketConfig.delayMs = ExperimentGate.getIntOrDefault(1575, 0);
    }

    /**
     * Builds every shared helper, publishes them into static AppContext fields, installs the
     * memory trim helper, prepares the login session and finally marks Lite ready. The helpers are
     * built before the initialized check, and a second call throws at that check.
     */
    public static void initGlobalLiteDeps(ProfilerHolder profiler, Context context) {
        StartupState startupState = new StartupState();
        DeviceConfig deviceConfig = new DeviceConfig();
        TestRun testRun = TestRun.sInstance;
        FrescoSupportChecker frescoChecker = FrescoSupportChecker.getInstance();
        AndroidDeviceUtil androidDeviceUtil = new AndroidDeviceUtil();
        BuildVersion deviceBuild = new BuildVersion();
        BuildDetails buildDetails = new BuildDetails();
        // The dummy factory is chosen only when the test run carries the property.
        // startEarlyConnectionIfNeeded schedules a connection only when the stored factory is a
        // BaseLiteSocketFactory.
        LiteSocketFactory socketFactory = TestRun.hasProperty("facebook.lite.UseDummySocket")
                ? new DummySocketFactory() : new LiteSocketFactoryImpl();
        ContextHolder contextHolder = new ContextHolder(context);
        CallRecorder callRecorder = new CallRecorder();
        Analytics analytics = new Analytics();
        HandlerExecutorFactory threadUtils = new HandlerExecutorFactory();
        PerfRecorder perfTracker = new PerfRecorder();
        TaskDispatcher taskHelper = new TaskDispatcher();
        StorageHelper storageHelper = new StorageHelper(new ExternalStorageHelper(context));
        ActivityHelper activityHelper = new ActivityHelper();
        LiteAppHooks liteApp = new LiteAppHooks();
        PrefHelper prefHelper = new PrefHelper();
        DataHelper dataHelper = new DataHelper();
        IoHelper ioHelper = new IoHelper();
        EventBusBridge eventBus = new EventBusBridge();
        MemoryTrimHelper memoryHelper = new MemoryTrimHelper();
        PacketSender packetSender = new PacketSender(deviceConfig);
        ExternalStorage externalStorage = new ExternalStorage(new ExternalStorageHelper(context));
        ProcessStateHelper processState = new ProcessStateHelper();
        CrashListener crashListener = new CrashListener(new CrashStore(context));
        LoginSessionImpl loginSession = new LoginSessionImpl();
        AppInfoProvider appInfo = new AppInfoProvider();
        StartupStageTracker startupStages = new StartupStageTracker();
        ThreadHelper threadHelper = new ThreadHelper();
        StateHolder stateHolder = new StateHolder();
        ZeroEventSink zeroSink = new ZeroEventSink();
        // Throws rather than overwrite helpers that other code may already hold.
        if (AppContext.initialized) {
            throw new RuntimeException("Lite was already initialized");
        }
        AppContext.initialized = true;
        AppContext.frescoChecker = frescoChecker;
        AppContext.androidDeviceUtil = androidDeviceUtil;
        AppContext.testRun = testRun;
        AppContext.deviceBuild = deviceBuild;
        AppContext.buildDetails = buildDetails;
        AppContext.socketFactory = socketFactory;
        AppContext.contextHolder = contextHolder;
        AppContext.callRecorder = callRecorder;
        AppContext.analytics = analytics;
        AppContext.threadUtils = threadUtils;
        AppContext.startupState = startupState;
        AppContext.profiler = profiler;
        AppContext.perfTracker = perfTracker;
        AppContext.taskHelper = taskHelper;
        AppContext.storageHelper = storageHelper;
        AppContext.activityHelper = activityHelper;
        AppContext.liteApp = liteApp;
        AppContext.prefHelper = prefHelper;
        AppContext.dataHelper = dataHelper;
        AppContext.ioHelper = ioHelper;
        AppContext.eventBus = eventBus;
        AppContext.memoryHelper = memoryHelper;
        AppContext.packetSender = packetSender;
        AppContext.externalStorage = externalStorage;
        AppContext.processState = processState;
        AppContext.crashListener = crashListener;
        AppContext.loginSession = loginSession;
        AppContext.appInfo = appInfo;
        AppContext.startupStages = startupStages;
        AppContext.threadHelper = threadHelper;
        AppContext.stateHolder = stateHolder;
        AppContext.zeroSink = zeroSink;

        // MemoryTrimHelper's slot is an atomic write-once reference: compareAndSet fails if
        // anything filled it first, and that failure throws. Gate 1237 (default false) picks the
        // active helper over DEFAULT. onTrimMemory falls back to DEFAULT while the slot is still
        // empty.
        if (!MemoryTrimHelper.sInstance.compareAndSet(null,
                ExperimentGate.getBoolOrDefault(1237, false) ? new ActiveMemoryTrimHelper() : MemoryTrimHelper.DEFAULT)) {
            throw new RuntimeException("MemoryTrimHelper already initialized");
        }
        LoginSession login = AppContext.loginSession;
        login.prepare();
        // The new LoginScheduler is stored into the session's scheduler field in the same
        // expression that passes it to createLogger, so both refer to one scheduler.
        // SessionWatcher gets the session only when login is enabled.
        login.pendingLogger = login.createLogger(login.scheduler = new LoginScheduler(), LoginFlags.DEFAULT);
        if (LoginSession.isEnabled()) {
            SessionWatcher.INSTANCE.register(login);
        }
        LiteReadyState readyState = LiteReadyState.INSTANCE;
        // The flag is flipped under the object's monitor and notifyAll wakes any thread waiting on
        // it. This runs last, so waiters see every AppContext field already assigned. onTrimMemory
        // reads the same flag under the same lock.
        synchronized (readyState) {
            readyState.ready = true;
            readyState.notifyAll();
        }
    }

    /**
     * Reports how long the previous process lived, taken from preferences, and optionally
     * schedules periodic uptime sampling for this process.
     */
    public static void initUptimeReporter() {
        long nowNs = TimeUnit.MILLISECONDS.toNanos(Clock.now());
        int intervalMinutes = ExperimentGate.getIntOrDefault(813, 5);
        int fastPollingFirstPollMinutes = ExperimentGate.getIntOrDefault(1137, 1);
        int gateFlags = ExperimentGate.getInt(812);
        // Anchors Uptime to Clock by subtracting Clock.now(), converted from milliseconds to
        // nanoseconds, from System.nanoTime(). For example, Clock.now() = 250 gives startTime =
        // nanoTime - 250,000,000.
        Uptime.startTime = System.nanoTime() - nowNs;

        long uptimeNanos = PrefStore.getLong("process_uptime_nanos", 0L);
        boolean everForeground = PrefStore.getBoolean("process_uptime_ever_foreground");
        boolean startedBg = PrefStore.getBoolean("process_uptime_started_in_background");

        // The stored uptime is cleared before the record is posted, so each stored value is
        // reported at most once even if posting throws.
        PrefStore.putLong("process_uptime_nanos", 0L);

        // A stored 0 means nothing was recorded, either because the value was missing or because
        // it was already cleared, and in that case no record is posted.
        if (uptimeNanos != 0L) {
            UptimeRecord record = new UptimeRecord(uptimeNanos, everForeground, startedBg);
            EventBusHolder.INSTANCE.post(record);
        }

        // Sampling is scheduled only when the gate flags enable it, passing the first-poll value
        // (default 1) and the interval (default 5), both in minutes.
        if (UptimeGate.isEnabled(gateFlags)) {
            UptimeTask uptimeTask = new UptimeTask();
            Scheduler.INSTANCE.schedule(uptimeTask, fastPollingFirstPollMinutes, intervalMinutes, TimeUnit.MINUTES);
        }
    }

    /**
     * Main-process init, called only from onCreate between the MAIN_PROCESS_CREATE markers. In
     * order it covers the native crash handler, cold-start detection, the profiler, uptime, the
     * lifecycle tracker, the module registry, heap expansion, foreground listeners and the
     * injector, then login, connection and first-run work inside a trace, and finally the optional
     * zero startup task. Several steps write to write-once globals, so the method can run only
     * once per process.
     */
    private void onMainProcessCreate(ProfilerHolder profiler) {
        checkIfSoLoaderInitFailed();

        Context context = mApplicationContext;
        // CrashSetup.done makes native crash setup run at most once per process. It is skipped
        // entirely when an earlier stage recorded a native loader error.
        if (!CrashSetup.done && CrashSetup.isEligible()) {
            CrashSetup.done = true;
            if (StartupTimings.soLoaderError == null) {
                try {
                    // Double-checked: the unlocked test skips the lock once a crash directory
                    // exists, and inside the class lock each part is checked again, so the library
                    // is loaded and the handler installed only once even if threads race.
                    if (BreakpadManager.mCrashDirectory == null) {
                        synchronized (BreakpadManager.class) {
                            if (BreakpadManager.mNativeLibraryName == null) {
                                NativeLibLoader.load("breakpad_static");
                                BreakpadManager.mNativeLibraryName = "breakpad_static";
                            }
                            if (BreakpadManager.mCrashDirectory == null) {
                                File crashDir = context.getDir("minidumps", 0);
                                // A null directory throws out of onCreate, because only
                                // UnsatisfiedLinkError is caught below; Breakpad is never
                                // installed without a dump location.
                                if (crashDir == null) {
                                    throw new RuntimeException("Breakpad init failed to create crash directory: " + "minidumps");
                                }
                                BreakpadManager.install(
                                        crashDir.getAbsolutePath(),
                                        "",
                                        "",
                                        1536000
                                );
                                BreakpadManager.mCrashDirectory = crashDir;
                                // ORs three bits into the current minidump flags: the top bit of
                                // the long and the bits worth 2 and 4, keeping any flags already
                                // set. Current flags of 1, for example, become 0x8000000000000007.
                                BreakpadManager.setMinidumpFlags(0x8000000000000000L
                                        | BreakpadManager.getMinidumpFlags() | 2L | 4L);
                                int appVersion = AppVersion.getVersionCode();
                                BreakpadManager.setVersionInfo(appVersion, "212.0.0.6.106");
                                BreakpadManager.setCustomData("Fingerprint", Build.FINGERPRINT);
                            }
                        }
                    }
                } catch (UnsatisfiedLinkError ex) {
                    // A missing native library is not fatal: it is logged, added to the
                    // failed-library list, and startup continues without Breakpad.
                    Logger.error("ErrorReportingUtils", ex, "Failed to load breakpad, continuing without it");
                    NativeLibFailureEvent.sFailedLibraries.add("breakpad");
                }
            }
        }

        Context ctx = mApplicationContext;
        File storeDir = new File(ctx.getDir("appcomponents", 0), "versions");
        int appVersionCode = AppVersion.getVersionCode();
        // Cold start is detected by the absence of a file named after the current version code
        // under the appcomponents/versions directory; version 1234, for example, checks
        // versions/1234. This method only reads that file and never creates it.
        File versionFile = new File(storeDir, Integer.toString(appVersionCode));

        boolean isColdStart;

        if (!versionFile.exists()) {
            PackageManager pm = ctx.getPackageManager();
            int packageVersionCode;
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
                packageVersionCode = pkgInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // Package info for the app's own package is required here, and its absence throws
                // instead of guessing a version.
                throw new IllegalStateException("Can't get package info for this package.");
            }
            int internalVersion = 215453591;
            // The installed version code is compared with a built-in constant only to log a
            // warning; startup continues either way.
            if (packageVersionCode != internalVersion) {
                Log2.warn("AppComponentManager",
                        String.format(
                                Locale.US,
                                "Android PackageManager returned version code: %d, apk version code is: %d",
                                packageVersionCode, internalVersion));
            }

            isColdStart = true;
        } else {
            isColdStart = false;
        }

        // Only the cold-start path initializes AppComponentManager, passing "cold_start".
        if (isColdStart) {
            Context appContext = ctx;
            AppComponentManager.init(appContext, "cold_start");
        }

        // The choice is stored into the holder passed from onCreate, the same object
        // initGlobalLiteDeps placed in AppContext.profiler, so every holder of that reference sees
        // the real or no-op profiler.
        if (ExperimentGate.getBool(274)) {
            profiler.profiler = new ProfilerImpl(ActionType.DEFAULT);
        } else {
            profiler.profiler = new NoopProfiler();
        }

        initUptimeReporter();

        Application appCtx = mApplicationContext;
        // Seeds the tracker with five timestamps persisted by earlier runs; missing keys read as
        // -1.
        if (LiteLifecycleTracker.enabled) {
            Map<String, Long> lifecycleData = new HashMap<>();
            lifecycleData.put("last_activity_stopped_time_ms", PrefStore.getLong("lite_service_last_activity_stopped_time_ms", -1L));
            lifecycleData.put("last_activity_destroyed_time_ms", PrefStore.getLong("lite_service_last_activity_destroyed_time_ms", -1L));
            lifecycleData.put("service_last_created_time_ms", PrefStore.getLong("lite_service_last_created_time_ms", -1L));
            lifecycleData.put("service_last_destroyed_time_ms", PrefStore.getLong("lite_service_last_destroyed_time_ms", -1L));
            lifecycleData.put("service_last_task_removed_time_ms", PrefStore.getLong("lite_service_last_task_removed_time_ms", -1L));

            LiteLifecycleTracker.sInstance = new LiteLifecycleTracker(appCtx, lifecycleData);
        }

        Application classMarkerCtx = mApplicationContext;
        Object lock = ClassMarkerInitializer.LOCK;
        // The singleton is replaced while holding ClassMarkerInitializer.LOCK.
        synchronized (lock) {
            ClassMarkerInitializer.sInstance = new ClassMarkerInitializer(classMarkerCtx);
        }

        String isModularMarker = "modular";

        // This one gate value feeds ProfilerConfig and, on the modular branch,
        // TraceConfig.profilerFlags.
        int config0flags = ExperimentGate.getInt(747);
        ProfilerConfig profilerConfig = new ProfilerConfig(config0flags);

        ProfilerState.config = profilerConfig;

        ProfiloModularState profiloState = getProfiloModularState();
        // The marker is the constant "modular", so this test is true and both trace fields are
        // assigned on every run.
        boolean isModular = isModularMarker.startsWith("modular");
        if (isModular) {
            int traceConfig = ExperimentGate.getInt(770);
            TraceConfig.profilerFlags = config0flags;
            TraceConfig.traceFlags = traceConfig;
        }

        EventFilter eventFilter = EventFilter.getInstance();
        // Computed once and also passed into the listener, so the listener's logging and the
        // MODULARITY_INIT_START marker below agree.
        boolean shouldLog = eventFilter.shouldLog(EarlyConnectionPhase.MODULARITY_INIT_START);
        ModularityListener listener = new ModularityListener(this, shouldLog);
        Set moduleProviders = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new Enum[]{
                CoreModule.PROVIDER,
                ProfilerState.PROVIDER,
                NetworkModule.PROVIDER,
                LiteModule.PROVIDER,
                MessagingModule.PROVIDER,
                MediaModule.PROVIDER,
                StorageModule.PROVIDER,
                UiModule.PROVIDER
        })));

        if (shouldLog) {
            EventQueue.getInstance().markEvent(EarlyConnectionPhase.MODULARITY_INIT_START, null);
        }

        // The main process passes the modularity listener, all eight providers and true as the
        // last argument. The videoplayer and browser branches in onCreate pass null, an empty set
        // and isMainProcess instead.
        ConfigRegistry.init(
                mApplicationContext,
                ModuleRegistry.DEFAULT,
                listener,
                Collections.unmodifiableSet(ModuleList.INSTANCE.list),
                moduleProviders,
                true
        );

        // Bit test on the profiler flags: 5 (binary 101) has bit 4 set and starts profiling, while
        // 3 (binary 011) does not.
        boolean isProfiloEnabled = (profiloState.flags & 4) != 0;
        if (isProfiloEnabled) {
            TestRun.startProfiling();
        }

        EventQueue.getInstance().markEvent(EarlyConnectionPhase.PROFILO_END, null);

        RuntimeFlags.vmFlag = TestRun.getCurrentRun();

        // Dalvik reports a VM version starting with 0. or 1.
        String vmVersion = System.getProperty("java.vm.version");
        final boolean isDalvik = (vmVersion != null) && (vmVersion.startsWith("1.") || vmVersion.startsWith("0."));

        try {
            // Runs only on Dalvik and only when the manifest did not ask for a large heap.
            // Reflection is needed because VMRuntime is not part of the public SDK, and any
            // failure, including a missing class or method, falls into the catch.
            if (isDalvik && (AppContextHolder.get().getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) == 0) {
                Class<?> runtimeCls = Class.forName("dalvik.system.VMRuntime");
                runtimeCls.getMethod("clearGrowthLimit").invoke(runtimeCls.getMethod("getRuntime").invoke(null));
            }
        } catch (Throwable ignored) {
            // heap expansion is best effort
        }

        // Runs whether or not the Dalvik branch above was taken.
        HeapExpansion.run();

        EventQueue.getInstance().markEvent(EarlyConnectionPhase.HEAP_EXPANSION_END, null);

        Boolean listenerFlag = Boolean.valueOf(ExperimentGate.getBool(913));
        // With gate 913 on, the listener is kept in ForegroundHolder and registered for foreground
        // changes.
        if (listenerFlag) {
            ForegroundListener fgListener = ForegroundHolder.instance = new ForegroundListener();
            AppForegroundState.listeners.add(fgListener);
        }

        boolean hasMonitorFlag = ExperimentGate.getBool(1744);
        // The monitor is created lazily at most once and registered. A task is scheduled only if
        // ForegroundHelper currently has a scheduler, using the gate values as its duration and
        // interval in seconds.
        if (hasMonitorFlag) {
            if (ForegroundMonitor.sInstance == null) {
                ForegroundMonitor.sInstance = new ForegroundMonitor();
            }
            ForegroundMonitor monitor = ForegroundMonitor.sInstance;
            AppForegroundState.listeners.add(monitor);
            ForegroundScheduler current = ForegroundHelper.getInstance().current();
            if (current != null) {
                int durationSec = ExperimentGate.getInt(1742);
                int intervalSec = ExperimentGate.getInt(1743);
                ForegroundTask task = new ForegroundTask(durationSec, intervalSec, TimeUnit.SECONDS);
                current.schedule(5, task);
            }
        }

        SnaptuInjector snaptuInjector = new SnaptuInjector();
        // Write-once: a second assignment fails with AssertionError, which is another reason this
        // method may run only once per process.
        if (Injector.sInstance != null) {
            throw new AssertionError("Injector is already set");
        }
        Injector.sInstance = snaptuInjector;

        EventQueue.getInstance().markEvent(EarlyConnectionPhase.SNAPTU_INJECTOR_END, null);

        AppContext appContainer = AppContext.instance;
        Context appContext = AppContextHolder.get();
        // The trace is opened before the try and closed on both paths: after the try on success,
        // and in the catch's finally on failure before the throwable propagates.
        ScopedTrace black_box_event = ScopedTraceFactory.create(19922970);
        try {
            // Prefers the application context and falls back to the holder's context when
            // getApplicationContext returns null.
            appContainer.context = appContext.getApplicationContext() == null
                    ? appContext : appContext.getApplicationContext();

            Clock.mark(AppStartupState.ON_APP_CREATE);

            EventQueue.getInstance().markEvent(EarlyConnectionPhase.APP_CONTROLLER_ON_CREATE_START, null);

            AppContext.startupStages.advance(1);

            // Taken once, so the early connection and the eager login connect below act on the
            // same snapshot of the background state.
            boolean isForeground = !BackgroundState.isBackground();

            if (isForeground) {
                ClientApplication instance = getInstance();
                ClientStartupTrigger trigger = ClientStartupTrigger.ON_APP_CREATE;
                CallSession callSession = appContainer.callSession;
                // Uses the ON_APP_CREATE trigger and the call session's marker context when one
                // exists. If handleEarlyLoginMessageDeps already started a connection, the call
                // returns at once.
                instance.startEarlyConnectionIfNeeded(trigger, callSession != null ? callSession.markerContext : null);
            }

            // Bit 0x10 splits the login base between two places: when set,
            // handleEarlyLoginMessageDeps already built it in onCreate; when clear, it is built
            // here. Both paths run only in the main process, so the base is built exactly once;
            // for example, flags 0x10 build it early and flags 0 build it here.
            if ((EventSink.config.flags & 0x10) == 0) {
                getInstance().initLoginMessageBase();
            }

            if (isForeground) {
                LoginSession session = AppContext.loginSession;
                // Connects only when login is enabled, flag bit 4 is set and the session is not
                // yet established; the established check skips a second connect after the early
                // path in handleEarlyLoginMessageDeps.
                if (LoginSession.isEnabled() && (EventSink.config.flags & 4) != 0 && !session.established) {
                    session.connect();
                }
            }

            ProcessInfo.init(appContainer.context);

            // run states: 0 = not yet recorded, 1 = first run after install, 2 = later runs
            synchronized (FirstRunState.class) {
                // Traced cases: stored 0 on a fresh install writes 1 and marks the first run; the
                // next launch reads 1 and writes 2; stored 0 after an update writes 2 directly;
                // stored 2 writes nothing; any other stored value throws.
                int runState = PrefStore.getInt("first_app_run_state", 0);
                int newState = 2;
                if (runState != 0) {
                    if (runState != 1 && runState != 2) {
                        throw new IllegalStateException("Invalid value read from FirstRunState " + Integer.toString(runState));
                    }
                } else {
                    PackageManager packageManager = appContext.getPackageManager();
                    boolean isFirst;
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                        // firstInstallTime equals lastUpdateTime only while the app has not been
                        // updated since install, so an app seen for the first time after an update
                        // counts as a later run.
                        isFirst = packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                    if (isFirst) {
                        // The installation funnel state is reset to 0 only on a genuine first run.
                        PrefStore.putInt("log_installation_funnel_state", 0);
                        newState = 1;
                    }
                }
                // Writes only when the state changed, so steady-state launches cost no preference
                // write.
                if (runState != newState) {
                    PrefStore.putInt("first_app_run_state", newState);
                }
                FirstRunState.isFirstRun = newState == 1;
                FirstRunState.done = true;
            }

            IntentScheduler.init(appContext);

            // Same split as bit 0x10 above: bit 0x80 set means handleEarlyLoginMessageDeps already
            // queued the precompute, and clear means it is queued here.
            if ((EventSink.config.flags & 0x80) == 0) {
                preComputeLoginMessageDependencies();
            }

            EventBusHolder bus = EventBusHolder.INSTANCE;
            bus.post(new StartupEventListener());
            bus.post(new StartupCompletionListener());

            EventQueue.getInstance().markEvent(EarlyConnectionPhase.APP_CONTROLLER_ON_CREATE_END, null);

            // The service starts when the app is in the background or flag bit 1 is clear, and
            // never when bit 0x20 is set. For example, foreground with flags 1 skips it,
            // background with flags 1 starts it, and any state with 0x20 skips it.
            if ((!isForeground || (AppInitService.sConfig.flags & 1) == 0)
                    && (AppInitService.sConfig.flags & 0x20) == 0) {
                AppInitService.start(appContext, isForeground);
            }

            // The container's listener is registered last, after the service has started.
            AppStateHooks.listeners.add(appContainer.listener);
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                try {
                    black_box_event.close();
                } catch (Throwable ignored) {
                    // the original failure is the one rethrown
                }
            }
        }
        // Success path of the trace close; the failure path closed it in the catch above.
        black_box_event.close();

        // Reads the same gate as initLoginMessageBase; the zero startup task runs only when gate
        // 463 is on (default false), through a wrapper over the default executor.
        int configFlags = ExperimentGate.getInt(1450);
        ZeroConfig zeroConfig = new ZeroConfig(configFlags);

        if (ExperimentGate.getBoolOrDefault(463, false)) {
            ZeroStartupTask task = new ZeroStartupTask(this, zeroConfig);
            ZeroTaskWrapper wrapper = new ZeroTaskWrapper(ThreadUtils.sDefaultExecutor, 10);
            wrapper.run(task);
        }
    }

    /**
     * Queues TaskRunnable on LiteUtils' background runner and returns without waiting for it.
     */
    public static void preComputeLoginMessageDependencies() {
        LiteUtils.INSTANCE.runOnBackground(new TaskRunnable());
    }

    public ActivityClassProvider createSnaptuAppConfig() {
        return new AppConfigImpl();
    }

    /**
     * Early half of the login setup, called from onCreate for the main process only and before
     * onMainProcessCreate. Bits 0x10 and 0x80 of EventSink.config.flags decide whether the login
     * base and the precompute happen here or later in onMainProcessCreate. For example, flags 0x30
     * in the foreground build the base here, try the early socket, and connect the session.
     */
    public void handleEarlyLoginMessageDeps() {
        EventSinkConfig config = EventSink.config;

        boolean shouldInitLogin = (config.flags & 0x10) != 0;
        if (shouldInitLogin) {
            initLoginMessageBase();

            boolean isEarlyConnectionEnabled = (config.flags & 0x20) != 0;
            if (isEarlyConnectionEnabled && !BackgroundState.isBackground()) {
                // The early socket needs a task stored by an earlier stage, Fresco enabled, and
                // bit 4 of EarlySocketConfig.flags, which initEarlySocketState has just filled.
                if (StartupTimings.earlyTask != null && StartupTimings.frescoEnabled) {
                    boolean earlySocketAllowed = (EarlySocketConfig.flags & 4) != 0;
                    if (earlySocketAllowed) {
                        startEarlyConnectionIfNeeded(ClientStartupTrigger.CLIENT_APPLICATION_ON_CREATE, null);
                    }
                }
                LoginSession session = AppContext.loginSession;
                // On this path the session connects whenever the app is in the foreground, even
                // when no early socket was started.
                if (!session.established) {
                    session.connect();
                }
            }
        }

        boolean shouldPrecompute = (config.flags & 0x80) != 0;
        if (shouldPrecompute) {
            preComputeLoginMessageDependencies();
        }
    }

    /**
     * Builds the login session's event thread and sink; it must run once per process, from either
     * handleEarlyLoginMessageDeps or onMainProcessCreate.
     */
    public void initLoginMessageBase() {
        boolean useCustomPriority = ExperimentGate.getBool(1517);
        // The default is -5 and gate 1517 allows an override from gate 1520; on Android, lower
        // priority values get more CPU time.
        int threadPriority = -5;
        if (useCustomPriority) {
            threadPriority = ExperimentGate.getIntOrDefault(1520, -5);
        }

        EventThread backgroundThread = new EventThread(new HandlerThread("event_thread", threadPriority));

        int zeroConfigFlags = ExperimentGate.getInt(1450);
        boolean enableZeroQueue = (new ZeroConfig(zeroConfigFlags).flags & 1) != 0;
        // When bit 1 of the zero config is set, a ZeroHandler is installed and the class-preload
        // runnable is queued as the thread's first event, before the sink exists.
        if (enableZeroQueue) {
            ZeroHandler zeroHandler = new ZeroHandler();
            backgroundThread.handler = zeroHandler;
            PreloadClassesRunnable preloadRunnable = new PreloadClassesRunnable(this);

            ZeroEvent ev = ZeroEventFactory.create(ZeroEventType.RUNNABLE);
            ev.runnable = preloadRunnable;

            backgroundThread.enqueue(ev);
        }

        AppContext.loginSession.eventSink = new EventSink(
                new ZeroEventSinkImpl(),
                backgroundThread,
                new ZeroSinkImpl(),
                UdpPrimingState.getInstance()
        );

        // Bit 1 of EventSink.config.flags submits the new sink's session to the zero event queue,
        // with both boolean arguments true.
        boolean shouldSubmitRecord = (EventSink.config.flags & 1) != 0;
        if (shouldSubmitRecord) {
            ZeroEventQueue.INSTANCE.submit(AppContext.loginSession.eventSink.session, true, true);
        }
    }

    @Override
    public void onCreate() {
        // Runs first, so a repeated onCreate throws before any global state changes.
        ensureOnCreateCalledOnce();
        ClientApplication.clientApplicationOnCreateTime = Clock.now();
        Application ctx = mApplicationContext;
        if (ctx == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        // AppContextHolder and PrefStore are configured before initGlobalLiteDeps, and later steps
        // here, such as the uptime reporter, the first-run state and the crash user id, read
        // preferences through PrefStore.
        AppContextHolder.application = ctx;
        AppContextHolder.contextProvider = new AppContextProvider(AppContextHolder.application);
        String packageName = mApplicationContext.getPackageName();
        PrefWriterImpl prefWriter = new PrefWriterImpl();
        PrefMode mode = PrefMode.STANDARD;
        PrefStore.writer = prefWriter;
        PrefStore.packageName = packageName;
        PrefStore.mode = mode;
        // Taken before the dependencies are built, so LITE_INIT_START carries the time before
        // initGlobalLiteDeps and LITE_INIT_END is stamped after it.
        long liteInitStart = Clock.now();
        ProfilerHolder profilerHolder = new ProfilerHolder();
        initGlobalLiteDeps(
                profilerHolder,
                mApplicationContext
        );
        EventQueue.getInstance().markEventFull(EarlyConnectionPhase.LITE_INIT_START, liteInitStart, null, null);
        EventQueue.getInstance().markEventNow(EarlyConnectionPhase.LITE_INIT_END);

        long appCreateTime = ClientApplication.clientApplicationOnCreateTime;

        Long t0_start = StartupTimings.timing0 == null ? null : StartupTimings.timing0.start;
        if (t0_start != null) {
            // The pattern repeats below: a timing recorded by an earlier stage is converted with
            // Clock.elapsed and clamped at zero, so -3 becomes 0. A missing, null timing emits no
            // marker.
            long elapsed = Math.max(Clock.elapsed(t0_start.longValue()), 0L);
            EventQueue.getInstance().markEventWithTime(EarlyConnectionPhase.PRE_SECONDARY_DEX_MARKER, elapsed, null);
        }

        // Secondary dex markers are emitted only when the filter allows; the unpacked flag rides
        // on the end marker alone.
        if (EventFilter.getInstance().shouldLog(EarlyConnectionPhase.START_SECONDARY_DEX_LOAD)) {
            long dexStart = SecondaryDexStats.startTime;
            long dexEnd = SecondaryDexStats.endTime;
            boolean unpacked = SecondaryDexStats.unpacked;

            Map<String, Object> extras = new HashMap<>();
            extras.put("secondary_dex_unpacked", unpacked);

            long elapsedStart = Math.max(Clock.elapsed(dexStart), 0L);
            EventQueue.getInstance().markEventFull(EarlyConnectionPhase.START_SECONDARY_DEX_LOAD, elapsedStart, null, null);

            long elapsedEnd = Math.max(Clock.elapsed(dexEnd), 0L);
            EventQueue.getInstance().markEventFull(EarlyConnectionPhase.END_SECONDARY_DEX_LOAD, elapsedEnd, extras, null);
        }

        EventQueue.getInstance().markEventWithTime(EarlyConnectionPhase.CLIENT_APPLICATION_ON_CREATE, appCreateTime, null);

        Long verifyPre = LeanClientApplication.sLeanClientApplicationPreVerifyTime;
        Long verifyPost = LeanClientApplication.sLeanClientApplicationPostVerifyTime;
        boolean isVerifyEnabled = (RuntimeConfig.flags.value & 2L) != 0L;

        // Both verify markers need bit 2 of the runtime flags and both recorded times; if either
        // time is missing, neither marker is sent.
        if (isVerifyEnabled && verifyPre != null && verifyPost != null) {
            long preElapsed = Math.max(Clock.elapsed(verifyPre.longValue()), 0L);
            EventQueue.getInstance().markEventWithTime(EarlyConnectionPhase.CLIENT_APPLICATION_PRE_VERIFY_TIME, preElapsed, null);
            long postElapsed = Math.max(Clock.elapsed(verifyPost.longValue()), 0L);
            EventQueue.getInstance().markEventWithTime(EarlyConnectionPhase.CLIENT_APPLICATION_POST_VERIFY_TIME, postElapsed, null);
        }

        if (EventFilter.getInstance().shouldLog(EarlyConnectionPhase.SHARED_PREFERENCES_FIRST_ACCESS_START)) {
            Long prefStart = StartupTimings.prefStart;
            Long prefEnd = StartupTimings.prefEnd;
            if (prefStart != null && prefEnd != null) {
                long elapsedStart = Math.max(Clock.elapsed(prefStart.longValue()), 0L);
                EventQueue.getInstance().markEventFull(EarlyConnectionPhase.SHARED_PREFERENCES_FIRST_ACCESS_START, elapsedStart, null, null);

                long elapsedEnd = Math.max(Clock.elapsed(prefEnd.longValue()), 0L);
                EventQueue.getInstance().markEventFull(EarlyConnectionPhase.SHARED_PREFERENCES_FIRST_ACCESS_END, elapsedEnd, null, null);
            }
        }

        // Start and end are read separately, so either UDP priming marker can be sent without the
        // other.
        StartupTiming timing = StartupTimings.udpPriming;
        Long uppStart = timing == null ? null : timing.start;
        if (uppStart != null) {
            long elapsed = Math.max(Clock.elapsed(uppStart.longValue()), 0L);
            EventQueue.getInstance().markEventWithTime(EarlyConnectionPhase.UDP_PRIMING_START, elapsed, null);
        }

        timing = StartupTimings.udpPriming;
        Long uppEnd = timing == null ? null : timing.end;
        if (uppEnd != null) {
            long elapsed = Math.max(Clock.elapsed(uppEnd.longValue()), 0L);
            EventQueue.getInstance().markEventWithTime(EarlyConnectionPhase.UDP_PRIMING_END, elapsed, null);
        }

        timing = StartupTimings.errorReporter;
        Long errorReporterEnd = timing == null ? null : timing.end;
        if (errorReporterEnd != null) {
            long elapsed = Math.max(Clock.elapsed(errorReporterEnd.longValue()), 0L);
            EventQueue.getInstance().markEventWithTime(EarlyConnectionPhase.INIT_ERROR_REPORTER_END, elapsed, null);
        }

        timing = StartupTimings.soLoader;
        Long soLoaderEnd = timing == null ? null : timing.end;
        if (soLoaderEnd != null) {
            long elapsed = Math.max(Clock.elapsed(soLoaderEnd.longValue()), 0L);
            EventQueue.getInstance().markEventWithTime(EarlyConnectionPhase.FB_SO_LOADER_INIT_END, elapsed, null);
        }

        timing = StartupTimings.foreground;
        Long fgStart = timing == null ? null : timing.start;
        if (fgStart != null) {
            long elapsed = Math.max(Clock.elapsed(fgStart.longValue()), 0L);
            EventQueue.getInstance().markEventWithTime(EarlyConnectionPhase.FOREGROUND_DETECTION_START, elapsed, null);
        }

        timing = StartupTimings.foreground;
        Long fgEnd = timing == null ? null : timing.end;
        if (fgEnd != null) {
            long elapsed = Math.max(Clock.elapsed(fgEnd.longValue()), 0L);
            EventQueue.getInstance().markEventWithTime(EarlyConnectionPhase.FOREGROUND_DETECTION_END, elapsed, null);
        }

        timing = StartupTimings.earlySocket;
        Long earlySocketStart = timing == null ? null : timing.start;
        if (earlySocketStart != null) {
            long elapsed = Math.max(Clock.elapsed(earlySocketStart.longValue()), 0L);
            EventQueue.getInstance().markEventWithTime(EarlyConnectionPhase.EARLY_SOCKET_TASK_START, elapsed, null);
        }

        String processName = ProcessInfo.getProcessName(mApplicationContext);
        String aslSessionId = "";
        // The code treats an empty process name as the main process; the same name is compared
        // below with "videoplayer" and "browser", so each of these branches applies to a different
        // process name.
        boolean isMainProcess = processName.equals("");
        // Background state is decided once per process, guarded by BackgroundState.initialized.
        if (!BackgroundState.initialized) {
            BackgroundState.initialized = true;
            if (isMainProcess) {
                Integer maybeInt;
                try {
                    // lets the checked exception be caught here
                    if (false) {
                        throw (BackgroundDetectException) null;
                    }
                    // The initial state comes from network connectivity, ON or OFF; an exception
                    // is reported with code 443 and leaves the state NONE.
                    maybeInt = NetworkStatus.getInstance().isConnected() ? ActionType.ON : ActionType.OFF;
                } catch (BackgroundDetectException e) {
                    ErrorReporter.INSTANCE.report((short) 443, e.getMessage(), e);
                    maybeInt = ActionType.NONE;
                }
                BackgroundState.setState(maybeInt);
                BackgroundState detector = new BackgroundState();
                // The detector runs on a handler over the main looper, and the started flag is
                // raised only after scheduling succeeds.
                HandlerExecutorFactory.createHandlerExecutor(
                        "BACKGROUND-STARTUP-DETECTOR",
                        Looper.getMainLooper(),
                        detector
                ).schedule(49181, 0, 0, null);
                BackgroundState.started = true;
            } else {
                // Processes other than the main one get DEFAULT and no detector.
                BackgroundState.setState(ActionType.DEFAULT);
            }
        }

        if (isMainProcess) {
            // The early socket flags must be filled before handleEarlyLoginMessageDeps reads them.
            initEarlySocketState();
            handleEarlyLoginMessageDeps();
        }

        Application reportingContext = mApplicationContext;
        // Error reporting is configured at most once per process, and only for eligible setups.
        if (!CrashSetup.errorReportingStarted) {
            CrashSetup.errorReportingStarted = true;
            try {
                Class.forName("android.os.AsyncTask");
            } catch (Throwable ignored) {
                // only preloads the class
            }
            if (CrashSetup.isEligible()) {
                boolean extraReportingEnabled = ExperimentGate.getBoolOrDefault(619, false);
                String appId = ActivityClassProvider.getAppConfig().getAppId();
                Long processStart = StartupTimings.startUptimeMillis;
                // Report timestamps start from the earlier stage's uptime when it exists,
                // otherwise from now.
                long startUptime = processStart != null ? processStart.longValue() : SystemClock.uptimeMillis();
                boolean anrEnabled = ExperimentGate.getBoolOrDefault(277, false);
                // The report endpoint is a fixed base URI with the app id appended as one path
                // segment; ANR and extra reporting come from gates 277 and 619, both defaulting to
                // false.
                CrashLogConfig reportConfig = new CrashLogConfig(reportingContext,
                        Uri.parse("https://crash-reports.example/mobile/generic_android_crash_logs/").buildUpon()
                                .appendPath(appId).build().toString(), anrEnabled, extraReportingEnabled);
                CrashReporter reporter = ErrorReporting.init(reportConfig, startUptime, new ReportSendCallback());
                // LiteExceptionHandler is registered with priority -100, and
                // AppStateLoggerExceptionHandler below with 100.
                ExceptionHandlerChain.register(new LiteExceptionHandler(), -100);
                CrashReporter.putCustomData("app", ActivityClassProvider.getAppConfig().getAppName());
                CrashReporter.putCustomData("fb_app_id", appId);
                CrashReporter.putCustomData("marauder_device_id", FbLitePhoneIdStore.getInstance().getPhoneId().value);
                reporter.registerDataProvider("app_backgrounded", new AppBackgroundedProvider());
                reporter.registerDataProvider("LOADED_APPLICATION_MODULES", new LoadedModulesProvider());
                reporter.registerDataProvider("LAST_MESSAGES_RECEIVED", new LastMessagesProvider());
                reporter.registerDataProvider("is_during_startup", new StartupFlagProvider());
                reporter.registerDataProvider("process_state_during_startup", new StartupProcessStateProvider());
                reporter.registerDataProvider("endpoint", new EndpointProvider());
                reporter.registerDataProvider("fresco_experiment_shouldUseFresco__didLibLoadFail", new FrescoLoadFailureProvider());
                reporter.registerDataProvider("server_metadata", new ServerMetadataProvider());
                reporter.registerDataProvider("startup_phases", new StartupPhasesProvider());
                if (ExperimentGate.getBool(1700)) {
                    reporter.registerDataProvider("notification_proxy_activity", new NotificationProxyProvider());
                }
                long storedUserId = PrefStore.getStoredUserId();
                // A stored id of 0 means no user, so reports then carry a null id.
                reporter.userId = storedUserId != 0L ? Long.toString(storedUserId) : null;
                // Installed after every provider is registered, so uncaught exceptions from here
                // on go through CrashHandler with the full set of providers.
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(reporter));
                anrSetup:
                {
                    // With ANR reporting on, the config is refreshed on a background thread, any
                    // live detector is told of it, and, if the reporting config enables ANR, the
                    // detector keys are written and a detector is started at most once under
                    // anrLock.
                    if (anrEnabled) {
                        AnrConfig anrConfig = CrashSetup.anrConfig;
                        AnrConfigTask anrConfigTask = new AnrConfigTask(anrConfig);
                        LiteUtils.INSTANCE.runOnBackground(anrConfigTask);
                        AnrDetector detector = ErrorReporting.anrDetector;
                        if (detector != null) {
                            detector.onConfigChanged(anrConfig);
                        }
                        if (ErrorReporting.config.anrEnabled) {
                            ErrorReporting.setAnrBool("anr_gk_cached", anrConfig.isGateEnabled());
                            ErrorReporting.setAnrBool("should_upload_system_anr_traces_gk_cached", false);
                            ErrorReporting.setAnrBool("should_dedup_disk_persistence_gk_cached", false);
                            ErrorReporting.setAnrInt("android_anr_detector_to_use", 5);
                            ErrorReporting.setAnrBool("run_anr_detector_on_browser_process", false);
                            ErrorReporting.setAnrInt("error_monitor_check_interval", ExperimentGate.getIntOrDefault(1231, 1000));
                            ErrorReporting.setAnrBool("should_report_soft_errors", false);
                            ErrorReporting.setAnrBool("log_on_signal_handler", false);
                            ErrorReporting.setAnrBool("avoid_mutex_on_signal_handler", false);
                            ErrorReporting.setAnrInt("anr_recovery_timeout", -1);
                            ErrorReporting.setAnrBool("record_signal_time", false);
                            ErrorReporting.setAnrBool("log_position_anr_trace_file", false);
                            ErrorReporting.setAnrInt("expiration_timeout_main_thread_unblocked", 0);
                            ErrorReporting.setAnrInt("foreground_check_period", 5);
                            CrashReporter crashReporter = CrashReporterHolder.sInstance;
                            boolean startedHere;
                            synchronized (ErrorReporting.anrLock) {
                                startedHere = false;
                                // A detector is started only when none exists; if starting leaves
                                // it null, the break skips applying the config and assigning
                                // crashReporter.anrConfig.
                                if (ErrorReporting.anrDetector == null) {
                                    startedHere = true;
                                    Context context = ((BaseCrashLogConfig) ErrorReporting.config).context;
                                    String detectorProcessName = ProcessNameProvider.getInstance().processName;
                                    ErrorReporting.startAnrDetector(context, crashReporter,
                                            detectorProcessName == null ? "unknown" : detectorProcessName);
                                    if (ErrorReporting.anrDetector == null) {
                                        break anrSetup;
                                    }
                                }
                                // Applied under the lock whether the detector was started here or
                                // already existed.
                                ErrorReporting.anrState.config = anrConfig;
                                ErrorReporting.anrDetector.applyConfig(anrConfig);
                            }
                            crashReporter.anrConfig = anrConfig;
                            if (startedHere) {
                                // waits for a concurrent detector start to finish
                                synchronized (ErrorReporting.startLock) {
                                }
                            }
                        }
                    }
                }
                // The app state logger is built only for the main process and only when bit 1 of
                // its settings is set; the session id lookup below runs for the main process
                // either way.
                if ("".equals(ProcessInfo.getProcessName(reportingContext))) {
                    if ((AppStateLoggerConfig.settings.flags & 1) != 0) {
                        ProcessNameProvider nameProvider = ProcessNameProvider.getInstance();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        AppStateListener stateListener = AppStateLoggerConfig.listener;
                        AppStateCallback stateCallback = AppStateCallbacks.INSTANCE;
                        String loggerProcessName = nameProvider.processName;
                        if (loggerProcessName == null) {
                            loggerProcessName = "unknown";
                        }
                        if (reportingContext == null) {
                            throw new RuntimeException("Must provide a valid context");
                        }
                        // Five built-in collectors feed the logger.
                        List collectors = new ArrayList<>();
                        collectors.add(new ActivityStateCollector());
                        collectors.add(new MemoryStateCollector());
                        collectors.add(new NetworkStateCollector());
                        collectors.add(new StorageStateCollector());
                        collectors.add(new ThreadStateCollector());
                        collectors.addAll(new ArrayList());
                        boolean writeFreeDiskSpace = SettingsChecker.isEnabled(reportingContext, "app_state_log_write_free_internal_disk_space");
                        // Throws if a logger is already registered, then installs the factory. The
                        // logger itself is published under the same lock only after it is built
                        // and its exception handler registered.
                        synchronized (AppStateLogger.LOCK) {
                            if (AppStateLogger.sInstance != null) {
                                throw new IllegalStateException("An application has already been registered with AppStateLogger");
                            }
                            AppStateLoggerFactory.sInstance = new AppStateLoggerFactoryImpl();
                        }
                        ActivityManager activityManager = (ActivityManager) reportingContext.getSystemService("activity");
                        SecureRandom random = new SecureRandom();
                        // Stays -1 when no parsable id is stored.
                        long storedId = -1L;
                        try {
                            String string = reportingContext.getSharedPreferences("acra_criticaldata_store", 0)
                                    .getString("USER_ID", "");
                            if (string != null) {
                                storedId = Long.parseLong(string);
                            }
                        } catch (NumberFormatException ignored) {
                            // no stored id
                        }
                        // Combines randomness with process state: the high 64 bits are random XOR
                        // uptime, and the low 64 bits are the stored id XOR random.
                        UUID uuid = new UUID(random.nextLong() ^ uptimeMillis, storedId ^ random.nextLong());
                        File logDir = reportingContext.getDir("state_logs", 0);
                        int myPid = android.os.Process.myPid();
                        // Colons in the process name become underscores, so "app:remote" yields a
                        // name that starts with "app_remote_", then the UUID, then the current
                        // suffix.
                        String logName = loggerProcessName.replace(':', '_') + "_" + uuid.toString()
                                + StateLogFileName.suffix(StateLogFileName.CURRENT);
                        File logFile = new File(logDir, logName);
                        PackageManager packageManager = reportingContext.getPackageManager();
                        ApplicationInfo applicationInfo = reportingContext.getApplicationInfo();
                        PackageInfoLookup lookup = new PackageInfoLookup(packageManager, applicationInfo);
                        String ownPackageName = reportingContext.getPackageName();
                        PackageInfo info = null;
                        // A missing package gives null info. A RuntimeException caused by
                        // DeadObjectException, meaning the system process died, is also treated as
                        // missing, and any other RuntimeException is rethrown.
                        try {
                            info = lookup.packageManager.getPackageInfo(ownPackageName, 0);
                        } catch (PackageManager.NameNotFoundException ignored) {
                            // treated as missing package info
                        } catch (RuntimeException e) {
                            if (!(e.getCause() instanceof DeadObjectException)) {
                                throw e;
                            }
                            info = null;
                        }
                        if (info != null) {
                            ApplicationInfo installedInfo = info.applicationInfo;
                            int ownUid = lookup.applicationInfo.uid;
                            int installedUid = installedInfo.uid;
                            boolean sameSigner;
                            // Package info whose uid differs from the running app's counts only
                            // when the signatures match; otherwise it is dropped.
                            if (ownUid != installedUid) {
                                sameSigner = lookup.packageManager.checkSignatures(ownUid, installedUid)
                                        == PackageManager.SIGNATURE_MATCH;
                            } else {
                                sameSigner = true;
                            }
                            if (!sameSigner) {
                                info = null;
                            }
                        }
                        String versionName;
                        long lastUpdateTime;
                        int versionCode;
                        // Without trusted info the logger gets "UNKNOWN", version -1 and update
                        // time 0.
                        if (info != null) {
                            versionName = info.versionName;
                            versionCode = info.versionCode;
                            lastUpdateTime = info.lastUpdateTime;
                        } else {
                            Log2.error("AppStateLoggerCore", "Could not find package info");
                            versionName = "UNKNOWN";
                            lastUpdateTime = 0L;
                            versionCode = -1;
                        }
                        String installerPackageName;
                        // A null PackageManager or a null installer both become an empty installer
                        // name.
                        if (packageManager == null
                                || (installerPackageName = packageManager.getInstallerPackageName(ownPackageName)) == null) {
                            installerPackageName = "";
                        }
                        AppStateLogger logger = new AppStateLogger(myPid, versionName, versionCode, installerPackageName,
                                uptimeMillis, lastUpdateTime, stateListener, logFile, activityManager, reportingContext,
                                stateCallback, uuid.toString(), loggerProcessName, writeFreeDiskSpace, collectors);
                        reportingContext.registerActivityLifecycleCallbacks(new AppStateLifecycleCallbacks(logger));
                        // Write-once: a second initialization throws before registering another
                        // handler.
                        if (AppStateLoggerExceptionHandler.sInstance != null) {
                            throw new IllegalStateException("AppStateLoggerExceptionHandler can only be initialized once");
                        }
                        ExceptionHandlerChain.register(AppStateLoggerExceptionHandler.sInstance = new AppStateLoggerExceptionHandler(), 100);
                        synchronized (AppStateLogger.LOCK) {
                            AppStateLogger.sInstance = logger;
                        }
                    }
                    aslSession:
                    {
                        // Without a registered logger the error is logged, the session id stays
                        // empty and the ASL providers below are skipped.
                        synchronized (AppStateLogger.LOCK) {
                            if (AppStateLogger.sInstance == null) {
                                Log2.error("AppStateLoggerCore", "AppStateLogger is not ready yet");
                                break aslSession;
                            }
                        }
                        aslSessionId = AppStateLogger.sInstance.sessionId;
                    }
                    if (!aslSessionId.isEmpty()) {
                        CrashReporter.putCustomData("ASL_SESSION_ID", aslSessionId);
                        reporter.registerDataProvider("asl_app_in_foreground", new AslForegroundProvider());
                        reporter.registerDataProvider("asl_app_in_foreground_v2", new AslForegroundV2Provider());
                    }
                }
            }
        }

        // The Fury listener is added on every onCreate, but Fury setup is guarded by two atomic
        // flags, so it runs at most once per process even if onCreate races.
        FuryForegroundListener furyListener = new FuryForegroundListener();
        AppForegroundState.listeners.add(furyListener);
        if (FuryInit.started.compareAndSet(false, true)) {
            if (FuryState.initialized.compareAndSet(false, true)) {
                String fullProcessName = ProcessInfo.getFullProcessName(AppContextHolder.get());
                // A null or empty full process name becomes "NO-PROCESS-MATCH".
                FuryState.processName = fullProcessName != null && fullProcessName.length() != 0
                        ? fullProcessName : "NO-PROCESS-MATCH";
                int limit801 = ExperimentGate.getIntOrDefault(801, 10);
                int limit802 = ExperimentGate.getIntOrDefault(802, 10);
                int limit803 = ExperimentGate.getIntOrDefault(803, 10);
                int limit885 = ExperimentGate.getIntOrDefault(885, 60);
                // The four limits default to 10, 10, 10 and 60.
                FuryLimitsHolder.limits = new FuryLimits(limit801, limit802, limit803, limit885);
                int furyMode = ExperimentGate.getInt(785);
                // Mode 1 maps to NONE, mode 2 to DEFAULT, and any other value to INITIAL.
                Integer modeValue = furyMode != 1 ? furyMode != 2 ? ActionType.INITIAL : ActionType.DEFAULT : ActionType.NONE;
                boolean furyFlag = ExperimentGate.getBool(786);
                FurySettings.enabled = ExperimentGate.getBoolOrDefault(1181, false);
                // The timeout defaults to 10000.
                FurySettings.timeoutMs = ExperimentGate.getLong(1183, 10000L);
                FurySettings.level = (byte) ExperimentGate.getIntOrDefault(1182, 0);
                FurySettings.recordStart = ExperimentGate.getBoolOrDefault(1262, true);
                FurySettings.recordExtras = ExperimentGate.getBoolOrDefault(1265, false);
                FurySettings.recordEnd = ExperimentGate.getBoolOrDefault(1263, true);
                FurySettings.recordNested = ExperimentGate.getBoolOrDefault(1264, true);
                FuryClock.sInstance = new FuryClockImpl();
                FuryState.mode = ExperimentGate.getInt(787);
                Fury.config = new FuryConfig(modeValue, furyFlag);
                AppContext.threadUtils.ensureInitialized();
                if (ExperimentGate.getBool(765)) {
                    Fury.extension = new FuryExtension();
                }
            }
            ThreadUtils threadUtils = AppContext.threadUtils;
            if (!(threadUtils instanceof ThreadUtils)) {
                throw new IllegalStateException("Cannot use NativeFury without NativeFuryUtils.");
            }
            Fury.utils = new NativeFuryBridge(threadUtils);
        }
        VideoHooks.playerHook = new PlayerHook();
        VideoHooks.cacheHook = new CacheHook();
        // Either of gates 1897 or 1934 allows every service. Otherwise either of gates 1896 or
        // 1933 restricts the list to the video player service alone, and with all four off the
        // list is left unchanged.
        if (!ExperimentGate.getBool(1897) && !ExperimentGate.getBool(1934)) {
            if (ExperimentGate.getBool(1896) || ExperimentGate.getBool(1933)) {
                ServiceAllowList allowList = ServiceAllowList.getInstance(AppContextHolder.get());
                allowList.restricted = true;
                allowList.allowedServices.add("java.com.facebook.video.heroplayer.service");
            }
        } else {
            ServiceAllowList.getInstance(AppContextHolder.get()).allowAll = true;
        }

        if (isMainProcess) {
            EventQueue.getInstance().markEventNow(EarlyConnectionPhase.MAIN_PROCESS_CREATE_START);
            // The main-process init is bracketed by start and end markers so its duration can be
            // measured.
            onMainProcessCreate(profilerHolder);
            EventQueue.getInstance().markEventNow(EarlyConnectionPhase.MAIN_PROCESS_CREATE_END);
        }

        // Compared in lowercase with Locale.US, so "VideoPlayer" matches as well.
        boolean isVideoPlayer = VIDEO_PLAYER_SERVICE_SUFFIX.equals(
                processName.toLowerCase(Locale.US)
        );
        if (isVideoPlayer) {
            Context appContext = mApplicationContext;
            ConfigRegistry.init(
                    appContext,
                    ModuleRegistry.DEFAULT,
                    null,
                    Collections.unmodifiableSet(ModuleList.INSTANCE.list),
                    Collections.emptySet(),
                    isMainProcess
            );

            // A fresh CallRecorder, separate from the one in AppContext, shared by the module
            // source and the watchdog config.
            CallRecorder callRecorder = new CallRecorder();

            // Gate 1453 adds the WATLS module entry backed by the files directory.
            if (ExperimentGate.getBool(1453)) {

                File filesDir = mApplicationContext.getFilesDir();
                ModuleSource source = new ModuleSource(filesDir, callRecorder);
                ModuleEntry entry = new ModuleEntry(
                        ActionType.NONE,
                        ModuleKind.WATLS,
                        source,
                        ModuleFlags.DEFAULT
                );

                ConfigRegistry.add(entry);
            }

            WatchdogConfig config = new WatchdogConfig(this, callRecorder);
            WatchdogHolder.INSTANCE.config = config;

            NetworkConfigSetup.init(mApplicationContext, true);
        }
        String processName2 = ProcessInfo.getProcessName(mApplicationContext);
        String processNameLower = processName2.toLowerCase(Locale.US);
        boolean isBrowser = "browser".equals(processNameLower);
        if (isBrowser) {
            Context appContext = mApplicationContext;
            ConfigRegistry.init(
                    appContext,
                    ModuleRegistry.DEFAULT,
                    null,
                    Collections.unmodifiableSet(ModuleList.INSTANCE.list),
                    Collections.emptySet(),
                    isMainProcess
            );

            // The browser module is loaded only when it is not loaded yet and is available; an
            // IOException is logged and startup continues.
            boolean notLoaded = !ConfigRegistry.isLoaded(ModuleKind.BROWSER);
            if (notLoaded && ConfigRegistry.isAvailable(ModuleKind.BROWSER.name)) {
                try {
                    // lets the checked exception be caught here
                    if (false) {
                        throw (IOException) null;
                    }
                    ConfigRegistry registry = ConfigRegistry.get();
                    registry.load(ModuleKind.BROWSER.name);
                } catch (IOException e) {
                    Logger.warn("BrowserProvider", "Failed to load inappbrowser module", e);
                }
            }
        }
        Context appContext = mApplicationContext;
        // The marker is consumed before preloading: it is deleted first, so each marker triggers
        // at most one preload even if preloading then crashes.
        File markerFile = new File(appContext.getFilesDir(), "pref_key_class_preloading_app");
        boolean markerExists = markerFile.exists();
        markerFile.delete();
        if (markerExists) {
            ClassPreloader.preload(mApplicationContext, true, true);
        }
    }

    @Override
    public void onTrimMemory(final int i) {
        super.onTrimMemory(i);
        final LiteReadyState readyState = LiteReadyState.INSTANCE;
        boolean ready;
        // Read under the same lock initGlobalLiteDeps uses to set it; before that, no event is
        // logged, because the event reads state that init creates.
        synchronized (readyState) {
            ready = readyState.ready;
        }
        if (ready && UptimeGate.isEnabled(ExperimentGate.getInt(1213))) {
            final AnalyticsEvent lowMemoryEvent = new LowMemoryEvent("fblite_low_memory");
            lowMemoryEvent.putBool("bg_start", BackgroundState.isBackground());
            lowMemoryEvent.putBool("fg", AppForegroundState.state.get());
            lowMemoryEvent.putBool("ever_fg", AppForegroundState.everForeground);
            lowMemoryEvent.putInt("level", i);
            final Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            // PSS values come in kilobytes and the shift by 10 turns them into bytes; for example,
            // 20000 + 30000 + 10000 kB = 60000 << 10 = 61,440,000.
            lowMemoryEvent.putInt("total_pss", (memoryInfo.dalvikPss + memoryInfo.nativePss + memoryInfo.otherPss) << 10);
            lowMemoryEvent.putInt("dalvik_pss", memoryInfo.dalvikPss << 10);
            lowMemoryEvent.putInt("native_pss", memoryInfo.nativePss << 10);
            // isLowRamDevice exists from API level 19, so older devices omit the field.
            if (Build.VERSION.SDK_INT >= 19) {
                final ActivityManager activityManager = (ActivityManager) AppContextHolder.get().getSystemService("activity");
                if (activityManager != null) {
                    lowMemoryEvent.putBool("is_low_ram_device", activityManager.isLowRamDevice());
                }
            }
            AnalyticsEvent.log(lowMemoryEvent, ActionType.DEFAULT);
        }
        final MemoryTrimHelper instance;
        // Before initGlobalLiteDeps fills the slot, the default helper is used and the early call
        // is logged.
        if (MemoryTrimHelper.sInstance.get() == null) {
            Logger.log("MemoryTrimHelper", "MemoryTrimHelper getInstance called before it was initialized");
            instance = MemoryTrimHelper.DEFAULT;
        } else {
            instance = (MemoryTrimHelper) MemoryTrimHelper.sInstance.get();
        }
        instance.onTrimLevel(i);
    }

    /**
     * Schedules one early server connection on a background thread and stores its handle, or null
     * when nothing was scheduled, in the login session's pending callback. Only the first call per
     * instance does anything.
     */
    public void startEarlyConnectionIfNeeded(ClientStartupTrigger trigger, MarkerContext markerContext) {
        if (mEarlyConnectionStarted) {
            return;
        }

        mEarlyConnectionStarted = true;
        LoginSession loginSession = AppContext.loginSession;

        // -2 means the core count has not been read yet
        int cpuCount = CpuCounter.sCoreCount;
        // The core count is cached process-wide. It is set to -1 before reading so that any
        // failure leaves it unknown, and reads go from "possible" to "present" to counting cpu
        // entries; for example, "possible" yielding 8 caches 8.
        if (cpuCount == -2) {
            cpuCount = -1;
            try {
                int parsed = CpuCounter.readCoreCount("/sys/devices/system/cpu/possible");
                if (parsed == -1) {
                    parsed = CpuCounter.readCoreCount("/sys/devices/system/cpu/present");
                }
                if (parsed == -1) {
                    // If listFiles returns null, the NullPointerException is caught and the count
                    // stays -1.
                    cpuCount = new File("/sys/devices/system/cpu/").listFiles(CpuCounter.CPU_FILTER).length;
                } else {
                    cpuCount = parsed;
                }
            } catch (SecurityException | NullPointerException ignored) {
                // count stays unknown
            }
            CpuCounter.sCoreCount = cpuCount;
        }

        ConnectionConfig connectionConfig = StartupTimings.connectionConfig;

        FutureTask earlyTaskOpt = StartupTimings.earlyTask;
        String triggerName = trigger.name();

        // Marked before any early return below, so the start marker appears even when no
        // connection is scheduled.
        EventQueue.getInstance().markEventFull(EarlyConnectionPhase.EARLY_CONNECTION_START, Clock.now(), null, markerContext);

        EarlyConnection earlyConnection = null;

        schedule:
        {
            EarlyConnectionTask earlyConnectionTask;
            try {
                LiteSocketFactory socketFactory = AppContext.socketFactory;
                // Only a BaseLiteSocketFactory can back the task; any other factory leaves
                // earlyConnection null.
                if (!(socketFactory instanceof BaseLiteSocketFactory)) {
                    break schedule;
                }

                earlyConnectionTask = new EarlyConnectionTask(
                    (BaseLiteSocketFactory) socketFactory,
                    cpuCount,
                    connectionConfig,
                    earlyTaskOpt,
                    markerContext,
                    triggerName
                );
            } catch (IllegalStateException e) {
                // A task that cannot be built gives the same null result as a missing factory.
                break schedule;
            }

            // The runnable fills this reference with its socket; EarlyConnection bundles it with
            // the future and the task's session reference for the login session to consume.
            AtomicReference outSocket = new AtomicReference<>(null);

            EarlyConnectionRunnable runnable = new EarlyConnectionRunnable(earlyConnectionTask, outSocket);

            FutureTask futureTask = new FutureTask<>(runnable);

            EventQueue.getInstance().markEvent(EarlyConnectionPhase.EARLY_CONNECTION_SCHEDULE_TASK, earlyConnectionTask.startTime);
            // The trace ids bracket only the submission to the background runner, not the
            // connection itself.
            ScopedTraceFactory.create(19922959);
            LiteUtils.INSTANCE.runOnBackground(futureTask);
            ScopedTraceFactory.end(19922959);

            earlyConnection = new EarlyConnection(futureTask, earlyConnectionTask.sessionRef, outSocket);
        }
        // Always set, so the login session receives either the scheduled connection or null
        // meaning none.
        loginSession.pendingCallback.set(earlyConnection);
    }
}
