/*
 * Runs a client login session: it starts and resumes the connection, builds the binary login
 * packet and routes transport callbacks. buildLoginMessage combines precomputed data from the
 * shared login message cache with live device, network and flag state, then writes every field in
 * a fixed order into a LoginPacket. prepare() sets up the scheduler and connectivity listener, and
 * connect() then installs the logger and event sink once before calling onResume. onResume sends
 * StartSessionTask to the session's own scheduler, or ResumeSessionTask to the session manager's
 * scheduler once one is attached. mSessionDataLock guards the flags and references that connect,
 * onResume and setSessionManager read together.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.facebook.litf.common.AndroidDeviceUtil;
import com.facebook.litf.net.ConnectivityReceiver;
import com.facebook.litf.testing.TestRun;
import com.google.android.gms.common.GoogleApiAvailability;

import core.EventSink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSession implements EventCallback, LifecycleListener, FlagListener, IndexListener, FullListener {
    /**
     * Wall-clock time of the last connect() call; connect() is the only code here that sets it.
     */
    public long mLastAttemptMillis;
    public SessionData mSessionData;
    /**
     * Supplies display size, proxy, locales, fonts and the UDP priming token to buildLoginMessage.
     * connect() fills it in when it is null.
     */
    public ZeroEventSink mEventSink;
    /**
     * Receives the login stage markers and event queue entries. connect() falls back to
     * pendingLogger only when this is still null.
     */
    public ChannelBase mLogger;
    /**
     * Set by initScheduler. It runs the start, config and async-establish tasks whenever no
     * session manager handles them.
     */
    public Scheduler mScheduler;
    public boolean mIsStarted;
    /**
     * May be null at any time, so each use in this class checks it first. clearConnectionData is
     * the exception, and its callers do the check.
     */
    public volatile ConnectorHost mTransportClient;
    /**
     * Written under mSessionDataLock together with reading mConnectionActivated, so a manager
     * attached after onResume still gets an activation task.
     */
    public volatile CallSession mSessionManager;
    public final AtomicReference<Runnable> mPendingLoginFetchCallback = new AtomicReference<>(null);
    /**
     * Request id that onIndex waits for; -1 means none. A match resets it to -1, so each expected
     * id triggers at most one AsyncSessionEstablishTask.
     */
    public int mPendingPoSessionExpectedRequestIdentifier = -1;
    /**
     * Set to true by onResume under the lock. setSessionManager reads it to decide whether a newly
     * attached manager must be activated at once.
     */
    public volatile boolean mConnectionActivated = false;
    /**
     * Guards established, the first assignment of mLogger and mEventSink, and the
     * mSessionManager/mConnectionActivated pair.
     */
    public final Object mSessionDataLock = new Object();
    /**
     * onPause is the only code here that sets this flag.
     */
    public boolean mConnectionEstablishedRecently = false;
    /** The error reporter the application hands to createLogger at start. */
    public Config scheduler;
    /** The logger built at start; connect() makes it the session's logger. */
    public ChannelBase pendingLogger;
    /** The login message's event sink; initLoginMessageBase replaces it. */
    public EventSink eventSink;
    /** True once connect() has started the session's connection. */
    public volatile boolean established;
    /** The early connection started before login, or null when none was scheduled. */
    public final AtomicReference<EarlyConnection> pendingCallback = new AtomicReference<>(null);

    /**
     * Marks the session as redirected, then runs the continuation. With a positive delay from
     * feature 304, GatewayRedirectTask runs it later on the shared background executor. With 0 or
     * a negative value it runs at once on the caller's thread.
     */
    public static void redirectToGateway(Runnable runnable, Scheduler scheduler) {
        ChannelBase.logMarker(Globals.sSession.logger, "gateway_redirection");
        Globals.sSession.status.gatewayRedirected = true;
        int redirectDelay = FeatureFlags.getInt(304);
        if (redirectDelay > 0) {
            GatewayRedirectTask redirectTask = new GatewayRedirectTask(redirectDelay, scheduler, runnable);
            BackgroundExecutor.sInstance.execute(redirectTask);
            return;
        }
        runnable.run();
    }

    /** Returns true when the device clock is still earlier than the build time stored in the manifest. */
    public static boolean isBeforeBuildTime() {
        // The clock is read before the package lookup, so a slow lookup cannot push the time past
        // the build time.
        long currentTimeMillis = System.currentTimeMillis();
        // The parsed build time is cached in a static field after the first successful parse. Any
        // failure leaves the cache null, so the next call tries the lookup again.
        Long cachedBuildTime = AndroidDeviceUtil.sBuildTime;
        long buildTime;
        if (cachedBuildTime != null) {
            buildTime = cachedBuildTime;
        } else {
            // -1 acts as a sentinel: when the lookup or parsing fails, the final check returns
            // false.
            buildTime = -1L;
            Context context = AppContextProvider.get();
            ApplicationInfo applicationInfo = null;
            boolean lookupFailed = false;
            try {
                // 128 is PackageManager.GET_META_DATA, which is needed for
                // applicationInfo.metaData to be filled in.
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.error("com.facebook.litf.common.AndroidDeviceUtil", e, "androidutil/package name not found.");
                lookupFailed = true;
            } catch (RuntimeException e) {
                // Only a RuntimeException whose cause is DeadObjectException is logged and treated
                // as a failed lookup. Any other runtime exception propagates to the caller.
                if (!(e.getCause() instanceof DeadObjectException)) {
                    throw e;
                }
                DebugLog.error("com.facebook.litf.common.AndroidDeviceUtil", e, "got a dead object exception.");
                lookupFailed = true;
            }
            if (!lookupFailed) {
                Bundle metaData = applicationInfo == null ? null : applicationInfo.metaData;
                if (metaData == null) {
                    Log.e("com.facebook.litf.common.AndroidDeviceUtil", "appInfo or appInfo.metadata is NULL");
                } else {
                    Object buildTimeValue = metaData.get("com.facebook.build_time");
                    if (buildTimeValue == null) {
                        Log.e("com.facebook.litf.common.AndroidDeviceUtil", "Build time not found in metadata");
                    } else {
                        // Only group 1 of the build-time pattern is parsed as a long. A value that
                        // does not match the whole pattern is logged, and the call returns false.
                        Matcher matcher = AndroidDeviceUtil.BUILD_TIME_PATTERN.matcher(buildTimeValue.toString());
                        if (!matcher.matches()) {
                            Log.e("com.facebook.litf.common.AndroidDeviceUtil",
                                    "Build time in metadata isn't in the correct format");
                        } else {
                            cachedBuildTime = Long.parseLong(matcher.group(1));
                            AndroidDeviceUtil.sBuildTime = cachedBuildTime;
                            buildTime = cachedBuildTime;
                        }
                    }
                }
            }
        }
        // Example: with a build time of 1000 and a clock of 900 this returns true; a clock of 1000
        // or later returns false.
        return buildTime >= 0L && currentTimeMillis < buildTime;
    }

    /**
     * Returns true only inside a test run whose GK override count or QE override count is
     * positive. Example: GK count 0 and QE count 2 gives true. Each count is read once from the
     * test arguments, defaulting to 0, and then cached in a static field.
     */
    public static boolean hasMobileLabOverrides() {
        if (TestRun.isRunning()) {
            if (TestRun.sGkOverrideCount == null) {
                TestRun.sGkOverrideCount = TestRun.getIntArg("igcarbon.GKOverrides.len", 0);
            }
            if (TestRun.sGkOverrideCount.intValue() <= 0) {
                if (TestRun.sQeOverrideCount == null) {
                    TestRun.sQeOverrideCount = TestRun.getIntArg("igcarbon.QEOverrides.len", 0);
                }
                if (TestRun.sQeOverrideCount.intValue() <= 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static final boolean hasConfigFlag2() {
        // Tests bit 1 (value 2) of the shared config flags.
        return (ZeroEventSink.sConfig.flags & 2) != 0;
    }

    public ChannelBase createChannel(Config errorLogger, int i) {
        // A GcmLoginSession gets a SessionChannel; every other session gets a plain ChannelBase.
        if (!(this instanceof GcmLoginSession)) {
            return new ChannelBase(errorLogger, i);
        }
        return new SessionChannel(errorLogger, i);
    }

    public final Packet buildLoginMessage() {
        try {
            // Stage markers bracket the build. BUILD_END is logged only when the build succeeds,
            // because an exception skips it.
            ChannelBase.logStage(mLogger, LoginStage.LOGIN_MESSAGE_BUILD_START, null);
            // The trace section is closed on both the success path and the exception path below.
            TraceSection traceSection = TraceSections.begin(19922967);
            LoginPacket loginPacket;
            try {
                ZeroEventSink eventSink = mEventSink;
                ChannelBase logger = mLogger;
                int versionCode = ClientVersion.getVersionCode();
                // -1 is written when no client id has been stored.
                long clientId = Prefs.getLong("client_id", -1L);
                loginPacket = new LoginPacket(versionCode, clientId);

                // The resumption bytes are read once, so the resumption flag and the bytes written
                // later come from the same array.
                byte[] resumptionData = ResumptionData.sBytes;
                LoginMessageCache cache = Globals.sLoginMessageCache;
                LoginMessageData data;
                // Precompute and the handover of pendingData happen under the cache lock. The same
                // object is filled in below and written field by field.
                synchronized (cache.lock) {
                    LoginMessageCache.precompute(cache, false);
                    data = cache.pendingData;
                }
                ChannelBase.logStage(logger, LoginStage.LOGIN_MESSAGE_PRECOMPUTE_START, cache.precomputeStartMillis);
                ChannelBase.logStage(logger, LoginStage.LOGIN_MESSAGE_PRECOMPUTE_END, cache.precomputeEndMillis);
                ChannelBase.logStage(logger, LoginStage.LOGIN_MESSAGE_NON_CACHED_START, null);

                // Bit 2 marks a low-RAM device, bit 4 an emulator, and bits 3 to 5 hold a
                // connection-type code. Type 0 gives 1<<3, 2 gives 2<<3, 3 gives 3<<3, 4 gives
                // 4<<3, 5 gives 0, and any other type gives 5<<3. Example: a low-RAM emulator on
                // type 3 gives 2|0x18|4 = 0x1E.
                byte deviceFlags = 0;
                if (AndroidDeviceUtil.isLowRamDevice()) {
                    deviceFlags = (byte) 2;
                }
                switch (ConnectionTypes.getType(AppContextProvider.get())) {
                    case 0:
                        deviceFlags |= 8;
                        break;
                    case 2:
                        deviceFlags |= 0x10;
                        break;
                    case 3:
                        deviceFlags |= 0x18;
                        break;
                    case 4:
                        deviceFlags |= 0x20;
                        break;
                    case 5:
                        break;
                    default:
                        deviceFlags |= 0x28;
                        break;
                }
                data.deviceFlags = AndroidDeviceUtil.isEmulator() ? (byte) (deviceFlags | 4) : deviceFlags;
                data.isRooted = AndroidDeviceUtil.isRooted();
                data.fontScale = AndroidDeviceUtil.getFontScale();
                // The performance clock value is truncated to int.
                data.perfTimestamp = (int) PerfRecorder.now();
                data.clientTimeMillis = System.currentTimeMillis();
                data.browserAvailable = ComponentRegistry.isAvailable(Component.BROWSER.id);

                // Capability bit mask sent to the server
                boolean nativeLoaded = NativeSupport.isLoaded();
                // Each condition sets its own bit: 1<<19 for native support and 1<<23 for OkHttp.
                // Further down, exactly one of 1<<24 or 1<<25 is set depending on data saver, plus
                // 1<<20 for proxy, 1<<26 for touch exploration, 1<<29 for dark mode and 1<<30 for
                // Play services. Bit 1 (value 2) is always set.
                long capabilities = (nativeLoaded ? 524288L : 0L)
                        | (ComponentRegistry.isAvailable(Component.OKHTTP.id) ? 8388608L : 0L);
                boolean dataSaverEnabled = DataSaver.isEnabled();
                capabilities = capabilities | (!dataSaverEnabled ? 16777216L : 0L) | (dataSaverEnabled ? 33554432L : 0L)
                        | (ProxySettings.sEnabled ? 1048576L : 0L)
                        | (((AccessibilityManager) AppContextProvider.get().getSystemService("accessibility"))
                                .isTouchExplorationEnabled() ? 67108864L : 0L);
                if (ServiceHolder.sService == null) {
                    ServiceHolder.sService = new DefaultService();
                }
                capabilities = capabilities | (SystemTheme.isDarkMode() ? 536870912L : 0L);
                Context context = AppContextProvider.get();
                // A result of 0 from isGooglePlayServicesAvailable is ConnectionResult.SUCCESS.
                data.capabilities = (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0
                        ? 1073741824L : 0L) | capabilities | 2L;
                ChannelBase.logStage(logger, LoginStage.LOGIN_MESSAGE_NON_CACHED_END, null);

                // Width and height are truncated to short for their 16-bit slots.
                data.screenWidth = (short) eventSink.display.getWidth();
                data.screenHeight = (short) eventSink.display.getHeight();
                Runtime runtime = Runtime.getRuntime();
                // Heap headroom the runtime may still grow into, not counting free space inside
                // the heap already allocated. Example: max 256 MB and total 100 MB gives 156 MB.
                data.freeMemory = runtime.maxMemory() - runtime.totalMemory();
                data.resumptionData = resumptionData;

                boolean isBackgroundLogin = eventSink.isBackgroundLogin;
                boolean loggerSampled = logger.enabled && logger.isSampled();
                // The feature value is only read when the logger is both enabled and sampled. It
                // defaults to 40, and bit 32 is set only when IntegerEquality.isOne accepts it.
                boolean threadlessClient = loggerSampled ? IntegerEquality.isOne(FeatureFlags.getIntOrDefault(1663, 40)) : false;
                int resumptionFlag = (resumptionData != null && resumptionData.length > 0) ? 8 : 0;
                // Bit 2 means background login, 8 means non-empty resumption bytes, 0x10 is always
                // set and 32 means threadless. Example: a background login with resumption bytes
                // and no threadless gives 2|8|16 = 26.
                data.loginFlags = (byte) ((isBackgroundLogin ? 2 : 0) | resumptionFlag | 0x10 | (threadlessClient ? 32 : 0));
                data.protocolVersion = 11;
                data.hasProxy = eventSink.proxy != null;
                data.proxyHost = eventSink.proxyHost;
                data.proxyUser = eventSink.proxyUser;
                data.proxyPassword = eventSink.proxyPassword;
                // getAndIncrement gives each build a distinct sequence number. It is stored on the
                // sink as well as written into the packet.
                int loginSequence = LoginSequence.INSTANCE.counter.getAndIncrement();
                eventSink.loginSequence = loginSequence;
                data.loginSequence = loginSequence;
                data.locales = eventSink.locales;
                data.dpiSetting = (short) eventSink.dpiSetting;
                data.densityDpi = (short) AppContextProvider.get().getResources().getDisplayMetrics().densityDpi;
                data.fontCache = eventSink.fontProvider.getFontCache();
                data.fontVersion = eventSink.fontProvider.getFontVersion();

                byte[] experimentalFeatures;
                // When enabled, the block is a varint count followed by pairs of a varint code and
                // a value typed by the field's WireType.
                if (eventSink.sendExperimentalFeatures) {
                    PacketWriter featureWriter = new PacketWriter();
                    FlagStore flagStore = FeatureFlags.config;
                    List features = new ArrayList<>();
                    for (SessionField spec : SessionField.values()) {
                        // A field whose gating flag (extraCode not -1) is enabled is always
                        // included. Any other field is included only when its case below says so,
                        // so fields without a case are dropped.
                        boolean hasGatingFlag = spec.extraCode != -1;
                        if (!hasGatingFlag || !FlagChecks.isEnabled(flagStore.getFlag(spec.extraCode))) {
                            boolean include;
                            switch (spec) {
                                case SERVER_REBOUND_BUFFER:
                                    include = flagStore.getBytes(956) != null;
                                    break;
                                case UDP_PRIMING_TOKEN:
                                    include = eventSink.udpPrimingToken != null;
                                    break;
                                case HEADLESS_LOGIN_USERNAME:
                                    include = false;
                                    if (TestRun.isEndToEndTest()) {
                                        // The end-to-end username is read once and cached; a
                                        // missing argument becomes an empty string, which leaves
                                        // the field out.
                                        if (TestRun.sE2eUsername == null) {
                                            String username = "";
                                            String property = TestRun.getStringArg("fb.e2e.e2e_username");
                                            if (property != null) {
                                                username = property;
                                            }
                                            TestRun.sE2eUsername = username;
                                        }
                                        include = !TestRun.sE2eUsername.isEmpty();
                                    }
                                    break;
                                case FLIPPER_STATUS:
                                    if (Globals.sDebugTools.flipperClient != null) {
                                    }
                                    include = false;
                                    break;
                                case MOBILELAB_GATING_OVERRIDES:
                                    include = hasMobileLabOverrides();
                                    break;
                                default:
                                    include = false;
                                    break;
                            }
                            if (!include) {
                                continue;
                            }
                        }
                        features.add(spec);
                    }
                    // The count goes first, so the whole list is selected before any value is
                    // written.
                    WireType.VAR_INT.write(featureWriter, features.size());
                    for (SessionField spec : (List<SessionField>) features) {
                        WireType.VAR_INT.write(featureWriter, spec.code);
                        WireType fieldType = spec.valueType;
                        Object value;
                        // Every field that can be selected needs a case here. An unmatched field
                        // throws IllegalArgumentException, and the whole login build fails.
                        switch (spec) {
                            case DEPRECATED_IS_PERSISTENT_PROPS_STAMP: {
                                PacketWriter stampWriter = new PacketWriter();
                                // The stamp is a long of -1 followed by a false boolean,
                                // serialized to its own byte array.
                                LongCodec.write(-1L, stampWriter);
                                BooleanCodec.DEFAULT.encode(false, stampWriter);
                                stampWriter.finish();
                                byte[] stamp = new byte[stampWriter.size()];
                                value = stamp;
                                stampWriter.copyTo(stamp);
                                break;
                            }
                            case DEPRECATED_WAS_PRIMED:
                                value = false;
                                break;
                            case IP_POOL_TYPE: {
                                ZeroBalanceFallbackState fallbackState = eventSink.zeroBalance.fallbackState;
                                ZeroBalanceFallback fallback = fallbackState.fallback;
                                int ipPoolType = fallbackState.ipPoolType.value;
                                // Pool types above 1 are reported but still sent unchanged.
                                if (ipPoolType > 1) {
                                    SoftErrors.report("ZeroBalanceFallbackState",
                                            "IP Pool Type value not supported for sending in Login message (should be 0 or 1)");
                                }
                                if (fallback.active) {
                                    // An active fallback sets bit 1 and puts the mode in the bits
                                    // from 2 up. Example: pool 1 with mode 3 gives 1|2|12 = 15.
                                    ipPoolType = ipPoolType | 2 | fallback.mode.value << 2;
                                }
                                value = ipPoolType;
                                break;
                            }
                            case SEND_BACKGROUND_CRC:
                                value = -1;
                                break;
                            case NAVIGATION_STACK_CLIENT_HISTORY_ENABLED:
                                value = NavigationStackConfig.sClientHistoryEnabled;
                                break;
                            case SERVER_REBOUND_BUFFER:
                                value = FeatureFlags.config.getBytes(956);
                                // A missing buffer is sent as an empty array, so the typed writer
                                // always receives bytes.
                                if (value == null) {
                                    value = new byte[0];
                                }
                                break;
                            case UDP_PRIMING_TOKEN:
                                value = eventSink.udpPrimingToken;
                                break;
                            case HEADLESS_LOGIN_USERNAME:
                                if (TestRun.sE2eUsername == null) {
                                    String username = "";
                                    String property = TestRun.getStringArg("fb.e2e.e2e_username");
                                    if (property != null) {
                                        username = property;
                                    }
                                    TestRun.sE2eUsername = username;
                                }
                                value = TestRun.sE2eUsername;
                                break;
                            case TRANSACTION_ID:
                                value = 0;
                                break;
                            case MOCK_SESSION:
                            // These fields send null through their own wire type.
                            case USE_NEW_DPI_ROUNDING_POLICY:
                            case CLIENT_NATIVE_TEXT_ENABLED:
                            case KITE_CLIENT_CANARY_GROUP:
                                value = null;
                                break;
                            case FLIPPER_STATUS:
                                value = 0;
                                break;
                            case MOBILELAB_GATING_OVERRIDES: {
                                boolean hasOverrides = hasMobileLabOverrides();
                                // An empty string is sent when there are no overrides.
                                value = "";
                                if (hasOverrides) {
                                    JSONObject overrides = new JSONObject();
                                    try {
                                        JSONObject gatekeepers = new JSONObject();
                                        JSONObject experiments = new JSONObject();
                                        if (TestRun.sGkOverrideCount == null) {
                                            TestRun.sGkOverrideCount = TestRun.getIntArg("igcarbon.GKOverrides.len", 0);
                                        }
                                        int gkCount = TestRun.sGkOverrideCount;
                                        for (int i = 0; i < gkCount; i++) {
                                            String entry = "";
                                            // Each GK entry is "name,value". Boolean.valueOf on
                                            // the lower-cased value gives true only for "true", so
                                            // "x,TRUE" maps x to true and any other text maps it
                                            // to false.
                                            String property = TestRun.getStringArg("igcarbon.GKOverrides.gk" + i);
                                            if (property != null) {
                                                entry = property;
                                            }
                                            if (!entry.isEmpty()) {
                                                String[] parts = entry.split(",");
                                                gatekeepers.put(parts[0], Boolean.valueOf(parts[1].toLowerCase()));
                                            }
                                        }
                                        if (TestRun.sQeOverrideCount == null) {
                                            TestRun.sQeOverrideCount = TestRun.getIntArg("igcarbon.QEOverrides.len", 0);
                                        }
                                        int qeCount = TestRun.sQeOverrideCount;
                                        for (int i = 0; i < qeCount; i++) {
                                            String entry = "";
                                            // Each QE entry is "key,experiment,group", which
                                            // becomes key: {experiment_name, group_name}. Empty
                                            // entries are skipped.
                                            String property = TestRun.getStringArg("igcarbon.QEOverrides.qe" + i);
                                            if (property != null) {
                                                entry = property;
                                            }
                                            if (!entry.isEmpty()) {
                                                String[] parts = entry.split(",");
                                                JSONObject experiment = new JSONObject();
                                                experiment.put("experiment_name", parts[1]);
                                                experiment.put("group_name", parts[2]);
                                                experiments.put(parts[0], experiment);
                                            }
                                        }
                                        overrides.put("gk", gatekeepers);
                                        overrides.put("qe", experiments);
                                    } catch (JSONException e) {
                                        // After a JSON error, whatever was put into the object
                                        // before the error is still serialized and sent.
                                        SoftErrors.report("MobileLabGatingOverrides", "JSON parsing error.", e);
                                    }
                                    value = overrides.toString();
                                }
                                break;
                            }
                            default:
                                throw new IllegalArgumentException("Unknown LoginMessageExperimentalFeatureSpec received: "
                                        + spec.toString());
                        }
                        // The value goes through the field's own wire type, so each case must
                        // produce the Java type that type expects.
                        fieldType.write(featureWriter, value);
                    }
                    featureWriter.finish();
                    experimentalFeatures = featureWriter.toByteArray();
                } else {
                    PacketWriter featureWriter = new PacketWriter();
                    // With the feature disabled, only a zero is written, through IntCodec.
                    IntCodec.write(0, featureWriter);
                    featureWriter.finish();
                    experimentalFeatures = featureWriter.toByteArray();
                }
                data.experimentalFeatures = experimentalFeatures;

                // From here on every write is positional, and the constant 0 and -1 writes hold
                // their slots. Adding, removing or reordering a write changes the layout the
                // reader parses.
                PacketWriter writer = loginPacket;
                writer.writeShort(data.screenWidth);
                writer.writeShort(data.screenHeight);
                writer.writeLong(data.freeMemory);
                writer.writeLong(data.totalMemory);
                writer.writeByte((byte) 0);
                writer.writeByte(data.networkClass);
                writer.writeByte(data.networkSubtype);
                writer.writeInt(data.appVersionCode);
                writer.writeShort((short) 0);
                writer.writeInt(-1);
                writer.writeInt(-1);
                writer.writeLong(data.clientTimeMillis);
                writer.writeByte(data.loginFlags);
                writer.writeString("");
                writer.writeByte(data.protocolVersion);
                writer.writeString(data.appVersion);
                boolean hasProxy = data.hasProxy;
                writer.writeByte((byte) (hasProxy ? 1 : 0));
                if (hasProxy) {
                    // A null proxy host is written as an empty string. The user and password are
                    // passed through as they are.
                    writer.writeString(data.proxyHost == null ? "" : data.proxyHost);
                    writer.writeString(data.proxyUser);
                    writer.writeString(data.proxyPassword);
                }
                String[] locales = data.locales;
                // A short presence marker (1 or 0) comes first. Only when locales are present do a
                // short count and the strings follow.
                short hasLocales = (short) (locales == null ? 0 : 1);
                writer.writeShort(hasLocales);
                if (hasLocales > 0) {
                    int length = locales.length;
                    writer.writeShort((short) length);
                    for (int i = 0; i < length; i++) {
                        writer.writeString(locales[i]);
                    }
                }
                writer.writeLong(-1L);
                writer.writeLong(-1L);
                writer.writeLong(data.capabilities);
                writer.writeShort(data.dpiSetting);
                writer.writeString(data.deviceId);
                writer.writeInt(-1);
                writer.writeInt(data.perfTimestamp);
                writer.writeString(data.deviceModel);
                writer.writeString(data.userAgent);
                writer.writeString(data.osVersion);
                writer.writeShort(data.densityDpi);

                // Font cache entries are written in key order; their CRC lets the server detect changes
                Map fontCache = data.fontCache;
                if (fontCache == null) {
                    fontCache = Collections.emptyMap();
                }
                CRC32 crc = new CRC32();
                writer.writeByte((byte) 0);
                writer.writeCompactInt(fontCache.size());
                // Keys are sorted, so the entry order and the CRC do not depend on map iteration
                // order.
                Byte[] fontKeys = (Byte[]) fontCache.keySet().toArray(new Byte[0]);
                Arrays.sort(fontKeys);
                for (Byte fontKey : fontKeys) {
                    writer.writeByte(fontKey);
                    String fontValue = (String) fontCache.get(fontKey);
                    if (fontValue == null) {
                        fontValue = "";
                    }
                    // Only the length of each value is written. The CRC covers the key byte and
                    // the value's characters sorted, in the platform default charset. Example: key
                    // 3 with "ba" writes 3 and 2, then adds byte 3 and "ab" to the CRC.
                    writer.writeShort((short) fontValue.length());
                    crc.update(fontKey.byteValue());
                    char[] chars = fontValue.toCharArray();
                    Arrays.sort(chars);
                    crc.update(new String(chars).getBytes());
                }
                // Only the low 32 bits of the CRC's long value are written and kept for the
                // cache-sync log.
                writer.writeInt((int) crc.getValue());
                int fontCacheCrc = (int) crc.getValue();
                writer.writeInt(data.fontVersion);
                writer.writeInt(data.configVersion);

                HashMap settingsByGroup = data.settingsByGroup;
                // The group count is written as a byte. Each group key and setting key is a
                // decimal string parsed to an int. Setting values are tagged 1 for boolean (one
                // byte), 2 for int and 3 for string.
                writer.writeByte((byte) settingsByGroup.size());
                for (Map.Entry group : (Set<Map.Entry>) settingsByGroup.entrySet()) {
                    writer.writeInt(Integer.parseInt((String) group.getKey()));
                    writer.writeByte((byte) ((HashMap) group.getValue()).size());
                    for (Map.Entry setting : (Set<Map.Entry>) ((HashMap) group.getValue()).entrySet()) {
                        writer.writeInt(Integer.parseInt((String) setting.getKey()));
                        if (setting.getValue() instanceof Boolean) {
                            writer.writeByte((byte) 1);
                            writer.writeByte(((Boolean) setting.getValue()).booleanValue() ? (byte) 1 : (byte) 0);
                            continue;
                        }
                        if (setting.getValue() instanceof Integer) {
                            writer.writeByte((byte) 2);
                            writer.writeInt((Integer) setting.getValue());
                            continue;
                        }
                        if (setting.getValue() instanceof String) {
                            writer.writeByte((byte) 3);
                            writer.writeString((String) setting.getValue());
                        }
                    }
                }
                // When feature 1143 is non-zero, the new CRC is logged next to the stored one,
                // which defaults to -1. The new CRC is stored only when bit 1 of the font cache
                // config flags is set.
                if (FeatureFlags.getInt(1143) != 0) {
                    int previousCrc = Prefs.getInt("pref_key_font_cache_crc", -1);
                    Analytics.instance.execute(new CacheSyncLogRunnable(fontCacheCrc, previousCrc));
                    if ((FontCacheConfig.sInstance.flags & 1) != 0) {
                        Prefs.putInt("pref_key_font_cache_crc", fontCacheCrc);
                    }
                }
                writer.writeByte(data.deviceFlags);
                writer.writeString(data.installerPackage);
                writer.writeShort(data.osApiLevel);
                writer.writeByte((byte) 0);
                writer.writeString(data.timezone);
                ClientIdentity clientIdentity = data.clientIdentity;
                boolean hasClientIdentity = clientIdentity != null;
                writer.writeByte((byte) (hasClientIdentity ? 1 : 0));
                if (hasClientIdentity) {
                    writer.writeString(clientIdentity.name);
                    writer.writeString(clientIdentity.version);
                }
                // Only the low four bits of the identity flags are sent, and 0 when there is no
                // identity.
                writer.writeByte(hasClientIdentity ? (byte) (clientIdentity.flags & 0xf) : (byte) 0);
                writer.writeString(data.carrierName);
                writer.writeString(data.simOperator);
                writer.writeByte((byte) 1);
                writer.writeString(data.networkOperator);
                writer.writeString(data.networkOperatorName);
                writer.writeShort(data.screenWidthDp);
                writer.writeShort(data.screenHeightDp);
                writer.writeInt(data.timezoneOffset);
                writer.writeByte((byte) 0);
                // The font scale is sent as its raw IEEE 754 float bits.
                writer.writeInt(Float.floatToIntBits(data.fontScale));
                writer.writeByte((byte) (data.isRooted ? 1 : 0));
                writer.writeByte(ClientType.CURRENT.code);
                writer.writeInt(0);
                writer.writeString(data.buildId);
                writer.writeInt(data.featureMask);
                writer.writeBytes(experimentalFeatures);
                IntCodec.write(data.sessionFlags, writer);
                writer.writeString(data.locale);
                WireType.BYTE_ARRAY.write(writer, data.resumptionData);
                writer.writeByte(NullableIntCodec.toByte(data.networkQuality));
                IntCodec.write(data.retryCount, writer);
                writer.writeInt(data.loginSequence);
                writer.writeString(null);
                writer.writeByte((byte) (data.browserAvailable ? 1 : 0));
                // pendingData is cleared only after every field has been written. A build that
                // throws earlier leaves it in the cache.
                synchronized (cache.lock) {
                    cache.pendingData = null;
                }
                // Consuming the priming token means the next build leaves out UDP_PRIMING_TOKEN,
                // because its inclusion check sees null.
                eventSink.udpPrimingToken = null;
            } catch (Throwable e) {
                try {
                    traceSection.close();
                } catch (Throwable ignored) {
                }
                throw e;
            }
            traceSection.close();
            ChannelBase.logStage(mLogger, LoginStage.LOGIN_MESSAGE_BUILD_END, null);
            return loginPacket;
        } catch (Throwable thrown) {
            // rethrowUnchecked always throws, so a checked throwable leaves this method without
            // being declared. The throw keyword only satisfies the compiler.
            throw rethrowUnchecked(thrown);
        }
    }

    public void initScheduler() {
        // Only a GcmLoginSession with config bit 0x400 gets a dedicated GCM-DISPATCHER thread.
        // Every other case uses the shared background executor.
        if (!(this instanceof GcmLoginSession)) {
            mScheduler = new QueueScheduler(BackgroundExecutor.sInstance);
            return;
        }
        ((GcmLoginSession) this).mScheduler = new QueueScheduler((ZeroEventSink.sConfig.flags & 0x400) != 0
                ? new NamedThreadExecutor("GCM-DISPATCHER", -3)
                : BackgroundExecutor.sInstance);
    }

    /**
     * An empty hook that runs last in prepare().
     */
    public void initialize() {}

    /**
     * Runs once at start, before createLogger: builds the session's scheduler and registers for
     * connectivity changes where the session wants them.
     */
    public final void prepare() {
        initScheduler();
        registerConnectivityListener();
        initialize();
    }

    /**
     * A session made for the app's lifecycle (ClassMarkerInitializer) is prepared when it is
     * created.
     */
    public void onCreate() {
        prepare();
    }

    /**
     * Builds the session logger that connect() later puts in place, reporting through the given
     * error reporter.
     */
    public final ChannelBase createLogger(Config errorReporter, int flags) {
        // The channel class depends on the subclass, as chosen in createChannel.
        return createChannel(errorReporter, flags);
    }

    /** The session runs only when config flag 2 is set. */
    public static boolean isEnabled() {
        return hasConfigFlag2();
    }

    /**
     * Starts the session's connection once: the pending logger becomes the session logger (and
     * the current session's logger), the login message base's sink (else the app's zero event
     * sink, loaded from the app's context) feeds the login message, and the session resumes as
     * onResume does, which starts it on the scheduler.
     */
    public final void connect() {
        synchronized (mSessionDataLock) {
            // Checking and setting established under the lock makes the body run once, even when
            // several threads call connect.
            if (established) {
                return;
            }
            established = true;
            // A logger or sink set before connect is kept.
            if (mLogger == null) {
                mLogger = pendingLogger;
            }
            if (mEventSink == null) {
                mEventSink = eventSink != null ? eventSink.session : AppContext.zeroSink;
            }
            // The sink is loaded only while it has no display; buildLoginMessage later reads the
            // screen size from that display.
            if (mEventSink.display == null) {
                mEventSink.load(AppContextProvider.get());
            }
        }
        // Published after the lock is released, so the current session sees the same logger the
        // session uses.
        Globals.sSession.logger = mLogger;
        mLastAttemptMillis = System.currentTimeMillis();
        onResume();
    }

    public void registerConnectivityListener() {
        // Only a GcmLoginSession with config bit 0x800 adds a listener to the receiver's static
        // list.
        if (this instanceof GcmLoginSession) {
            GcmLoginSession gcmSession = (GcmLoginSession) this;
            if ((ZeroEventSink.sConfig.flags & 0x800) != 0) {
                ConnectivityListener connectivityListener = new ConnectivityListener(gcmSession);
                ConnectivityReceiver.sListeners.add(connectivityListener);
            }
        }
    }

    public final void markDisconnected() {
        if (mTransportClient != null) {
            ConnectorHost connectorHost = mTransportClient;
            DisconnectedState disconnectedState = DisconnectedState.INSTANCE;
            // The host and its connection manager's state holder both receive DisconnectedState
            // before the state change is announced.
            connectorHost.mState = disconnectedState;
            connectorHost.mConnectionManager.mStateHolder.state = disconnectedState;
            connectorHost.changeConnectionStateTo(3);
        }
    }

    public final void resetPendingRequests() {
        if (mTransportClient != null) {
            ConnectorHost connectorHost = mTransportClient;
            PendingRequests pendingRequests = connectorHost.mPendingRequests;
            Runnable onReset = connectorHost.mOnReset;
            // Queues and maps are cleared while the lock is held. The nested synchronized
            // re-enters the same monitor, which Java allows.
            synchronized (pendingRequests.lock) {
                pendingRequests.inFlight = false;
                pendingRequests.lastRequestTime = 0L;
                pendingRequests.queue.clear();
                pendingRequests.sentQueue.clear();
                List listeners = new ArrayList<>();
                synchronized (pendingRequests.lock) {
                    for (int i = 0; i < pendingRequests.pendingById.size(); i++) {
                        listeners.add(pendingRequests.pendingById.valueAt(i));
                    }
                    pendingRequests.pendingById.clear();
                    for (int i = 0; i < pendingRequests.awaitingById.size(); i++) {
                        listeners.add(pendingRequests.awaitingById.valueAt(i));
                    }
                    pendingRequests.awaitingById.clear();
                }
                // Listeners are collected and their maps cleared before onCancelled runs, so a
                // callback cannot find itself still registered.
                for (EventListener listener : (List<EventListener>) listeners) {
                    listener.onCancelled();
                }
                pendingRequests.count = 0;
                // onReset runs only after the count is zeroed, while the lock is still held.
                onReset.run();
            }
        }
    }

    public final void setSessionManager(CallSession callSession) {
        boolean activated;
        synchronized (mSessionDataLock) {
            mSessionManager = callSession;
            // The activation state is read in the same critical section that installs the manager,
            // so onResume cannot slip in between.
            activated = mConnectionActivated;
        }
        if (activated) {
            // When onResume has already run, the new manager is activated on its own scheduler.
            mSessionManager.mScheduler.submit(new SessionActivationTask(this, callSession));
        }
        if (mTransportClient != null) {
            // The transport then runs on the manager's scheduler.
            mTransportClient.attachScheduler(callSession.mScheduler);
        }
    }

    public final void clearConnectionData(Integer reason) {
        // The flag store falls back to the defaults, and any pending request is dropped. Callers
        // check that mTransportClient is not null first.
        mEventSink.flagConfig.store = new FlagStore(FlagSources.defaults);
        mTransportClient.mPendingRequest = null;
        ZeroBalanceManager zeroBalance = mEventSink.zeroBalance;
        // Reference comparison against the shared reason constant
        if (reason != DisconnectReasons.KEEP_FALLBACK) {
            zeroBalance.fallbackState.fallback.active = false;
        }
    }

    public final boolean isConnected() {
        // Status 2 counts as connected; isConnectingOrConnected also accepts status 1.
        return mTransportClient != null && mTransportClient.getStatus() == 2;
    }

    public final boolean isConnectingOrConnected() {
        return mTransportClient != null && (mTransportClient.getStatus() == 2 || mTransportClient.getStatus() == 1);
    }

    @Override
    public final void onPause() {
        mConnectionEstablishedRecently = true;
        EventQueue eventQueue = EventQueue.getInstance();
        ChannelBase logger = mLogger;
        EventQueue.enqueue(eventQueue, "gcm_attempt_async_session_establish", PerfRecorder.now(), null, logger);
        // onPause submits the async establish task with true, while onIndex submits it with false.
        mScheduler.submit(new AsyncSessionEstablishTask(this, true));
    }

    @Override
    public final void onStop() {
        EventQueue eventQueue = EventQueue.getInstance();
        ChannelBase logger = mLogger;
        EventQueue.enqueue(eventQueue, "connecting", PerfRecorder.now(), null, logger);
        // The connecting task is posted only when a session manager exists; the event is logged
        // either way.
        if (mSessionManager != null) {
            mSessionManager.mScheduler.submit(new ConnectingTask(this));
        }
    }

    @Override
    public final void onResume() {
        boolean noSessionManager;
        // Recording activation under the lock means a manager attached later sees it in
        // setSessionManager.
        synchronized (mSessionDataLock) {
            noSessionManager = mSessionManager == null;
            mConnectionActivated = true;
        }
        // Without a manager, the logger starts and the session begins on its own scheduler.
        // Otherwise the manager's scheduler resumes it.
        if (noSessionManager) {
            mLogger.start();
            mScheduler.submit(new StartSessionTask(this));
            return;
        }
        mSessionManager.mScheduler.submit(new ResumeSessionTask(this));
    }

    @Override
    public final void onConfig(boolean z, boolean z2, byte b) {
        // Only the byte is passed on; the two booleans are not used.
        mScheduler.submit(new ConfigUpdateTask(this, b));
    }

    @Override
    public final void onDestroy() {
        ChannelBase logger = mLogger;
        // The disconnect timestamp is written under the logger's own lock.
        synchronized (logger.lock) {
            logger.disconnectStat.timestamp = PerfRecorder.now();
        }
        if (mSessionManager != null) {
            mSessionManager.resetSession();
        }
    }

    @Override
    public final void onEvent(Packet packet, EventListener listener) {
        // Events are dropped silently when there is no transport.
        if (mTransportClient != null) {
            mTransportClient.onEvent(packet, listener);
        }
    }

    @Override
    public final void onEvents(List list, EventListener listener) {
        if (mTransportClient != null) {
            mTransportClient.onEvents(list, listener);
        }
    }

    @Override
    public final void onFlag(boolean z) {
        // Turns the session logger on or off.
        mLogger.setOn(z);
    }

    @Override
    public final void onIndex(int i) {
        if (mPendingPoSessionExpectedRequestIdentifier == i) {
            mPendingPoSessionExpectedRequestIdentifier = -1;
            mScheduler.submit(new AsyncSessionEstablishTask(this, false));
        }
    }

    /**
     * A message from the gateway, handed on (on the event thread) to the session manager, which
     * carries out its command. One that arrives before a session manager exists has nobody to act
     * on it and is reported.
     */
    @Override
    public final void onItem(SizedWireInput message) {
        // The volatile field is read once, so the null check and the call see the same manager.
        CallSession manager = mSessionManager;
        if (manager != null) {
            manager.onMessageReceived(message);
        } else {
            ErrorReporter.INSTANCE.report((short) 2, (short) 130, "message before session: " + message.readTag());
        }
    }

    /**
     * The gateway refused the connection as not authorized: the attempt is logged and the
     * transport is marked disconnected, so the next attempt logs in afresh.
     */
    @Override
    public final void onStart() {
        EventQueue.enqueue(EventQueue.getInstance(), "connection_not_authorized", PerfRecorder.now(), null, mLogger);
        markDisconnected();
    }

    /**
     * The gateway asks for a new login: the connection data kept for the old one is dropped
     * (reason as given) and the session is started again on the scheduler.
     */
    @Override
    public final void onCode(Integer reason) {
        EventQueue.enqueue(EventQueue.getInstance(), "relogin_to_server", PerfRecorder.now(), null, mLogger);
        // The guard is needed because clearConnectionData dereferences mTransportClient.
        if (mTransportClient != null) {
            clearConnectionData(reason);
        }
        mScheduler.submit(new StartSessionTask(this));
    }

    /**
     * The reply to an HTTP request made for the session. A reply to the request the pending
     * session establishment waits for continues it as onIndex does; every reply is logged.
     */
    @Override
    public final void onPacket(int requestId, boolean succeeded, String text, int statusCode, byte[] body) {
        Map<String, Object> params = new HashMap<>();
        params.put("request_id", requestId);
        params.put("succeeded", succeeded);
        params.put("status_code", statusCode);
        // A null body is logged with length 0. A failed reply is only logged.
        params.put("length", body == null ? 0 : body.length);
        EventQueue.enqueue(EventQueue.getInstance(), "http_request_reply", PerfRecorder.now(), params, mLogger);
        if (succeeded) {
            onIndex(requestId);
        }
    }

    /**
     * The session is reset for the given reason: its connection data is cleared and the session
     * manager drops what the last connection left.
     */
    @Override
    public final void onState(Integer reason) {
        // Each step runs only when its target exists, so a reset before connecting does nothing.
        if (mTransportClient != null) {
            clearConnectionData(reason);
        }
        if (mSessionManager != null) {
            mSessionManager.resetSession();
        }
    }

    /**
     * The cast to T is erased at runtime, so any throwable passes through unchanged. The
     * RuntimeException return type lets callers write it after throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
