/*
 * Declares the calls that can be made on a BrowserLiteCallback across Binder: queries that return
 * a value, such as a tab index, permission and URL checks, a user agent, prefetch entries and a
 * string list, and notifications about pages, navigation, downloads, sessions, autofill and script
 * bridge messages. Every method throws RemoteException because an implementation may be reached
 * through a proxy in another process. BrowserLiteCallback$Stub maps each method to a transaction
 * code and decodes its arguments for a local implementation.
 */
package com.facebook.browser.lite.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.facebook.iabeventlogging.model.IABEvent;

import java.util.List;
import java.util.Map;

/**
 * Extending IInterface requires asBinder, which the stub answers with itself.
 */
public interface BrowserLiteCallback extends IInterface {
    List getStringList() throws RemoteException;

    void cancelDownloads(long[] downloadIds) throws RemoteException;

    boolean checkPermission(String url, String permission) throws RemoteException;

    void dismissUrl(String url) throws RemoteException;

    void finishSession() throws RemoteException;

    /**
     * When called through the stub, a null return is sent as a zero marker, so the remote caller
     * also sees null.
     */
    PrefetchCacheEntry getPrefetchEntry(String url) throws RemoteException;

    int getTabIndex(String url) throws RemoteException;

    String getUserAgent(String url) throws RemoteException;

    boolean hasPrefetchEntry(String url) throws RemoteException;

    /**
     * The callback may be the local object or a proxy, depending on whether its binder belongs to
     * this process, and it can be null.
     */
    void invokeJsBridge(BrowserLiteJSBridgeCall call, BrowserLiteJSBridgeCallback callback) throws RemoteException;

    boolean isAllowedUrl(String url) throws RemoteException;

    void logEventWithDelay(String name, Bundle bundle, int count, long time) throws RemoteException;

    void logIabEvent(IABEvent event, Bundle bundle) throws RemoteException;

    /**
     * When called through the stub, both maps are HashMaps rebuilt from the parcel, and the four
     * flags come from ints, with nonzero meaning true.
     */
    void logNavigationMetrics(String url, long value1, long value2, long value3, long value4, long value5, int status, boolean flag1, boolean flag2, boolean flag3, Map metrics, boolean flag4, String extra, Map extraMetrics) throws RemoteException;

    void notifyBundle(Bundle bundle) throws RemoteException;

    void notifyPageLoaded(String url) throws RemoteException;

    void onBackPressed() throws RemoteException;

    void onConfigChanged(Bundle config) throws RemoteException;

    void onDownloadStarted(Bundle bundle) throws RemoteException;

    void onLinkClicked(String url, Bundle bundle) throws RemoteException;

    void onMessageReceived(String name, String message, Bundle bundle) throws RemoteException;

    void onNavigationResult(Bundle bundle, String url) throws RemoteException;

    void onNewTab(String url) throws RemoteException;

    void onPageError(String url) throws RemoteException;

    void onPageEvent(String url, Bundle bundle) throws RemoteException;

    void onSessionClosed() throws RemoteException;

    void onShareRequest(String url, Bundle bundle) throws RemoteException;

    void onTitleChanged(String title) throws RemoteException;

    void onUrlChanged(String url) throws RemoteException;

    void registerAutofillScriptCallback(AutofillScriptCallback callback) throws RemoteException;

    void reloadPage() throws RemoteException;

    void sendEventWithParams(String name, Map params, Bundle bundle) throws RemoteException;

    void sendHeaders(Map headers, Bundle bundle) throws RemoteException;

    void sendJsBridgeMessage(String name, String message, Map params, Bundle bundle) throws RemoteException;

    void setAutofillOptOut(String url, AutofillOptOutCallback callback) throws RemoteException;

    void setCookie(String url, String cookie) throws RemoteException;

    void setFormFields(String url, List fields) throws RemoteException;

    void setNavigationEnabled(String url, boolean enabled) throws RemoteException;

    void setTabProgress(String url, int progress) throws RemoteException;

    /**
     * The stub passes the five strings in the order it read them, so position alone ties each
     * value to its meaning.
     */
    boolean shouldOverrideNavigation(String value1, String value2, String value3, String value4, String value5) throws RemoteException;

    void updateHeaders(String url, Map headers) throws RemoteException;

    void updateMetadata(Map metadata) throws RemoteException;

    void updateSettings(Map settings) throws RemoteException;
}
