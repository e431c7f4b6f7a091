/*
 * Implements the in-app browser's callback interface on the binder that BrowserLiteCallbackService
 * hands out, one instance per bind. Most callbacks are empty or return a fixed default. The
 * callbacks that do work fall into three groups. Browser share actions become text intents to the
 * main activity or a link copy. Browser lifecycle events become IabSession status logs and, for
 * tagged webview-end events, a packet sent through ConnectionManager. A URL rewrite maps matching
 * hosts to mtouch. Apart from the per-instance eventLogger, all state these methods touch lives in
 * shared singletons such as AppContext.instance, IabSession.INSTANCE and
 * BrowserEventTracker.shared.
 */
package com.facebook.litf.browser;

import app.core.StatusTokens;
import app.core.ActivityClassProvider;
import app.core.ActivityLauncher;
import app.core.AppContext;
import app.core.AppContextProvider;
import app.core.BrowserEventTracker;
import app.core.BrowserLogFlusher;
import app.core.CallSession;
import app.core.ConnectionManager;
import app.core.Counters;
import app.core.DebugLog;
import app.core.ErrorReporter;
import app.core.ExperimentGate;
import app.core.IabEventType;
import app.core.IabSession;
import app.core.MessageFactory;
import app.core.Packet;
import app.core.UpdateParams;
import app.core.UrlPatterns;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.browser.lite.ipc.AutofillOptOutCallback;
import com.facebook.browser.lite.ipc.AutofillScriptCallback;
import com.facebook.browser.lite.ipc.BrowserLiteCallback$Stub;
import com.facebook.browser.lite.ipc.BrowserLiteJSBridgeCall;
import com.facebook.browser.lite.ipc.BrowserLiteJSBridgeCallback;
import com.facebook.browser.lite.ipc.PrefetchCacheEntry;
import com.facebook.iabeventlogging.model.IABEvent;
import com.facebook.iabeventlogging.model.IABWebviewEndEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BrowserLiteCallbackService$BrowserLiteCallbackImpl extends BrowserLiteCallback$Stub {
    /**
     * Owned by this binder: setNavigationEnabled calls markStart on it and onPageEvent calls
     * markEnd, both only while experiment 2014 is off, so start and end pair up only within one
     * bound instance.
     */
    public final BrowserEventTracker eventLogger = new BrowserEventTracker();
    /**
     * Kept only to supply an application context when the share intents in sendHeaders are
     * launched.
     */
    public final BrowserLiteCallbackService service;

    public BrowserLiteCallbackService$BrowserLiteCallbackImpl(BrowserLiteCallbackService browserLiteCallbackService) {
        this.service = browserLiteCallbackService;
    }

    @Override
    public final void sendEventWithParams(String str, Map map, Bundle bundle) {
    }

    /**
     * Returns null when the URL has no authority, fails the FACEBOOK_URL pattern, or is already on
     * one of the four listed hosts; otherwise it returns the URL with its host replaced.
     */
    @Override
    public final String getUserAgent(String url) {
        Uri uri = Uri.parse(url);
        String authority = uri.getAuthority();
        if (authority == null || !UrlPatterns.FACEBOOK_URL.matcher(uri.toString()).matches()) {
            return null;
        }
        // Lite hosts are left alone; any other matching host is rewritten to mtouch.
        char c = 65535;
        int hashCode = authority.hashCode();
        // The hash check only narrows the candidates; the equals call decides, so a host that
        // merely shares a hash code keeps the sentinel.
        if (hashCode != -1344806074) {
            if (hashCode != -327084389) {
                if (hashCode != -55043115) {
                    if (hashCode == 914521797 && authority.equals("weblite.facebook.com")) {
                        c = 2;
                    }
                } else if (authority.equals("mtouch.facebook.com")) {
                    c = 3;
                }
            } else if (authority.equals("free.facebook.com")) {
                c = 0;
            }
        } else if (authority.equals("mbasic.facebook.com")) {
            c = 1;
        }
        if (c == 0 || c == 1 || c == 2 || c == 3) {
            return null;
        }
        return url.replaceFirst(authority, "mtouch.facebook.com");
    }

    @Override
    public final void updateMetadata(Map map) {
    }

    @Override
    public final void updateHeaders(String str, Map map) {
    }

    @Override
    public final void notifyBundle(Bundle bundle) {
    }

    @Override
    public final void onConfigChanged(Bundle bundle) {
    }

    @Override
    public final void onLinkClicked(String str, Bundle bundle) {
    }

    @Override
    public final void logNavigationMetrics(String str, long start, long end, long duration, long firstTime, long lastTime, int count, boolean first, boolean second, boolean third, Map map, boolean enabled, String str2, Map map2) {
    }

    /**
     * All arguments are ignored; a message from the page only triggers an update of the current
     * call session with its own state snapshot, and only once the app context is initialized.
     */
    @Override
    public final void sendJsBridgeMessage(String str, String str2, Map map, Bundle bundle) {
        AppContext appContext = AppContext.instance;
        if (appContext.initialized) {
            CallSession session = appContext.callSession;
            if (session != null) {
                session.update(session.state.snapshot(), 0, false, null, false, false, UpdateParams.IGNORE);
            }
        }
    }

    @Override
    public final void finishSession() {
    }

    @Override
    public final void onMessageReceived(String str, String str2, Bundle bundle) {
    }

    @Override
    public final void setNavigationEnabled(String str, boolean enabled) {
        // Timing is recorded only while experiment 2014 is off; with it on, neither markStart here
        // nor markEnd in onPageEvent runs.
        if (!ExperimentGate.isEnabled(2014)) {
            this.eventLogger.markStart(AppContextProvider.get());
        }
    }

    @Override
    public final void onPageEvent(String str, Bundle bundle) {
        if (!ExperimentGate.isEnabled(2014)) {
            this.eventLogger.markEnd(AppContextProvider.get());
        }
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void dismissUrl(String str) {
    }

    @Override
    public final void onNavigationResult(Bundle bundle, String str) {
    }

    /**
     * Handles a browser share action described by the "action" and "url" entries of the map;
     * either entry missing means nothing happens beyond the report made by getRequiredString.
     */
    @Override
    public final void sendHeaders(Map map, Bundle bundle) {
        try {
            String action = getRequiredString(map, "action");
            String url = getRequiredString(map, "url");
            if (action != null && url != null) {
                // -1 stays when the action matches none of the three known strings and leads to
                // the unsupported-action report; as in getUserAgent, equals confirms each hash
                // match.
                int i = -1;
                int hashCode = action.hashCode();
                if (hashCode != -2063737858) {
                    if (hashCode != -2060589887) {
                        if (hashCode == 26614404 && action.equals("COPY_LINK")) {
                            i = 2;
                        }
                    } else if (action.equals("SHARE_TIMELINE")) {
                        i = 0;
                    }
                } else if (action.equals("SHARE_LINK_IN_MESSENGER")) {
                    i = 1;
                }
                // Mapping: SHARE_TIMELINE (0) sends a standard SEND intent,
                // SHARE_LINK_IN_MESSENGER (1) sends the app's SEND_AS_MESSAGE action, COPY_LINK
                // (2) copies the URL, anything else is logged and reported with the action name.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            Log.w("BrowserLiteCallbackService", "browser/user action " + action + " is unsupported");
                            ErrorReporter.INSTANCE.report((short) 2, (short) 305, action);
                            return;
                        }
                        AppContext.copyLink(url, false, false);
                        return;
                    }
                    // Both intents target the main activity class explicitly, carrying the URL as
                    // plain-text EXTRA_TEXT; they differ only in their action.
                    Intent intent = new Intent(AppContextProvider.get(), ActivityClassProvider.getInstance().getMainActivityClass());
                    intent.setType("text/plain");
                    intent.setAction("com.facebook.litf.intent.action.SEND_AS_MESSAGE");
                    intent.putExtra("android.intent.extra.TEXT", url);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the activity be
                    // started from a service context.
                    intent.setFlags(268435456);
                    ActivityLauncher.launch(intent, this.service.getApplicationContext());
                    return;
                }
                Intent intent = new Intent(AppContextProvider.get(), ActivityClassProvider.getInstance().getMainActivityClass());
                intent.setType("text/plain");
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", url);
                intent.setFlags(268435456);
                ActivityLauncher.launch(intent, this.service.getApplicationContext());
                return;
            }
        } catch (NullPointerException e) {
            // A null map throws here from getRequiredString, so it is reported rather than
            // crashing the binder call.
            ErrorReporter.INSTANCE.reportException((short) 311, null, e);
        }
    }

    @Override
    public final void onSessionClosed() {
    }

    @Override
    public final void setFormFields(String str, List list) {
    }

    /**
     * Runs two independent steps. The first, gated by experiment 1932, maps the event type to an
     * IabSession status. The second, gated by a positive logging id in the bundle, forwards
     * webview-end and open-external events to the call session.
     */
    @Override
    public final void logIabEvent(IABEvent event, Bundle bundle) {
        if (ExperimentGate.isEnabled(1932)) {
            IabSession session = IabSession.INSTANCE;
            // The switch uses the enum ordinal, so reordering the IabEventType constants changes
            // which status each event logs.
            switch (event.type.ordinal()) {
                case 0:
                    // Close (0), navigation start (1) and navigation finish (3) are logged only
                    // after a URL click has been recorded; before that they only produce a debug
                    // warning.
                    if (session.urlClicked.get()) {
                        session.log(StatusTokens.BACK_TO_APP);
                        BrowserLogFlusher.flush();
                        // Clearing the flag and setting requestId to -1 after logging and flushing
                        // means later close and navigation events only warn until the flag is set
                        // again.
                        session.urlClicked.set(false);
                        session.requestId.set(-1);
                    } else {
                        DebugLog.warn("In-app browser closed before open URL clicked", new Object[0]);
                    }
                    break;
                case 1:
                    if (session.urlClicked.get()) {
                        session.log(StatusTokens.WEBVIEW_START);
                    } else {
                        DebugLog.warn("In-app browser navigation started event before open URL clicked", new Object[0]);
                    }
                    break;
                case 2:
                    session.log(StatusTokens.EXTERNAL_CLICK);
                    break;
                case 3:
                    if (session.urlClicked.get()) {
                        session.log(StatusTokens.LOAD_END);
                    } else {
                        DebugLog.warn("In-app browser navigation finished event before open URL clicked", new Object[0]);
                    }
                    break;
                case 4:
                    session.log(StatusTokens.DOM_REQUEST);
                    break;
                case 5:
                    session.log(StatusTokens.EXIT);
                    break;
                case 6:
                    session.log(StatusTokens.USER_PAUSED);
                    break;
                case 7:
                    session.log(StatusTokens.BROWSER_ACTIVE);
                    break;
                case 8:
                    session.log(StatusTokens.PAGE_FORMATTING);
                    break;
                case 9:
                    session.log(StatusTokens.NON_JS_SDK_START);
                    break;
                case 10:
                    session.log(StatusTokens.DOM_REQUEST_IGNORED);
                    break;
                case 11:
                    session.log(StatusTokens.DOM_REQUEST_ERROR);
                    break;
                case 12:
                    session.log(StatusTokens.DOM_REQUEST_SUCCESS);
                    break;
                default:
                    break;
            }
        }
        // getShort gives 0 when the key is absent, so untagged events (and a null bundle) stop here.
        short s = bundle != null ? bundle.getShort("iabEventLoggingId") : 0;
        // Negative ids are skipped as well as zero.
        if (s > 0) {
            AppContext appContext = AppContext.instance;
            // Requires an initialized app context with a live call session; other event types with
            // a valid id do nothing here.
            if ((appContext.initialized ? appContext.callSession : null) != null) {
                long eventTime = event.time;
                IabEventType type = event.type;
                if (IabEventType.IAB_WEBVIEW_END == type) {
                    // The cast is safe only because the type is checked just above; any event
                    // reporting IAB_WEBVIEW_END must be an IABWebviewEndEvent.
                    IABWebviewEndEvent endEvent = (IABWebviewEndEvent) event;
                    long firstValue = endEvent.A0A;
                    long secondValue = endEvent.A05;
                    long thirdValue = endEvent.A0B;
                    long fourthValue = endEvent.A06;
                    long fifthValue = endEvent.A07;
                    long sixthValue = endEvent.A08;
                    long seventhValue = endEvent.A04;
                    int firstCount = endEvent.A01;
                    int secondCount = endEvent.A02;
                    int thirdCount = endEvent.A03;
                    int fourthCount = endEvent.A00;
                    List list = endEvent.A0H;
                    // The end-event fields are read before this check, but the packet is built
                    // only while a call is active; otherwise the event is dropped.
                    if (CallSession.isActive()) {
                        Packet packet = MessageFactory.create(249);
                        // Only the values 1 to 6 go on the wire as they are; anything else is sent as 0.
                        int eventType;
                        switch (endEvent.A09) {
                            case 1:
                                eventType = 1;
                                break;
                            case 2:
                                eventType = 2;
                                break;
                            case 3:
                                eventType = 3;
                                break;
                            case 4:
                                eventType = 4;
                                break;
                            case 5:
                                eventType = 5;
                                break;
                            case 6:
                                eventType = 6;
                                break;
                            default:
                                eventType = 0;
                                break;
                        }
                        // Wire order: type byte, logging id, event time, the seven long values,
                        // the four int counts, then the pairs. The number of pairs is not written,
                        // so a reader must consume pairs until the packet ends.
                        packet.writeByte((byte) eventType);
                        packet.writeShort(s);
                        packet.writeLong(eventTime);
                        packet.writeLong(firstValue);
                        packet.writeLong(secondValue);
                        packet.writeLong(thirdValue);
                        packet.writeLong(fourthValue);
                        packet.writeLong(fifthValue);
                        packet.writeLong(sixthValue);
                        packet.writeLong(seventhValue);
                        packet.writeInt(firstCount);
                        packet.writeInt(secondCount);
                        packet.writeInt(thirdCount);
                        packet.writeInt(fourthCount);
                        // Each entry of A0H must be a list whose first two items are Longs;
                        // anything else throws a cast error here.
                        for (List pair : (List<List>) list) {
                            packet.writeLong((Long) pair.get(0));
                            packet.writeLong((Long) pair.get(1));
                        }
                        ConnectionManager.INSTANCE.sender.send(packet, null);
                    }
                } else if (IabEventType.IAB_OPEN_EXTERNAL == type) {
                    // Open-external events only log a status token and send no packet.
                    CallSession.logEvent(StatusTokens.OPEN_EXTERNAL);
                }
            }
        }
    }

    @Override
    public final void onShareRequest(String str, Bundle bundle) {
    }

    @Override
    public final void notifyPageLoaded(String str) {
    }

    @Override
    public final void onPageError(String str) {
    }

    @Override
    public final void onTitleChanged(String str) {
    }

    @Override
    public final void onNewTab(String str) {
        // The browser opens its tabs in its own process; the app keeps no tab state to update.
    }

    @Override
    public final void onDownloadStarted(Bundle bundle) {
    }

    @Override
    public final void onUrlChanged(String str) {
    }

    /**
     * Each value is added to the PREFETCH counter of the shared tracker, not this instance's
     * eventLogger; an empty array changes nothing.
     */
    @Override
    public final void cancelDownloads(long[] values) {
        for (long value : values) {
            Counters.add(BrowserEventTracker.shared.stats, StatusTokens.PREFETCH, value);
        }
    }

    @Override
    public final PrefetchCacheEntry getPrefetchEntry(String str) {
        // No prefetch cache is kept here, so every lookup misses.
        return null;
    }

    @Override
    public final boolean hasPrefetchEntry(String str) {
        return false;
    }

    @Override
    public final boolean isAllowedUrl(String str) {
        // Every URL is reported as not allowed, whatever its value.
        return false;
    }

    @Override
    public final int getTabIndex(String str) {
        return 0;
    }

    @Override
    public final void setTabProgress(String str, int i) {
    }

    @Override
    public final void logEventWithDelay(String str, Bundle bundle, int i, long value) {
    }

    @Override
    public final void registerAutofillScriptCallback(AutofillScriptCallback autofillScriptCallback) {
    }

    @Override
    public final void reloadPage() {
    }

    @Override
    public final List getStringList() {
        // A new empty list is returned on each call, so callers may modify it freely.
        return new ArrayList();
    }

    @Override
    public final void setCookie(String str, String str2) {
    }

    @Override
    public final void setAutofillOptOut(String str, AutofillOptOutCallback autofillOptOutCallback) {
    }

    @Override
    public final boolean checkPermission(String str, String str2) {
        // Every permission check is answered with false.
        return false;
    }

    @Override
    public final void invokeJsBridge(BrowserLiteJSBridgeCall browserLiteJSBridgeCall, BrowserLiteJSBridgeCallback browserLiteJSBridgeCallback) {
    }

    @Override
    public final void updateSettings(Map map) {
    }

    @Override
    public final boolean shouldOverrideNavigation(String str, String str2, String str3, String str4, String str5) {
        // Navigation is never overridden from the app side.
        return false;
    }

    /**
     * Returns the entry as a String, so a present value must be one. A missing key or a null value
     * logs a warning, reports code 304 with the key name, and returns null.
     */
    public static String getRequiredString(Map map, String str) {
        Object obj = map.get(str);
        if (obj != null) {
            return (String) obj;
        }
        Log.w("BrowserLiteCallbackService", "browser/key " + str + " is missing");
        ErrorReporter.INSTANCE.report((short) 2, (short) 304, str);
        return null;
    }
}
