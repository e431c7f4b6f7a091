package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.facebook.common.classmarkers.ClassMarkerLoader;
import com.facebook.litf.MainActivity;
import com.facebook.litf.R;
import com.facebook.litf.components.ComponentsRendererView;
import com.facebook.litf.components.text.LiteEditTextView;
import com.facebook.litf.deviceid.FbLitePhoneIdStore;
import com.facebook.litf.deviceid.FbLitePhoneIdUpdater;
import core.SecureDeviceId;
import com.facebook.litf.net.ConnectivityReceiver;
import com.facebook.litf.testing.TestRun;
import com.facebook.litf.ui.AndroidWindowManager;
import com.facebook.oxygen.preloads.sdk.firstparty.settings.TosAcceptedFlag;
import com.facebook.voltron.metadata.VoltronModuleMetadata;
import com.google.android.gms.common.GoogleApiAvailability;
import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionController extends CallSession {

    public PhotoPickerFlow photoPickerFlow;
    public PasswordAuthFlow passwordAuthFlow;
    public MediaRequest mediaRequest;
    public String referrerUrl;
    public final DbOperationEventThread contactUploader = new DbOperationEventThread(this);
    public final List weakListeners = new ArrayList<>();
    public final List listeners = new ArrayList<>();
    public MediaUploadSettings stateHolder = null;
    public boolean isGooglePlayReferrer = true;
    public final UploadFactory messageSender;
    public MediaUploadDispatcher commandRouter;
    public UploadDeps netInfoCache;
    public UploadStoreMonitor uploadStoreMonitor;
    public AppUpdateSettings settingsCache;
    public WindowUiHandler windowUiHandler;
    public final SessionStartupState startupState;

    public SessionController(AppContext appContext1, AppContext appContext2, AppContext appContext3, AppContext appContext4, AppContext appContext5, AppContext appContext6, AppContext appContext7, AppContext appContext8, AppContext appContext9, BaseStartupConfig startupConfig, AppContext appContext10, AppContext appContext11, AppContext appContext12, AppContext appContext13, boolean startReporters, ZeroEventSink eventSink, ZeroEventQueue eventQueue, ChannelBase channel, ZeroTaskRunner taskRunner) {
        super(appContext1, appContext2, appContext3, appContext4, appContext5, appContext6, appContext7, appContext8, appContext9, startupConfig, appContext10, appContext11, appContext12, appContext13, eventSink, eventQueue, channel, taskRunner);
        MediaReliabilityLogger reliabilityLogger = new MediaReliabilityLogger();
        this.messageSender = new UploadFactory(this, this.uploadStore, reliabilityLogger);
        this.commandRouter = new MediaUploadDispatcher(this, this.uploadStore, this.messageSender);
        this.netInfoCache = new UploadDeps(this, reliabilityLogger);
        WindowManager manager = this.windowManager;
        this.uploadStoreMonitor = new UploadStoreMonitor(this.uploadStore);
        this.settingsCache = new AppUpdateSettings();
        if (startReporters) {
            startConnectivityReporters(this);
        }
        new Thread(this.contactUploader, this.contactUploader.toString()).start();
        this.windowUiHandler = new WindowUiHandler(AppContext.instance, this, manager);
        WindowUiHandler handler = this.windowUiHandler;
        AppUpdateSessionProbe probe = this.screen;
        NullChecks.checkNotNull(handler);
        probe.listeners.add(handler);
        ListenerHub hub = ListenerHub.getInstance();
        ElementListener listener = this.windowUiHandler.listener;
        if (!hub.subscribers.contains(listener)) {
            hub.subscribers.add(listener);
        }
        this.startupState = new SessionStartupState();
    }

    public static void acceptTosSetting(Context context) throws SettingsException {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo("com.facebook.appmanager", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException unused) {
            installed = false;
        }
        if (installed) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            ContentResolver contentResolver = context.getContentResolver();
            ComponentName componentName = new ComponentName(context, TosAcceptedFlag.class);
            if (packageManager.getComponentEnabledSetting(componentName) != 1) {
                packageManager.setComponentEnabledSetting(componentName, 1, 1);
                if (new PackageSdkChecker(context, context.getPackageManager()).supportsSdk(2)) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("terms_of_service_accepted", Integer.valueOf(1));
                    Uri uri = FirstPartyUris.buildSettingsUri(packageName);
                    int update;
                    try {
                        update = contentResolver.update(uri, contentValues, null, null);
                    } catch (IllegalArgumentException e) {
                        throw new SettingsException("Could not resolve content uri for firstparty settings", e);
                    } catch (Throwable th) {
                        throw new SettingsException("Unexpected failure.", th);
                    }
                    if (update != 1) {
                        throw new SettingsException("Expected 1 row changed, actually " + update);
                    }
                }
            }
        }
    }

    public static void startConnectivityReporters(SessionController session) {
        EventQueue.getInstance().submitWithListener(EarlySocketPhase.INIT_CONNECTIVITY_AND_BATTERY_REPORTERS_START, session.sessionId);
        EventQueue.getInstance().submitWithListener(EarlySocketPhase.REPORT_NETWORK_TYPE_CHANGE_START, session.sessionId);
        session.onConnectivityChanged();
        EventQueue.getInstance().submitWithListener(EarlySocketPhase.REPORT_NETWORK_TYPE_CHANGE_END, session.sessionId);
        ConnectivityListener connectivityListener = new ConnectivityListener(session);
        ConnectivityReceiver.sListeners.add(connectivityListener);
        BatteryListener batteryListener = new BatteryListener(session);
        BatteryReceiver.listeners.add(batteryListener);
        EventQueue.getInstance().submitWithListener(EarlySocketPhase.INIT_CONNECTIVITY_AND_BATTERY_REPORTERS_END, session.sessionId);
    }

    public static void runCanvasAction(SessionController session, short componentId, CanvasAction action) {
        AndroidWindowManager manager = (AndroidWindowManager) session.windowManager;
        try {
            MScreen screen = manager.getActiveScreen();

            Icon icon = (Icon) screen.findComponent(componentId);
            ComponentsRendererView componentsRendererView = manager.rendererView;

            action.apply(screen, icon, componentsRendererView, (IconView) ViewFinder.findView(componentsRendererView, String.valueOf(icon.getNativeId())));
        } catch (Exception e) {
            AppLogger.error("DrawableCanvasHandler", e, "Unexpected error finding canvas components/views or executing actions.");
        }
    }

    public static void reportMsiteInstall(String referrer, String installSource) {
        ParamMap params = new ParamMap();

        for (String text : Uri.decode(referrer).split("&")) {
            if (text != null && !text.isEmpty()) {
                String[] split = text.split("=");
                if (split.length == 2) {
                    String key = split[0];
                    String value = split[1];
                    if (key.equals("fb_uid") || key.equals("fb_nonce")) {
                        continue;
                    }

                    params.put(key, value);
                }
            }
        }

        Analytics2 event = new EventBuilder("fblite_msite_upsell_promo_installed");
        event.addExtra("referrer", params);
        event.putString("install_source", installSource);
        Analytics2.logWithType(event, ActionType.DEFAULT);
    }

    public static boolean dispatchScreenAction(CallSession session, short action) {
        if (action == 0) {
            return false;
        }

        MScreen dr = session.windowManager.getActiveScreen();
        if (dr != null && dr.executeCommandById(action, null, null, dr.screenId)) {
            return true;
        }

        return false;
    }

    @Override
    public final void sendEventPacket(int i, int i2, int i3, int i4, ArrayList arrayList, IntList cn, boolean z, ArrayList arrayList2, boolean z2, int i5, int i6, boolean z3) {
        ArrayList list = new ArrayList();

        for (TextArg fa : (ArrayList<TextArg>) arrayList) {
            if (!ExperimentGate.isEnabled(1629) || !fa.sensitive || fa.value.isEmpty() || Build.VERSION.SDK_INT < 19) {
                list.add(fa.value);
            } else {
                try {
                    list.add(PasswordEncryptor.encrypt(fa.value));
                } catch (GeneralSecurityException unused) {
                    getConfig().reportError((short) 619, "Password Encryption ", new GeneralSecurityException());
                    list.add(fa.value);
                } catch (Exception e) {
                    getConfig().reportError((short) 619, "Password Encryption General Exception: ", e);
                    list.add(fa.value);
                }
            }
        }

        boolean tracked;
        if (z3) {
            MediaMetrics.INSTANCE.beginInteraction(ActionType.DEFAULT, i, i2, this.windowManager.getCurrentScreenId(), null, i6);
            tracked = Rollout.isTracked(i6, RolloutKeys.INTERACTION_MASK, null);
        } else {
            tracked = Rollout.isTracked(i6, 37748737, i6);
        }
        if (list.size() != cn.size) {
            throw new IllegalArgumentException("list size mismatch");
        }
        Packet p = MessageFactory.create(z ? 83 : 2);
        p.writeInt(i);
        p.writeInt(i2);
        p.writeInt(i3);
        p.writeShort((short) i4);
        int size = list.size();
        p.writeShort((short) size);
        PacketWriter buffer = new PacketWriter();

        for (int i8 = 0; i8 < size; i8++) {
            buffer.writeByte((byte) cn.get(i8));
            String str = (String) list.get(i8);
            if (str == null) {
                str = "";
            }

            buffer.writeString(str);
        }

        buffer.finish();
        int size2 = arrayList2.size();
        PacketWriter buffer2 = new PacketWriter();
        byte extensionFlags = 0;
        if (z2) {
            extensionFlags = (byte) 2;
        }
        if (!arrayList2.isEmpty()) {
            extensionFlags |= 1;

            for (int i9 = 0; i9 < size2; i9++) {
                ListEntry entry = (ListEntry) arrayList2.get(i9);
                buffer2.writeLong(entry.itemId);
                buffer2.writeShort(entry.startIndex);
                buffer2.writeShort(entry.endIndex);
            }

            buffer2.finish();
        }

        if (i5 != 0) {
            extensionFlags |= 8;
        }

        if (tracked) {
            extensionFlags |= 0x10;
        }

        p.writeBuffer(buffer);
        p.writeByte(extensionFlags);
        if ((extensionFlags & 1) == 1) {
            p.writeShort((short) size2);
            p.writeBuffer(buffer2);
        }

        if ((extensionFlags & 8) == 8) {
            p.writeInt(i5);
        }

        p.writeInt(i6);
        p.writeInt(-1);
        p.writeLong(System.currentTimeMillis());
        AppContext.loginSession.mTransportClient.onEvent(p, null);
    }

    @Override
    public final void onSessionTick(long j) {
        super.onSessionTick(j);
        if ((SessionStartupState.featureConfig.flags & 1) != 0) {
            SessionStartupState state = this.startupState;
            ChannelBase channel = this.sessionId;
            if (!state.started) {
                state.started = true;
                int taskId = SessionStartupState.taskId;

                new StartupTask(ExecutorInitializer.defaultExecutor, taskId).execute(new StartupRunnable(state, channel));
            }
        }
    }

    @Override
    public final void onMessageReceived(WireInput wireInput) {
        ClassMarkerLoader.loadLiteSessionMessageReceived();

        super.onMessageReceived(wireInput);
    }

    @Override
    public final boolean handleCommand(int command, WireInput r, boolean z, int i2) {
        boolean handled = true;
        try {
            switch (command) {
                case 65: {
                    Intent intent = new Intent();
                    String uriString = r.readStringField();
                    if (TextUtils.isEmpty(uriString)) {
                        uriString = null;
                    }

                    FieldCodec codec = SessionCodecs.objectFieldCodec;
                    String action = (String) codec.read(r);
                    String type = (String) codec.read(r);
                    String packageName = (String) codec.read(r);
                    String className = (String) codec.read(r);
                    for (String category : (List<String>) StringListCodec.categoriesCodec.read(r)) {
                        intent.addCategory(category);
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) AccentStyle.extrasCodec.read(r)).entrySet()) {
                        intent.putExtra((String) entry.getKey(), "app_uid".equals(entry.getKey())
                                ? Integer.valueOf(AppContext.instance.context.getApplicationInfo().uid)
                                : (Serializable) entry.getValue());
                    }

                    if (action != null) {
                        intent.setAction(action);
                    }

                    if (packageName != null && className != null) {
                        intent.setClassName(packageName, className);
                    }

                    if (uriString != null && type != null) {
                        intent.setDataAndType(Uri.parse(uriString), type);
                    } else if (uriString != null) {
                        intent.setData(Uri.parse(uriString));
                    } else if (type != null) {
                        intent.setType(type);
                    }

                    byte targetCode = r.readByteValue();
                    IntentTarget intentTarget = (IntentTarget) IntentTarget.byCode.get((int) targetCode);
                    if (intentTarget == null) {
                        throw new IllegalArgumentException("Invalid intent target: " + (int) targetCode);
                    }
                    short successAction = (Short) SessionCodecs.shortCodec.read(r);
                    short failureAction = (Short) SessionCodecs.shortCodec.read(r);
                    String callTag;
                    if (r.getRemaining() > 0) {
                        callTag = (String) SessionCodecs.objectFieldCodec.read(r);
                    } else {
                        callTag = "";
                    }
                    Context context = AppContext.instance.context;
                    boolean secureScheme = uriString != null
                            && (uriString.startsWith("fb-messenger-lite-secure") || uriString.startsWith("fb-messenger-secure"));
                    boolean videoCall = uriString != null
                            && (uriString.contains("rtccall/video") || uriString.contains("rtc_group_call/video"));
                    boolean audioCall = uriString != null
                            && (uriString.contains("rtccall/audio") || uriString.contains("rtc_group_call/audio"));
                    boolean needsRtcPermission;
                    if (uriString == null) {
                        needsRtcPermission = false;
                    } else if (uriString.contains("rtccall/video") || uriString.contains("rtccall/audio")
                            || uriString.contains("rtc_group_call/audio") || uriString.contains("rtc_group_call/video")) {
                        needsRtcPermission = true;
                    } else if (uriString.contains("meetups") || uriString.contains("meetup_join")) {
                        needsRtcPermission = ExperimentGate.isEnabled(2009);
                    } else {
                        needsRtcPermission = false;
                    }
                    boolean isCall = !(callTag == null || callTag == "") || videoCall || audioCall;
                    String launchTag = videoCall ? "MESSENGER_VIDEO_CALL" : "MESSENGER_AUDIO_CALL";

                    boolean succeeded;
                    try {
                        if (callTag != null) {
                            launchTag = callTag;
                        }
                        // 0: activity, 1: service, 2: in-process broadcast, 3: broadcast
                        switch (intentTarget.ordinal()) {
                            case 0: {
                                ActivityDelegate delegate = AppContext.instance.getActivityHost().getActivityDelegate();
                                boolean launched;
                                try {
                                    if (secureScheme) {
                                        if (isCall) {
                                            Activity activity = delegate.activity;
                                            if (needsRtcPermission && !RtcPermissionChecker.ensure(activity, Config2.INSTANCE, ActionType.PRIMARY)) {
                                                launched = false;
                                            } else {
                                                ActivityLaunchState launcher = LitfSessionState.getInstance().getLauncher();
                                                launcher.pendingTag = launchTag;
                                                launched = launcher.launch(intent, activity);
                                            }
                                        } else {
                                            Activity activity = delegate.activity;
                                            launched = LitfSessionState.getInstance().getLauncher().launch(intent, activity);
                                        }
                                    } else {
                                        Activity activity = delegate.activity;
                                        launched = ActivityLauncher.getDefault().launch(intent, activity);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    if (className != null && className.contains("LiteModularityDebugActivity")) {
                                        BuildConfigStore moduleStore = BuildConfigStore.getInstance();
                                        AppLogger.logForClass(ModuleDebugger.class, "Dumping state of %d modules", 10);
                                        for (int index = 0; index < 10; index++) {
                                            String moduleName = VoltronModuleMetadata.getModuleName(index);
                                            String packaging;
                                            switch (VoltronModuleMetadata.getPackaging(moduleName)) {
                                                case 1:
                                                    packaging = "BUILT_IN";
                                                    break;
                                                case 2:
                                                    packaging = "DOWNLOADABLE";
                                                    break;
                                                case 3:
                                                    packaging = "BUILT_IN_AND_DOWNLOADABLE";
                                                    break;
                                                default:
                                                    packaging = "UNDEFINED";
                                                    break;
                                            }
                                            AppLogger.logForClass(ModuleDebugger.class, "Module: %s, packaging: %s, state: %s",
                                                    moduleName, packaging, ModuleStateFormatter.format(moduleStore.getModuleState(moduleName)));
                                        }
                                    }
                                    if (!dispatchScreenAction(this, failureAction)) {
                                        getConfig().reportError((short) 343, intent.toString(), e);
                                    }
                                    succeeded = false;
                                    break;
                                }
                                if (!launched) {
                                    if (TestRun.isActive()) {
                                        String intentAction = intent.getAction();
                                        if (intentAction != null && intentAction.equals("android.intent.action.VIEW")
                                                && intent.getScheme() != null && intent.getScheme().equals("market")) {
                                            succeeded = true;
                                            break;
                                        }
                                    }
                                    dispatchScreenAction(this, failureAction);
                                    succeeded = false;
                                    break;
                                }
                                succeeded = true;
                                break;
                            }
                            case 1:
                                try {
                                    Context appContext = AppContext.instance.context;
                                    ActivityLaunchState launcher = ActivityLauncher.getDefault();
                                    Intent serviceIntent = launcher.resolver.resolveServiceIntent(intent, appContext, launcher.pendingTag);
                                    launcher.pendingTag = null;
                                    if (serviceIntent != null) {
                                        appContext.startService(serviceIntent);
                                    }
                                    succeeded = true;
                                } catch (SecurityException | IllegalStateException e) {
                                    if (!dispatchScreenAction(this, failureAction)) {
                                        getConfig().reportError((short) 343, intent.toString(), e);
                                    }
                                    succeeded = false;
                                }
                                break;
                            case 2: {
                                LocalBroadcastHelper helper;
                                synchronized (LocalBroadcastHelper.LOCK) {
                                    if (LocalBroadcastHelper.instance == null) {
                                        LocalBroadcastHelper.instance = new LocalBroadcastHelper(context.getApplicationContext());
                                    }
                                    helper = LocalBroadcastHelper.instance;
                                }
                                HashMap receivers = helper.receivers;
                                synchronized (receivers) {
                                    intent.getAction();
                                    intent.resolveTypeIfNeeded(helper.context.getContentResolver());
                                    intent.getData();
                                    intent.getScheme();
                                    intent.getCategories();
                                    intent.getFlags();
                                    ArrayList entries = (ArrayList) helper.actions.get(intent.getAction());
                                    if (entries != null && 0 < entries.size()) {
                                        entries.get(0);
                                        throw null;
                                    }
                                }
                                succeeded = true;
                                break;
                            }
                            case 3: {
                                ActivityLaunchState launcher = ActivityLauncher.getDefault();
                                List broadcasts = launcher.resolver.resolveBroadcastIntents(intent, context, launcher.pendingTag);
                                launcher.pendingTag = null;
                                if (!broadcasts.isEmpty()) {
                                    for (Intent broadcast : (List<Intent>) broadcasts) {
                                        try {
                                            context.sendBroadcast(broadcast);
                                        } catch (RuntimeException e) {
                                            if (!(e.getCause() instanceof DeadObjectException)) {
                                                throw e;
                                            }
                                        }
                                    }
                                }
                                succeeded = true;
                                break;
                            }
                            default:
                                succeeded = true;
                                break;
                        }
                    } catch (Exception e) {
                        getConfig().reportError((short) 343, intent.toString(), e);
                        succeeded = false;
                    }

                    if (succeeded) {
                        dispatchScreenAction(this, successAction);
                    }
                    break;
                }
                case 91: {
                    String first = r.readStringField();
                    String second = r.readStringField();
                    int tagCount = r.readTagCount();
                    byte[] bytes = new byte[r.getRemaining()];
                    r.readBytesInto(bytes);
                    Context context = AppContextProvider.getContext();
                    EventDispatcher queue = this.requestQueue;
                    DirectPostTask task = new DirectPostTask(context, first, second, queue, tagCount, bytes);
                    BackgroundExecutor.sInstance.execute(task);
                    break;
                }
                case 92: {
                    String first = r.readStringField();
                    String second = r.readStringField();
                    String third = r.readStringField();
                    int value = r.readInt32();
                    ArrayList args = new ArrayList<>();
                    IntList cn = new IntList();
                    args.add(new TextArg(first, false));
                    cn.add(0);
                    args.add(new TextArg(second, false));
                    cn.add(0);
                    args.add(new TextArg(third, false));
                    cn.add(0);
                    ArrayList entries = new ArrayList<>();
                    int dpi = this.windowManager.getDpi();
                    sendEventPacket(dpi, value, 0, 0, args, cn, false, entries, false, 0, -1, false);
                    break;
                }
                case 96: {
                    int value = r.readInt32();
                    ArrayList args = new ArrayList<>();
                    IntList cn = new IntList();
                    Context context = AppContextProvider.getContext();
                    List accountNames = new ArrayList<>();
                    Pair pair;
                    if (context.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS") != 0) {
                        pair = new Pair<>(accountNames, AccountCheckResult.GET_ACCOUNTS_PERMISSION_NOT_AVAILABLE);
                    } else {
                        AccountManager accountManager = AccountManager.get(context);
                        if (accountManager == null) {
                            pair = new Pair<>(accountNames, AccountCheckResult.GET_ACCOUNT_MANAGER_FAILED);
                        } else {
                            for (Account account : accountManager.getAccountsByType("com.google")) {
                                accountNames.add(account.name);
                            }
                            pair = new Pair<>(accountNames, accountNames.isEmpty()
                                    ? AccountCheckResult.NO_ACCOUNT_IN_DEVICE : AccountCheckResult.OK);
                        }
                    }
                    args.add(new TextArg(TextUtils.join(",", (List) pair.first), false));
                    cn.add(0);
                    String status = pair.second.toString();
                    args.add(new TextArg(status == null ? "" : status, false));
                    cn.add(0);
                    int dpi = this.windowManager.getDpi();
                    sendEventPacket(dpi, value, 0, 0, args, cn, false, new ArrayList<>(), false, 0, -1, false);
                    break;
                }
                case 97: {
                    Context context = AppContextProvider.getContext();
                    Config config = getConfig();
                    ConnectorHost connector = AppContext.loginSession.mTransportClient;
                    if (!PrefStore.prefs().contains("oxygen_tos_needed")) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        boolean showTos = false;
                        if (preferences.contains("show_tos")) {
                            showTos = preferences.getBoolean("show_tos", false);
                        } else {
                            PackageManager packageManager = context.getPackageManager();
                            if (new PackageSdkChecker(context, packageManager).supportsSdk(3)) {
                                showTos = OxygenTosQuery.query(context).required;
                            }
                            preferences.edit().putBoolean("show_tos", showTos).apply();
                            config.reportMessage((short) 4, (short) 336, "OxygenPreloadUtils shouldShowOxygenTos result=" + String.valueOf(showTos));
                        }
                        Config2.putBoolean("oxygen_tos_needed", showTos);
                        if (!PrefStore.prefs().contains("oxygen_tos_needed")) {
                            config.reportMessage((short) 2, (short) 337, "Trying to return oxygen tos result but no result found");
                        } else {
                            int needed = Config2.getBoolean("oxygen_tos_needed") ? 1 : 0;
                            Packet p = MessageFactory.create(117);
                            p.writeByte((byte) needed);
                            p.writeByte((byte) 0);
                            connector.onEvent(p, null);
                        }
                    }
                    break;
                }
                case 98: {
                    Context context = AppContextProvider.getContext();
                    Config config = getConfig();
                    ConnectorHost connector = AppContext.loginSession.mTransportClient;
                    if (!new PackageSdkChecker(context, context.getPackageManager()).supportsSdk(2)) {
                        config.reportMessage((short) 2, (short) 360, "OxygenPreloadUtils performCommandAcceptOxygenTOS AppManager doesn't support sdklevel");
                        break;
                    }
                    String message = "OxygenPreloadUtils userAcceptTosFromFbLiteTosScreen ended with exception: AppmanagerRemoteException";
                    try {
                        acceptTosSetting(context);
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_tos", false).apply();
                        config.reportMessage((short) 4, (short) 336, "OxygenPreloadUtils userAcceptTosFromFbLiteTosScreen ended successfuly");
                    } catch (SettingsException e) {
                        config.reportError((short) 337, message, e);
                    } catch (Exception e) {
                        message = "OxygenPreloadUtils userAcceptTosFromFbLiteTosScreen ended with exception: ";
                        config.reportError((short) 337, message, e);
                    }

                    Analytics2.logWithType(new EventBuilder("fblite_fpp_tos_accepted", "tos_event"), ActionType.DEFAULT);
                    Config2.putBoolean("oxygen_tos_needed", false);
                    Packet p = MessageFactory.create(117);
                    p.writeByte((byte) 0);
                    p.writeByte((byte) 1);
                    connector.onEvent(p, null);
                    break;
                }
                case 99: {
                    AppUpdateSettings ls = this.settingsCache;
                    Context context = AppContextProvider.getContext();
                    Config config = getConfig();
                    ConnectorHost connector = AppContext.loginSession.mTransportClient;
                    PackageManager packageManager = context.getPackageManager();
                    if (new PackageSdkChecker(context, packageManager).supportsSdk(2)) {
                        if (!AppUpdateSettings.loadSettings(ls, context, config)) {
                            Packet p = MessageFactory.create(118);
                            p.writeByte((byte) 1);
                            p.writeByte((byte) 1);
                            p.writeByte((byte) 1);
                            p.writeByte((byte) 0);
                            p.writeString(null);
                            connector.onEvent(p, null);
                        } else {
                            AppUpdateSettings.sendSettings(ls, connector);
                        }
                    }
                    break;
                }
                case 100: {
                    AppUpdateSettings ls = this.settingsCache;
                    boolean autoUpdates = r.readBoolean();
                    boolean notifyAvailable = r.readBoolean();
                    boolean notifyInstalled = r.readBoolean();
                    Context context = AppContextProvider.getContext();
                    Config config = getConfig();
                    ConnectorHost connector = AppContext.loginSession.mTransportClient;
                    PackageManager packageManager = context.getPackageManager();
                    if (new PackageSdkChecker(context, packageManager).supportsSdk(2)) {
                        if (ls.settings == null && !AppUpdateSettings.loadSettings(ls, context, config)) {
                            config.reportMessage((short) 2, (short) 338, "AppUpdatesSettings performCommandSetOxygenCommand ended with an error: mFirstPartySettings is null");
                        } else {
                            SettingsRecord record = ls.settings;
                            boolean changed = record.autoUpdates != autoUpdates
                                    || record.notifyUpdateAvailable != notifyAvailable
                                    || record.notifyUpdateInstalled != notifyInstalled;
                            if (!changed) {
                                break;
                            }
                            record.autoUpdates = autoUpdates;
                            record.notifyUpdateAvailable = notifyAvailable;
                            record.notifyUpdateInstalled = notifyInstalled;
                            boolean persisted;
                            try {
                                ContentResolver contentResolver = context.getContentResolver();
                                Uri uri = FirstPartyUris.buildSettingsUri(record.packageName);
                                ContentValues values = new ContentValues();
                                values.put("auto_updates", Integer.valueOf(record.autoUpdates ? 1 : 0));
                                Boolean consent = record.mobileDataConsent;
                                if (consent != null) {
                                    values.put("has_mobile_data_consent", Integer.valueOf(consent.booleanValue() ? 1 : 0));
                                }
                                values.put("notif_update_available", Integer.valueOf(record.notifyUpdateAvailable ? 1 : 0));
                                values.put("notif_update_installed", Integer.valueOf(record.notifyUpdateInstalled ? 1 : 0));
                                String rolloutToken = record.rolloutToken;
                                if (rolloutToken == null) {
                                    values.putNull("rollout_token");
                                } else {
                                    values.put("rollout_token", rolloutToken);
                                }
                                values.put("terms_of_service_accepted", Integer.valueOf(record.termsAccepted ? 1 : 0));
                                if (contentResolver.update(uri, values, null, null) < 0) {
                                    throw new IllegalStateException("Failed to update settings");
                                }
                                persisted = true;
                            } catch (IllegalStateException e) {
                                config.reportError((short) 338, "AppUpdatesSettings persistSetting ended with exception ", e);
                                persisted = false;
                            }
                            if (persisted) {
                                AppUpdateSettings.sendSettings(ls, connector);
                                break;
                            }
                        }
                        Packet p = MessageFactory.create(118);
                        p.writeByte((byte) 1);
                        p.writeByte((byte) 1);
                        p.writeByte((byte) 1);
                        p.writeByte((byte) 0);
                        p.writeString(null);
                        connector.onEvent(p, null);
                    }
                    break;
                }
                case 104: {
                    int serverManaged = r.readBoolean() ? 1 : 0;
                    Context context = AppContextProvider.getContext();
                    Config config = getConfig();
                    ConnectorHost connector = AppContext.loginSession.mTransportClient;
                    int managed;
                    try {
                        ManagedAppCache cache = ManagedAppCache.getInstance(context);
                        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                            throw new IllegalStateException("Cannot block UI thread when waiting for service call.");
                        }
                        managed = 0;
                        if (cache.sdkChecker.getAppManagerStatus().managedAppsSupported && cache.sdkChecker.supportsSdk(1)) {
                            boolean resolvedFromCache = false;
                            synchronized (cache) {
                                int componentEnabledSetting = cache.packageManager.getComponentEnabledSetting(cache.component);
                                if (componentEnabledSetting != 0) {
                                    long lastCheck = cache.prefs.getLong("/is_managed_app_cache/is_managed_app_last_check", 0L);
                                    long currentTimeMillis = System.currentTimeMillis();
                                    boolean expired = false;
                                    if (lastCheck > currentTimeMillis) {
                                        cache.prefs.edit().putLong("/is_managed_app_cache/is_managed_app_last_check", currentTimeMillis).apply();
                                    } else if (cache.sdkChecker.supportsSdk(9)
                                            ? currentTimeMillis > lastCheck + ManagedAppCache.extendedCacheTtlMs
                                            : currentTimeMillis > lastCheck + ManagedAppCache.cacheTtlMs) {
                                        expired = true;
                                    }
                                    if (!expired) {
                                        if (componentEnabledSetting == 1) {
                                            managed = 1;
                                        }
                                        resolvedFromCache = true;
                                    }
                                }
                            }
                            if (!resolvedFromCache) {
                                managed = cache.queryManaged() ? 1 : 0;
                            }
                        }
                    } catch (Throwable th) {
                        config.reportError((short) 345, "OxygenPreloadUtils IsManagedAppCache.isManaged ended with exception", th);
                        managed = 0;
                    }

                    if (managed != serverManaged) {
                        Packet p = MessageFactory.create(140);
                        p.writeByte((byte) managed);
                        connector.onEvent(p, null);
                        config.reportMessage((short) 4, (short) 359, "OxygenPreloadUtils serverIsManagedApp="
                                + String.valueOf(serverManaged != 0)
                                + " isManagedApp="
                                + String.valueOf(managed != 0));
                    }
                    break;
                }
                case 112: {
                    boolean runNow = r.readBoolean();
                    int first = r.readInt32();
                    int second = r.readInt32();
                    BookmarkTask task = new BookmarkTask(this, first, second, "bookmark");
                    if (runNow) {
                        task.run();
                    } else {
                        Dispatcher.INSTANCE.post(task);
                    }
                    break;
                }
                case 113: {
                    int count = r.readInt32();
                    List dirs = new ArrayList<>(Math.max(count, 0));
                    boolean clearAll;
                    if (count == 0) {
                        clearAll = true;
                    } else {
                        for (int i = 0; i < count; i++) {
                            dirs.add(r.readStringField());
                        }
                        clearAll = false;
                    }
                    new CacheManager(AppContextProvider.getContext(), this.fileCache, 0, 0).clearCacheDirs(dirs, clearAll);
                    BookmarkLogger.log(this, 0, 0, "bookmark");
                    break;
                }
                case 116:
                    OxygenCommands.handleQuery(this, r);
                    break;
                case 123: {
                    int count = r.readInt32();
                    List paths = new ArrayList<>(Math.max(count, 0));

                    for (int i = 0; i < count; i++) {
                        paths.add(r.readStringField());
                    }

                    double clearedBytes = 0.0;
                    Context context = AppContextProvider.getContext();

                    for (String path : (List<String>) paths) {
                        File file = new File(path);
                        long length = file.length();
                        if (file.delete()) {
                            clearedBytes += (double) length;
                            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
                        }
                    }

                    Toast.makeText(context, String.format(ExperimentGate.isEnabled(1098) ? Config2.localize("%.2fMB cleared successfully") : "%.2fMB cleared successfully", Double.valueOf(clearedBytes / 1.048576E06)), 0).show();
                    break;
                }
                case 129:
                    OxygenCommands.handleUpdate(this, r);
                    break;
                case 132:
                    new File(AppContextProvider.getContext().getFilesDir(), "fblite.cell.rxtx.90").delete();
                    // also sends the media store list below
                case 114: {
                    List entries = MediaStoreLists.getSortedList();
                    int capacity = (entries.size() << 3) * 3;
                    Packet p = new Packet(162, capacity);
                    PacketWriter.writeLength(1, p);
                    for (MediaStoreEntry entry : (List<MediaStoreEntry>) entries) {
                        p.writeLong(entry.id);
                        p.writeLong(entry.addedTime);
                        p.writeLong(entry.modifiedTime);
                    }
                    AppContext.loginSession.mTransportClient.onEvent(p, null);
                    break;
                }
                case 138: {
                    Context context = AppContextProvider.getContext();
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
                        short first = r.readShortValue();
                        short second = r.readShortValue();
                        short third = r.readShortValue();
                        short fourth = r.readShortValue();
                        WindowManager manager = this.windowManager;

                        MScreen screen = manager.screenStack.size() == 0 ? null : manager.screenStack.get(0);
                        PhotoPickerFlow flow = new PhotoPickerFlow(this, screen, first, second, third, fourth);
                        MainActivity activity = (MainActivity) AppContext.instance.getActivityHost();
                        if (activity != null) {
                            AuthLauncher launcher = new AuthLauncher(context);
                            this.photoPickerFlow = flow;
                            launcher.retrieveCredentials(flow, activity, 6);
                        }
                    }
                    break;
                }
                case 139: {
                    String accountId = r.readStringField();
                    short first = r.readShortValue();
                    short second = r.readShortValue();
                    short failureAction = r.readShortValue();
                    String name = r.readStringField();
                    String pictureUri = r.readStringField();
                    Context context = AppContextProvider.getContext();
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
                        MScreen dr = this.windowManager.getActiveScreen();
                        if (dr != null) {
                            dr.executeCommandById(failureAction, null, null, dr.screenId);
                        }
                        break;
                    }

                    PasswordAuthFlow flow = new PasswordAuthFlow(first, this, second, failureAction);

                    if (StringCache.value == null) {
                        ErrorLogger.logSoftError("Missing password", null);
                        break;
                    }
                    MainActivity activity = (MainActivity) AppContext.instance.getActivityHost();
                    if (activity != null) {
                        this.passwordAuthFlow = flow;
                        AuthLauncher launcher = new AuthLauncher(context);
                        Uri uri = pictureUri != null ? Uri.parse(pictureUri) : null;
                        launcher.saveCredential(accountId, StringCache.value, name, uri, flow, activity, 5);
                    }
                    StringCache.value = null;
                    break;
                }
                case 140: {
                    Context context = AppContextProvider.getContext();
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
                        String first = r.readStringField();
                        String second = r.readStringField();
                        new AuthLauncher(context).deleteCredential(first, second);
                    }
                    break;
                }
                case 141: {
                    Context context = AppContextProvider.getContext();
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
                        int requestValue = r.readInt32();
                        MainActivity activity = (MainActivity) AppContext.instance.getActivityHost();
                        if (activity != null) {
                            this.mediaRequest = new MediaRequest(this, requestValue);
                            new AuthLauncher(context).requestAccount(activity, 7);
                        }
                    }
                    break;
                }
                case 145: {
                    Context context = AppContextProvider.getContext();
                    ApiClientBase client = new ApiClient(context);
                    RequestCall call = new RequestCall();
                    ResultSource resultSource = new ResultSource();
                    ApiManager apiManager = client.apiManager;
                    ApiKey apiKey = client.apiKey;
                    ApiRequestHolder request = new ApiRequestHolder(call, resultSource, apiKey);
                    Handler handler = apiManager.handler;
                    handler.sendMessage(handler.obtainMessage(4, new QueuedRequest(request, apiManager.requestCounter.get(), client)));
                    ApiResultTask task = resultSource.task;
                    task.addOnSuccessListener(new SuccessListener(r));
                    task.addOnFailureListener(new FailureListener());
                    break;
                }
                case 147: {
                    FbLitePhoneIdStore store = FbLitePhoneIdStore.getInstance();
                    SecureDeviceId phoneId = FbLitePhoneIdStore.loadSecureDeviceId();
                    if (phoneId == null) {
                        FbLitePhoneIdUpdater.getInstance(store.context).update();
                        phoneId = FbLitePhoneIdStore.loadSecureDeviceId();
                        if (phoneId == null) {
                            phoneId = new SecureDeviceId(UUID.randomUUID().toString(), System.currentTimeMillis(), store.context.getPackageName(), "app_activations");
                            FbLitePhoneIdStore.saveSecureDeviceId(phoneId);
                        }
                    }
                    String id;
                    if (phoneId == null || (id = phoneId.deviceId) == null) {
                        id = "";
                    }
                    Packet p = MessageFactory.create(204);
                    p.writeString(id);
                    CallSession.sendPacket(p);
                    break;
                }
                case 148: {
                    int flags = r.readTagCount();
                    String value = r.readStringField();
                    boolean firstFlag = (flags & 1) != 0;
                    boolean secondFlag = (flags & 2) != 0;
                    BackgroundExecutor.sInstance.execute(new FilesystemTask(value, firstFlag, secondFlag, this));
                    break;
                }
                case 161: {
                    long first = r.readInt64();
                    long second = r.readInt64();
                    r.readStringValue();
                    int successTag = r.readTagCount();
                    byte[] successBytes = ByteArrays.read(r);
                    int failureTag = r.readTagCount();
                    byte[] failureBytes = ByteArrays.read(r);
                    String caption = r.readStringValue();
                    int overlayTag = r.readTagCount();
                    byte[] overlayBytes = ByteArrays.read(r);
                    String imagePath = r.readStringValue();
                    int optionFlags;
                    if (r.getRemaining() != 0) {
                        optionFlags = r.readInt32();
                    } else {
                        optionFlags = -1;
                    }
                    String firstOption;
                    if (optionFlags != -1 && (optionFlags & 1) != 0 && r.getRemaining() != 0) {
                        firstOption = r.readStringValue();
                    } else {
                        firstOption = null;
                    }
                    byte[] extraBytes;
                    String secondOption;
                    if (optionFlags != -1 && (optionFlags & 2) != 0 && r.getRemaining() != 0) {
                        secondOption = r.readStringValue();
                        r.readTagCount();
                        extraBytes = ByteArrays.read(r);
                    } else {
                        extraBytes = null;
                        secondOption = null;
                    }
                    BurnOutput burnOutput = new BurnOutput();
                    BurnSuccessCallback successCallback = new BurnSuccessCallback(this, burnOutput, extraBytes, successTag, successBytes);
                    BurnFailureCallback failureCallback = new BurnFailureCallback(this, burnOutput, failureTag, failureBytes);
                    BurnOverlay overlay = null;
                    if (overlayBytes.length != 0) {
                        overlay = new BurnOverlay(this, overlayTag, overlayBytes);
                    }
                    try {
                        if (!TextUtils.isEmpty(imagePath) && FeatureFlags.useImagePipeline) {
                            String imageUri = !imagePath.contains("://") ? "file://" + imagePath : imagePath;
                            BurnRequest burnRequest = new BurnRequest(this, first, second, successCallback, failureCallback, overlay, caption, secondOption, firstOption, burnOutput);
                            PipelineImageLoader loader = AppContext.imagePipeline.imageLoader;
                            int quality = ImageQualityConfig.getQuality();
                            int maxSize = ExperimentGate.getInt(524, 0);
                            int viewWidth = Config2.getInt("view_width", 0);
                            int viewHeight = Config2.getInt("view_height", 0);
                            int dpi = this.windowManager.getDpi();
                            Config config = getConfig();
                            ImageRequestBuilderImpl builder = ImageRequestBuilderImpl.fromUri(Uri.parse(imageUri));
                            builder.cachePolicy = CachePolicy.STANDARD;
                            builder.decodeMode = DecodeMode.STANDARD;
                            builder.resizeOptions = new ResizeOptions(maxSize, maxSize);
                            RequestContext defaults = PipelineImageLoader.DEFAULT_CONTEXT;
                            loader.load(builder, quality, maxSize, viewWidth, viewHeight, burnRequest, config,
                                    new RequestContext(defaults.source, dpi, 0, 0L));
                            break;
                        }
                        ImageBurner.burnImage(this, first, second, successCallback, failureCallback, overlay, caption, secondOption, firstOption, burnOutput, false);
                    } catch (RuntimeException e) {
                        ImageBurner.logBurnError("image_read_exception", e);
                        failureCallback.run();
                    }
                    break;
                }
                case 164:
                    AppContext.instance.getActivityHost();
                    break;
                case 166: {
                    long imageId = r.readInt64();
                    short first = r.readShortValue();
                    short second = r.readShortValue();
                    float scale = r.readFloat();
                    CountDownLatch latch = new CountDownLatch(1);
                    CachedImage image = this.imageCache.getImage(imageId, false);
                    if (ExperimentGate.isEnabled(1988) && image == null) {
                        image = this.imageCache.getCachedImage(imageId, false);
                    }
                    if (FeatureFlags.useImagePipeline && !(ExperimentGate.isEnabled(1988) && image != null)) {
                        ImageFetcher.fetch(this, imageId, new ImageLayoutCallback(latch, this, first, second, scale));
                    } else if (image != null) {
                        ImageLayoutHelper.applyImageLayout(latch, image.getBytes(), this, first, second, scale);
                    } else {
                        ImageLayoutHelper.reportError(latch, "image_data_null", null);
                    }
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        ErrorLogger.logSoftError("unity_client_side_relative_layout_command_handler", e);
                    }
                    break;
                }
                case 167:
                    if (Build.VERSION.SDK_INT >= 21) {
                        super.appContainer.getUpdater().requestUpdate(null, -1, null, null, null, -1L,
                                "google_in_app_update", false, false, false, null, false, -1L);
                    }
                    break;
                case 169: {
                    int tagCount = r.readTagCount();
                    byte[] bytes = ByteArrays.read(r);
                    WindowManager manager = this.windowManager;

                    MScreen screen = manager != null ? manager.getActiveScreen() : null;
                    if (screen != null) {
                        short[] types = ((ScreenBase) screen).commandTypes;
                        if (types != null) {
                            short[] ids = ((ScreenBase) screen).commandIds;
                            if (ids != null) {
                                for (int index = 0; index < types.length; index++) {
                                    if (types[index] == 4) {
                                        int position = screen.indexOfId(ids[index], screen);
                                        // The command's encoded argument is replaced (the arguments keep bytes only, not tagCount).
                                        screen.commandArgs[position] = bytes;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                case 174: {
                    r.readStringField();
                    int color = r.readInt32();
                    int colorIndex = r.readInt32();
                    short componentId = r.readShortValue();
                    AndroidWindowManager manager = (AndroidWindowManager) this.windowManager;

                    ComponentsRendererView componentsRendererView = manager == null ? null : manager.rendererView;
                    MScreen screen = manager == null ? null : manager.getActiveScreen();

                    BaseProps component = screen == null ? null : screen.findComponent(componentId);

                    if (screen != null && componentsRendererView != null && component != null) {
                        View view = componentsRendererView.findViewWithTag(String.valueOf(component.getNativeId()));
                        if (component instanceof Table && view instanceof LiteEditTextView) {
                            Table pb = (Table) component;
                            LiteEditTextView editTextView = (LiteEditTextView) view;
                            pb.selectedTextColorIndex = (byte) colorIndex;
                            pb.selectedTextBgColorIndex = (byte) (color & 0xffffff | 0xfe000000);
                            Dispatcher.instance.postToMain(new EditTextColorRunnable(editTextView, color, colorIndex));
                        }
                    }
                    break;
                }
                case 176: {
                    WindowManager manager = this.windowManager;
                    MScreen screen = manager.screenStack.size() == 0 ? null : manager.screenStack.get(0);
                    if (screen != null) {
                        CacheEntry component = screen.findComponent(r.readShortValue());
                        String text = null;
                        if (component instanceof Table) {
                            text = ((Table) component).text;
                        }

                        if (text != null && !text.equals("")) {
                            StringCache.value = text;
                        }
                    }
                    break;
                }
                case 195:
                    Dispatcher.INSTANCE.post(new ClearFocus());
                    break;
                case 207: {
                    String host = r.readStringValue();
                    boolean skipSslCerts = r.readBoolean();
                    if (TextChecks.isNullOrEmpty(host)) {
                        AppLogger.logDebug("com.facebook.litf.session.commands.PointCrashesToHostCommandHandler", "Failed to update ACRA host. Got a null domain from server");
                        break;
                    }
                    AcraConfig.settings.setHost(host);
                    OutputStreamWriter writer = null;
                    try {
                        FileOutputStream stream = ((ContextWrapperProvider) AcraConfig.contextProvider).context.openFileOutput("report_host.txt", 0);
                        writer = new OutputStreamWriter(stream);
                        writer.write(host);
                        writer.flush();
                    } catch (IOException e) {
                        Log2.logError("ACRA", e, "could not write to host file: ");
                    } finally {
                        AcraConfig.closeQuietly(writer);
                    }

                    AcraConfig.settings.skipSslCerts = skipSslCerts;
                    try {
                        File fileStreamPath = ((ContextWrapperProvider) AcraConfig.contextProvider).context.getFileStreamPath("skip_cert_checks.txt");
                        if (skipSslCerts) {
                            fileStreamPath.createNewFile();
                            if (!fileStreamPath.exists()) {
                                AppLogger.warn("ACRA", "Failed to create skip cert checks file: %s", new Object[]{fileStreamPath.toString()});
                            }
                        } else {
                            fileStreamPath.delete();
                            if (fileStreamPath.exists()) {
                                AppLogger.warn("ACRA", "Failed to delete skip cert checks file: %s", new Object[]{fileStreamPath.toString()});
                            }
                        }
                    } catch (IOException e) {
                        Log2.logError("ACRA", e, "could not create ssl cert checks file.");
                    }
                    AppLogger.logDebug("com.facebook.litf.session.commands.PointCrashesToHostCommandHandler", "Setting ACRA host to %s and skippingSslCerts to %b", host, skipSslCerts);
                    break;
                }
                case 216: {
                    short componentId = r.readShortValue();
                    byte mode = r.readByteValue();
                    short first = r.readShortValue();
                    short second = r.readShortValue();
                    AndroidWindowManager manager = (AndroidWindowManager) this.windowManager;

                    MScreen screen = manager.getActiveScreen();
                    BaseProps component = screen == null ? null : screen.findComponent(componentId);
                    String failure;
                    if (component == null) {
                        failure = "ui_objects_null";
                    } else {
                        int nativeId = component.getNativeId();
                        if (nativeId != 0) {
                            String tag = String.valueOf(nativeId);
                            new Handler(Looper.getMainLooper()).post(new PlayPauseGifTask(manager, tag, this, mode, first, screen, second));
                            break;
                        }
                        failure = "native_id_not_set";
                    }
                    ViewTrace.reportFailure(this, failure);
                    break;
                }
                case 217: {
                    long callId = r.readInt64();
                    boolean first = r.readBoolean();
                    boolean second = r.readBoolean();
                    boolean third = r.readBoolean();
                    short view1 = r.readShortValue();
                    short view2 = r.readShortValue();
                    short view3 = r.readShortValue();
                    short view4 = r.readShortValue();
                    byte mode = r.readByteValue();
                    String text1 = r.readStringField();
                    String text2 = r.readStringField();
                    String text3 = r.readStringField();
                    String text4 = r.readStringField();
                    boolean fourth = r.readBoolean();
                    short view5 = r.readShortValue();
                    short view6 = r.readShortValue();
                    boolean fifth = r.readBoolean();
                    int value = r.readInt32();
                    short view7 = r.readShortValue();
                    MScreen screen = this.windowManager.getActiveScreen();
                    if (screen == null) {
                        AppLogger.logForClass(ScreenLog.class, "\"MScreen\" is unexpectedly null.");
                        break;
                    }
                    super.callManager.startCall(callId, first, second, third, fourth,
                            ViewRefs.resolve(screen, view1),
                            ViewRefs.resolve(screen, view2),
                            ViewRefs.resolve(screen, view3),
                            ViewRefs.resolve(screen, view4),
                            ViewRefs.resolve(screen, view5),
                            ViewRefs.resolve(screen, view6), mode, text1, text2, text3,
                            text4, fifth, value, ViewRefs.resolve(screen, view7));
                    break;
                }
                case 218: {
                    if (ExperimentGate.isEnabled(1785, false)) {
                        short requestField = r.readShortField();
                        SampleHolder holder = SampleHolder.INSTANCE;
                        PacketWriter buffer = new PacketWriter();
                        List samples;
                        if (holder.enabled && (samples = holder.store.takeSamples()) != null) {
                            PacketWriter.writeLength(samples.size(), buffer);
                            for (Sample sample : (List<Sample>) samples) {
                                buffer.writeLong(sample.id);
                                buffer.writeInt(sample.markerId);
                                buffer.writeInt(sample.instanceKey);
                                buffer.writeString(sample.action);
                                switch (sample.action) {
                                    case "START":
                                    case "RESTART":
                                        buffer.writeLong(sample.timestamp);
                                        break;
                                    case "STOP":
                                        buffer.writeInt(sample.value);
                                        buffer.writeInt(sample.secondValue);
                                        break;
                                    case "CANCEL":
                                        buffer.writeInt(sample.value);
                                        break;
                                    case "EVENT":
                                        buffer.writeInt(sample.value);
                                        buffer.writeString(sample.label);
                                        break;
                                    case "POINT":
                                        buffer.writeLong(sample.timestamp);
                                        buffer.writeString(sample.label);
                                        break;
                                    case "ANNOTATE": {
                                        buffer.writeString(sample.label);
                                        Object payload = sample.payload;
                                        String formatted;
                                        if (payload instanceof int[]) {
                                            formatted = ArrayFormat.formatInts((int[]) payload);
                                        } else if (payload instanceof long[]) {
                                            formatted = ArrayFormat.formatLongs((long[]) payload);
                                        } else if (payload instanceof double[]) {
                                            formatted = ArrayFormat.formatDoubles((double[]) payload);
                                        } else if (payload instanceof boolean[]) {
                                            formatted = ArrayFormat.formatBooleans((boolean[]) payload);
                                        } else if (payload instanceof String[]) {
                                            formatted = ArrayFormat.formatStrings((String[]) payload);
                                        } else {
                                            formatted = String.valueOf(payload);
                                        }
                                        buffer.writeString(formatted);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            holder.store.recycle(samples);
                        } else {
                            PacketWriter.writeLength(0, buffer);
                        }
                        int sequence = SequenceCounter.INSTANCE.counter.getAndIncrement();
                        Packet p = MessageFactory.create(255);
                        p.writeInt(sequence);
                        p.writeUnsignedByte(requestField);
                        buffer.finish();
                        p.writeBuffer(buffer);
                        CallSession.sendPacket(p);
                    }
                    break;
                }
                case 220: {
                    short componentId = r.readShortValue();
                    String style = r.readStringField();
                    WindowManager manager = (AndroidWindowManager) this.windowManager;
                    if (manager != null && manager.getActiveScreen() != null) {
                        Table pb = (Table) manager.getActiveScreen().findComponent(componentId);
                        if (pb != null) {
                            int textStyle;
                            switch (style) {
                                case "BOLD":
                                    textStyle = 1;
                                    break;
                                case "ITALIC":
                                    textStyle = 2;
                                    break;
                                case "BOLD_ITALIC":
                                    textStyle = 3;
                                    break;
                                default:
                                    textStyle = 0;
                                    break;
                            }
                            pb.textStyle = (byte) textStyle;
                        }
                    }
                    break;
                }
                case 221: {
                    short componentId = r.readShortValue();
                    String alignment = r.readStringField();
                    WindowManager manager = (AndroidWindowManager) this.windowManager;
                    if (manager != null && manager.getActiveScreen() != null) {
                        Table pb = (Table) manager.getActiveScreen().findComponent(componentId);
                        if (pb != null) {
                            int verticalGravity = pb.gravity & 0x70;
                            Integer horizontal;
                            switch (alignment) {
                                case "CENTER":
                                    horizontal = ActionType.ALIGN_CENTER;
                                    break;
                                case "RIGHT":
                                case "END":
                                    horizontal = ActionType.ALIGN_OPPOSITE;
                                    break;
                                default:
                                    horizontal = ActionType.ALIGN_NORMAL;
                                    break;
                            }
                            pb.gravity = TextAlignment.toGravity(horizontal) | verticalGravity;
                        }
                    }
                    break;
                }
                case 224: {
                    String key = r.readStringField();
                    Long value = r.readInt64();
                    int tagCount = r.readTagCount();
                    this.windowManager.updateSubscription(key, value, tagCount);
                    break;
                }
                case 229: {
                    long requestId = r.readInt64();
                    r.readBoolean();
                    short first = r.readShortValue();
                    short second = r.readShortValue();
                    short third = r.readShortValue();
                    MScreen screen = this.windowManager.getActiveScreen();
                    if (screen == null) {
                        AppLogger.logForClass(ScreenLog.class, "\"MScreen\" is unexpectedly null.");
                        break;
                    }
                    AppContext appState = super.appState;
                    ViewRef imageRef = ViewRefs.resolve(screen, first);
                    ViewRef successRef = ViewRefs.resolve(screen, second);
                    ViewRef failureRef = ViewRefs.resolve(screen, third);
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    appState.pickRequestId = requestId;
                    appState.pickImageRef = imageRef;
                    appState.pickSuccessRef = successRef;
                    appState.pickFailureRef = failureRef;
                    Activity activity = appState.getActivityHost().getActivityDelegate().activity;
                    ActivityLauncher.getDefault().launchForResult(intent, 15, activity);
                    break;
                }
                case 234: {
                    String target = r.readStringField();
                    int count = r.readInt32();
                    ArrayList paths = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        paths.add(r.readStringField());
                    }
                    int tagCount = r.readTagCount();
                    byte[] bytes = new byte[r.getRemaining()];
                    r.readBytesInto(bytes);
                    Context context = AppContextProvider.getContext();
                    EventDispatcher queue = this.requestQueue;
                    TokenFetchTask task = new TokenFetchTask(paths, context, target, queue, tagCount, bytes);
                    BackgroundExecutor.sInstance.execute(task);
                    break;
                }
                case 235: {
                    ArrayList args = new ArrayList<>();
                    IntList cn = new IntList();
                    int count = r.readInt32();
                    for (int i = 0; i < count; i++) {
                        args.add(new TextArg(r.readStringField(), false));
                        cn.add(0);
                        args.add(new TextArg(r.readStringField(), false));
                        cn.add(0);
                        args.add(new TextArg(r.readStringField(), false));
                        cn.add(0);
                    }
                    int value = r.readInt32();
                    int dpi = this.windowManager.getDpi();
                    sendEventPacket(dpi, value, 0, 0, args, cn, false, new ArrayList<>(), false, 0, -1, false);
                    break;
                }
                case 236: {
                    int waitingKey = r.readInt32();
                    AppContext container = super.appContainer;
                    WeakReference reference = container.pendingActivity;
                    if (reference != null && reference.get() != null) {
                        Activity activity = (Activity) container.pendingActivity.get();
                        if (0 == waitingKey) {
                            Intent result = new Intent();
                            result.putExtra("result_handled", true);
                            activity.setResult(-1, result);
                            activity.finish();
                            container.pendingActivity.clear();
                        } else {
                            Log.w("AppController", "Unexpected waiting key: " + waitingKey);
                        }
                    }
                    break;
                }
                case 237: {
                    short componentId = r.readShortValue();
                    boolean flag = r.readBoolean();
                    int value = r.readInt32();
                    String text = r.readStringField();
                    short action = r.readShortValue();
                    runCanvasAction(this, componentId, new ActionPayload(flag, value, text, this, action));
                    break;
                }
                case 238:
                    uploadContactsCommand(null, r);
                    break;
                case 240:
                    runCanvasAction(this, r.readShortValue(), new ClearAction());
                    break;
                case 241: {
                    short componentId = r.readShortValue();
                    boolean selected = r.readBoolean();
                    short action = r.readShortValue();
                    runCanvasAction(this, componentId, new SelectAction(selected, this, action));
                    break;
                }
                case 242: {
                    short componentId = r.readShortValue();
                    String text = r.readStringField();
                    runCanvasAction(this, componentId, new TextAction(text));
                    break;
                }
                case 243: {
                    short componentId = r.readShortValue();
                    int count = r.readInt32();
                    runCanvasAction(this, componentId, new CountAction(count));
                    break;
                }
                default:
                    handled = false;
                    break;
            }
        } catch (Exception e) {
            getConfig().reportError((short) 18, "c=" + command, e);
            return super.handleCommand(command, r, z, i2);
        }
        if (handled) {
            return true;
        }
        return super.handleCommand(command, r, z, i2);
    }

    @Override
    public final boolean handleIncomingMessage(SizedWireInput t1) {
        switch (t1.readTag()) {
            case 105: {
                ShortcutRegistry.getInstance().getShortcut();
                Context context = AppContextProvider.getContext();
                if (!FirstRun.initialized) {
                    throw new IllegalStateException("Checking isFirstRun before initializing");
                }
                // Adds a launcher shortcut on the first run of an install that did not come from a store
                if (FirstRun.isFirstRun && !Config2.getBoolean("has_installed_shortcut")) {
                    String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                    if (installerPackageName == null) {
                        installerPackageName = "UNKNOWN";
                    }
                    boolean knownInstaller = !TextUtils.isEmpty(installerPackageName) && !"UNKNOWN".equals(installerPackageName);
                    if (!knownInstaller && new PackageSdkChecker(context, context.getPackageManager()).getAppManagerPackage() == null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setAction("android.intent.action.MAIN");
                        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
                        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", context.getString(R.string.app_short_name));
                        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                                Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher));
                        shortcutIntent.putExtra("duplicate", false);
                        context.sendBroadcast(shortcutIntent);
                        Config2.putBoolean("has_installed_shortcut", true);
                        Analytics2.logWithType(new EventBuilder("fblite_shortcut_installed"), ActionType.DEFAULT);
                    }
                }
                break;
            }
            case 115: {
                Context context = AppContextProvider.getContext();
                PackageManager packageManager = context.getPackageManager();
                AppManagerStatus status = new PackageSdkChecker(context, packageManager).getAppManagerStatus();
                OxygenPreloadInfo preloadInfo = new OxygenPreloadInfo(context);
                if (status.primaryPackage != null || status.secondaryPackage != null) {
                    EventBuilder event = new EventBuilder("fblite_fpp_status");
                    event.putAll(preloadInfo.baseParams);
                    for (Map.Entry entry : (Set<Map.Entry>) preloadInfo.listParams.entrySet()) {
                        JSONArray array = new JSONArray((Collection) entry.getValue());
                        event.putString((String) entry.getKey(), array.toString());
                    }
                    String preloadId = preloadInfo.getPreloadId();
                    if (preloadId != null) {
                        event.putString("oxygen_preload_id", preloadId);
                    }
                    Analytics2.logWithType(event, ActionType.DEFAULT);
                }
                break;
            }
            case 122: {
                Analytics2 event = new EventBuilder("receive_ccu_start_message_fblite");
                long userId = t1.readInt64();
                if (userId != 0L && userId == getUserId()) {
                    TelephonyManager telephonyManager = (TelephonyManager) AppContextProvider.getContext().getSystemService("phone");
                    String rootHash = Config2.getString("ccu_addressbook_roothash", "0");
                    String deviceId = FbLitePhoneIdStore.getInstance().getPhoneId().value;
                    String simCountryIso = telephonyManager.getSimCountryIso();
                    String networkCountryIso = telephonyManager.getNetworkCountryIso();
                    Packet p = MessageFactory.create(128);
                    p.writeString(rootHash);
                    p.writeString(deviceId);
                    p.writeString(simCountryIso);
                    p.writeString(networkCountryIso);
                    AppContext.loginSession.mTransportClient.onEvent(p, null);
                } else {
                    event.putBoolean("user_id_changed_during_upload", true);
                }
                Analytics2.log(event);
                break;
            }
            case 130: {
                short uploadId = t1.readShortValue();
                short chunkLength = t1.readShortValue();
                byte numChunks = t1.readByteValue();
                int maxContacts = t1.readInt32();
                long sessionId = t1.readInt64();
                long userId = t1.readInt64();
                String.format(Locale.US, "receive contacts upload request: uploadId: %d, chunkLength: %d, numChunksToSend: %d, maxNumContacts: %d, sessionId: %d, userShouldUpload: %d",
                        Short.valueOf(uploadId), Short.valueOf(chunkLength), Byte.valueOf(numChunks),
                        Integer.valueOf(maxContacts), Long.valueOf(sessionId), Long.valueOf(userId));
                Analytics2 event = new EventBuilder("receive_ccu_data_request_message_fblite");
                if (userId != 0L && userId == getUserId()) {
                    Analytics.instance.post(new UploadChunkTask(this, uploadId, chunkLength, numChunks, maxContacts, sessionId));
                } else {
                    event.putBoolean("user_id_changed_during_upload", true);
                }
                Analytics2.log(event);
                break;
            }
            case 131:
                return true;
            case 132: {
                long userId = t1.readInt64();
                Analytics2 event = new EventBuilder("receive_ccu_success_message_fblite");
                if (userId != 0L && userId == getUserId()) {
                    Analytics.instance.post(new UploadSuccessTask(this));
                } else {
                    event.putBoolean("user_id_changed_during_upload", true);
                }
                Analytics2.log(event);
                break;
            }
            case 136: {
                String first = t1.readStringField();
                int versionCode = t1.readInt32();
                String second = t1.readStringField();
                String third = t1.readStringField();
                String fourth = t1.readStringField();
                long size = t1.readInt64();
                String source = t1.readStringField();
                boolean firstFlag = t1.readBoolean();
                boolean secondFlag = t1.readBoolean();
                String extra;
                long interval;
                boolean thirdFlag;
                boolean fourthFlag;
                if (t1.getRemaining() >= 1) {
                    thirdFlag = t1.readBoolean();
                    extra = t1.readStringField();
                    fourthFlag = t1.readBoolean();
                    interval = t1.readInt64();
                } else {
                    extra = null;
                    interval = 1L;
                    thirdFlag = false;
                    fourthFlag = true;
                }
                super.appContainer.getUpdater().requestUpdate(first, versionCode, second, third, fourth, size, source,
                        firstFlag, secondFlag, thirdFlag, extra, fourthFlag, interval);
                break;
            }
            case 137: {
                AppUpdateContext updater = super.appContainer.getUpdater();
                UpdateTaskStore taskStore = AppUpdateContext.getTaskStore(updater);
                synchronized (taskStore) {
                    Checks.checkState(taskStore.initialized, "Precondition failed!");
                    for (UpdateTask task : (List<UpdateTask>) taskStore.getTasks()) {
                        taskStore.remove(task);
                    }
                }
                try {
                    UpdateFiles updateFiles = AppUpdateContext.getFiles(updater);
                    Collection collection = Collections.emptyList();
                    Set keep = new HashSet<>();
                    for (File file : (Collection<File>) collection) {
                        keep.add(file.getCanonicalFile());
                    }
                    File directory = UpdateFiles.getDirectory(updateFiles);
                    if (directory.exists()) {
                        Checks.checkState(directory.isDirectory(), "Precondition failed!");
                        File[] listFiles = directory.listFiles();
                        if (listFiles != null) {
                            for (File file : listFiles) {
                                File canonicalFile = null;
                                try {
                                    canonicalFile = file.getCanonicalFile();
                                } catch (IOException e) {
                                    AppLogger.logException("AppUpdateLib", e, "Could not get canonical file for %s, skipping.", file);
                                }
                                if (canonicalFile != null && !keep.contains(canonicalFile)) {
                                    boolean deleted = file.delete();
                                    synchronized (UpdateClass.class) {
                                    }
                                    if (!deleted) {
                                        synchronized (UpdateClass.class) {
                                        }
                                        UpdateLogger logger = updateFiles.logger;
                                        JSONObject details = new JSONObject();
                                        JsonFields.putString(details, "path", file.getPath());
                                        JsonFields.putBoolean(details, "exists", file.exists());
                                        JsonFields.putBoolean(details, "can_read", file.canRead());
                                        JsonFields.putBoolean(details, "can_write", file.canWrite());
                                        JsonFields.putBoolean(details, "can_execute", file.canExecute());
                                        JsonFields.putBoolean(details, "is_file", file.isFile());
                                        JsonFields.putBoolean(details, "is_directory", file.isDirectory());
                                        JsonFields.putLong(details, "file_size_in_bytes", file.length());
                                        logger.logEvent("appupdate_failed_to_delete_orphaned_file", details);
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException unused) {
                    Analytics2.log(new EventBuilder("appupdate_error_ioexception_cleaning_files"));
                }
                break;
            }
            case 156: {
                int count = t1.readInt32();
                List ids = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ids.add(Long.valueOf(t1.readInt64()));
                }
                MediaKey me = MediaKey.fromByte(t1.readByteValue());
                int requestValue = (int) t1.readInt64();
                int requestId = t1.readInt32();
                RecentImageQuery of = null;
                if (t1.getRemaining() > 0) {
                    String payload = t1.readStringField();
                    try {
                        JSONObject jSONObject = new JSONObject(payload);
                        ProductType mg = ProductType.fromValue((short) jSONObject.getInt("productType"));
                        int offset = 0;
                        if (jSONObject.has("offset")) {
                            offset = jSONObject.getInt("offset");
                        }
                        int timeBeforeSec = Integer.MAX_VALUE;
                        if (jSONObject.has("timeBeforeSec")) {
                            timeBeforeSec = jSONObject.getInt("timeBeforeSec");
                        }
                        String uriFilter = null;
                        if (jSONObject.has("uriFilter")) {
                            uriFilter = jSONObject.getString("uriFilter");
                        }
                        String timeBetweenSec = null;
                        if (jSONObject.has("timeBetweenSec")) {
                            timeBetweenSec = jSONObject.getString("timeBetweenSec");
                        }
                        boolean fetchFilePaths = false;
                        if (jSONObject.has("fetchFilePaths")) {
                            fetchFilePaths = jSONObject.getBoolean("fetchFilePaths");
                        }
                        boolean fetchFileSizes = false;
                        if (jSONObject.has("fetchFileSizes")) {
                            fetchFileSizes = jSONObject.getBoolean("fetchFileSizes");
                        }
                        boolean fetchVideoDurations = false;
                        if (jSONObject.has("fetchVideoDurations")) {
                            fetchVideoDurations = jSONObject.getBoolean("fetchVideoDurations");
                        }
                        boolean fetchVideoTranscodability = false;
                        if (jSONObject.has("fetchVideoTranscodability")) {
                            fetchVideoTranscodability = jSONObject.getBoolean("fetchVideoTranscodability");
                        }
                        of = new RecentImageQuery(mg, offset, timeBeforeSec, uriFilter, timeBetweenSec, fetchFilePaths, fetchFileSizes, fetchVideoDurations, fetchVideoTranscodability);
                    } catch (JSONException e) {
                        Log.e("RegisterRecentClientImagePayload", "json error when parsing RegisterRecentClientImagePayload", e);
                        of = null;
                    }
                }
                AppContext p = AppContext.instance;
                if (FeatureFlags.useImagePipeline && AppContext.imagePipeline.mediaProvider != null && of != null) {
                    ProductType mg = of.productType;
                    p.getActivityHost().getActivityDelegate().requestPermission("android.permission.READ_EXTERNAL_STORAGE",
                            new MediaPermissionHandler(p, me, count, requestValue, of, mg, ids, requestId));
                } else {
                    ConnectorHost connector = AppContext.loginSession.mTransportClient;
                    Packet packet = MessageFactory.create(149);
                    packet.writeInt(-1);
                    packet.writeInt(requestId);
                    packet.writeString(null);
                    packet.writeByte((byte) 0);
                    connector.onEvent(packet, null);
                }
                break;
            }
            case 159: {
                long accountId = t1.readInt64();
                String name = t1.readStringField();
                Long imageId = t1.readInt64();
                byte b = t1.readByteValue();
                byte b2 = t1.readByteValue();
                Object shortcut = ShortcutRegistry.getInstance().getShortcut();
                if (shortcut instanceof AccountSwitcherShortcut) {
                    AccountSwitcherShortcut ma = (AccountSwitcherShortcut) shortcut;
                    AccountSwitcherShortcut.logEvent("fblite_account_switcher_shortcut_handle_install_message", accountId, b);
                    CachedImage image = this.imageCache.getImage(imageId, false);
                    if (image == null) {
                        queueListener(new ShortcutHandler(this, imageId, ma, accountId, b, name, b2));
                    } else {
                        ma.installShortcut(accountId, name, BitmapFactory.decodeByteArray(image.getBytes(), 0, image.getLength()), b, b2);
                    }
                }
                break;
            }
            case 180:
                CrashHostConfig.setHost(t1.readStringField());
                break;
            case 187:
                if (ChannelSupport.isRequired()) {
                    String payload = t1.readStringField();
                    List entries;
                    try {
                        JSONObject root = new JSONObject(payload);
                        JSONArray names = root.names();
                        entries = new ArrayList<>();
                        for (int i = 0; i < names.length(); i++) {
                            String key = names.getString(i);
                            JSONObject item = root.getJSONObject(key);
                            MediaEntry entry = null;
                            try {
                                if (item.has("n") && item.has("i")) {
                                    String name = item.getString("n");
                                    String quality = item.getString("i");
                                    int imageType;
                                    switch (quality) {
                                        case "u":
                                            imageType = 5;
                                            break;
                                        case "h":
                                            imageType = 4;
                                            break;
                                        case "m":
                                            imageType = 3;
                                            break;
                                        case "l":
                                            imageType = 2;
                                            break;
                                        default:
                                            imageType = -1;
                                            break;
                                    }
                                    String description = item.has("d") ? item.getString("d") : "";
                                    entry = new MediaEntry(key, name, description, imageType);
                                }
                            } catch (JSONException unused) {
                                ChannelSupportLogger.logParseError();
                            }
                            if (entry != null) {
                                entries.add(entry);
                            }
                        }
                    } catch (JSONException unused2) {
                        ChannelSupportLogger.logParseError();
                        entries = new ArrayList<>();
                    }
                    ChannelSupport.INSTANCE.update(entries);
                }
                break;
            case 188:
                break;
            case 228:
                StringCache.value = null;
                break;
            case 230: {
                AppContext p = AppContext.instance;
                int requestId = t1.readInt32();
                String pattern = t1.readStringField();
                if (t1.readBoolean()) {
                    boolean is24HourFormat = DateFormat.is24HourFormat(p.context);
                    if (is24HourFormat && pattern.contains("h")) {
                        pattern = pattern.replace('h', 'H');
                    } else if (!is24HourFormat && pattern.contains("H")) {
                        pattern = pattern.replace('H', 'h');
                    }
                }
                String format = new SimpleDateFormat(pattern, Locale.US).format(new Date());
                int uses24Hour = pattern.contains("H") ? 1 : 0;
                Packet packet = MessageFactory.create(231);
                packet.writeInt(requestId);
                packet.writeString(format);
                packet.writeByte((byte) uses24Hour);
                CallSession.sendPacket(packet);
                break;
            }
            case 235: {
                Config config = getConfig();
                Context context = AppContextProvider.getContext();
                try {
                    acceptTosSetting(context);
                    config.reportMessage((short) 4, (short) 336, "OxygenPreloadUtils handleMessageOxygenAcceptTosOnSuccessfulLogin ended successfully");
                } catch (SettingsException e) {
                    config.reportError((short) 337, "OxygenPreloadUtils handleMessageOxygenAcceptTosOnSuccessfulLogin ended with exception: AppmanagerRemoteException", e);
                }
                break;
            }
            case 262: {
                int value = t1.readInt32();
                this.windowManager.updateState(value);
                break;
            }
            default:
                return super.handleIncomingMessage(t1);
        }
        return true;
    }

    public final void onConnectivityChanged() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContextProvider.getContext().getSystemService("connectivity");
        NetworkStateWrapper state = ConnectivityManagerHelper.getActiveNetworkState(AppContextProvider.getContext());
        if (state != null) {
            NetworkChangeMonitor oq = this.networkMonitor;
            int type = state.networkInfo.getType();
            int subtype = state.networkInfo.getSubtype();
            String typeName = state.networkInfo.getTypeName();
            String subtypeName = state.networkInfo.getSubtypeName();
            boolean isConnected = state.networkInfo.isConnected();
            boolean activeNetwork = ActiveNetworkChecker.isActiveNetworkOnline(connectivityManager);
            if (oq.enabled && oq.delayMs > 0L) {
                long currentTimeMillis = System.currentTimeMillis();
                if (isConnected && (type != oq.lastType || subtype != oq.lastSubtype)) {
                    boolean finished = oq.pendingTask == null || oq.pendingTask.isDone();
                    if (!finished) {
                        if (oq.pendingTask.isDone()) {
                            return;
                        }
                        oq.pendingTask.release();
                        synchronized (oq) {
                            if (oq.unstable) {
                                oq.unstable = false;
                                long since = oq.unstableSince = oq.lastChangeTime;
                                oq.changeCount = 0;
                                StoreStatus status = new StoreStatus(StoreKind.UNSTABLE, since);
                                CallSession session = oq.session;
                                session.requestQueue.post(new StoreUpdate(session, status));
                            }
                        }
                    }
                    long delay = oq.delayMs;
                    synchronized (oq) {
                        if (!oq.unstable) {
                            oq.changeCount++;
                        }
                    }

                    StoreTask task = new StoreTask(oq, typeName, subtypeName, activeNetwork, currentTimeMillis);
                    oq.pendingTask = Dispatcher.INSTANCE.schedule(task, delay, TimeUnit.MILLISECONDS);
                    oq.lastType = type;
                    oq.lastSubtype = subtype;
                    oq.lastChangeTime = currentTimeMillis;
                }
            }
        }
    }

    public final void queueListener(ImageCallback callback) {
        if (!ExperimentGate.isEnabled(1625) && !ExperimentGate.isEnabled(1978)) {
            this.listeners.add(callback);
            return;
        }
        this.weakListeners.add(new WeakReference(callback));
    }

    public final void setReferrer(String referrerUrl, boolean isGooglePlayReferrer) {
        if (!CallSession.isReady()) {
            this.referrerUrl = referrerUrl;
            this.isGooglePlayReferrer = isGooglePlayReferrer;
            return;
        }

        Analytics.instance.post(new ReferrerMessage(this, isGooglePlayReferrer ? "sendGooglePlayReferrerMessage" : "sendAppManagerReferrerMessage", referrerUrl, isGooglePlayReferrer));
        reportMsiteInstall(referrerUrl, isGooglePlayReferrer ? "googleplay" : "appManager");
    }

    @Override
    public final void onSessionStart() {
        super.onSessionStart();
        sendCodeVerifier();
        AppContext.instance.container.handOn();
    }

    @Override
    public final SessionMode getSessionMode() {
        return SessionMode.DEFAULT;
    }

    @Override
    public final void uploadContacts() {
        DbOperationEventThread uploader = this.contactUploader;
        long userId = getUserId();
        if (userId != 0L) {
            String table = "contact_table" + userId;
            uploader.enqueue(new OperationEvent(ActionType.DEFAULT, table, OperationType.DEFAULT));
        }
    }
}
