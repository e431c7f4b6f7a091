/*
 * Receives incoming Binder transactions for the BrowserLiteCallback interface and turns each
 * numbered transaction code into a call on the matching abstract method, which a concrete subclass
 * implements. onTransact reads the arguments from the incoming Parcel in a fixed order, calls the
 * method, and writes a no-exception marker and then any result into the reply. The constructor
 * registers this object under the interface descriptor, so a caller in the same process can get
 * the object itself back from queryLocalInterface. Parcel values carry no names, so the read order
 * in each case must match the order the sending side writes in.
 */
package com.facebook.browser.lite.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.facebook.iabeventlogging.model.IABEvent;

import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the callback behaviour; this class only decodes transactions and passes them
 * on to the interface methods.
 */
public abstract class BrowserLiteCallback$Stub extends Binder implements BrowserLiteCallback {
    public BrowserLiteCallback$Stub() {
        // Binding the descriptor here is what lets queryLocalInterface on this binder return this
        // object itself instead of a proxy.
        attachInterface(this, "com.facebook.browser.lite.ipc.BrowserLiteCallback");
    }

    @Override
    public final IBinder asBinder() {
        // The stub is its own binder, so the object handed to other processes is this instance.
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Must equal the string bound in the constructor; enforceInterface checks the interface
        // token at the head of data against it and throws SecurityException on a mismatch.
        String descriptor = "com.facebook.browser.lite.ipc.BrowserLiteCallback";
        // Stays false unless case 7 reads a nonzero int, so it only matters there.
        boolean enabled = false;
        IBinder readStrongBinder;
        IInterface localInterface;
        // 1598968902 is the interface descriptor transaction
        if (code != 1598968902) {
            // Left null when the presence flag in case 20 is zero.
            BrowserLiteJSBridgeCall browserLiteJSBridgeCall = null;
            Bundle bundle;
            String value;
            String secondValue;
            Map map;
            // Cases that break go on to the shared no-exception reply after the switch; cases with
            // a result write their own reply and return early.
            switch (code) {
                case 1:
                    data.enforceInterface(descriptor);
                    // The tab index is written back as a plain int, with no conversion.
                    int tabIndex = getTabIndex(data.readString());
                    reply.writeNoException();
                    reply.writeInt(tabIndex);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    boolean checkPermission = checkPermission(data.readString(), data.readString());
                    reply.writeNoException();
                    // Booleans cross Binder as the int 1 or 0, so the caller reads any nonzero
                    // value as true.
                    reply.writeInt(checkPermission ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    // Five strings are read in order and passed by position, so the sender's write
                    // order alone decides which parameter gets which value.
                    boolean shouldOverrideNavigation = shouldOverrideNavigation(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(shouldOverrideNavigation ? 1 : 0);
                    return true;
                case 4:
                    IABEvent event = null;
                    bundle = null;
                    data.enforceInterface(descriptor);
                    // Each parcelable argument is preceded by an int: zero means null and nothing
                    // follows, nonzero means the object's fields come next. The event is read
                    // before the bundle because both sit in the same stream.
                    if (data.readInt() != 0) {
                        event = (IABEvent) IABEvent.CREATOR.createFromParcel(data);
                    }
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    logIabEvent(event, bundle);
                    break;
                case 5:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    value = data.readString();
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    onPageEvent(value, bundle);
                    break;
                case 6:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    value = data.readString();
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    onShareRequest(value, bundle);
                    break;
                case 7:
                    data.enforceInterface(descriptor);
                    value = data.readString();
                    if (data.readInt() != 0) {
                        // Any nonzero int counts as true; a sent value of 2, for example, also
                        // enables navigation.
                        enabled = true;
                    }
                    setNavigationEnabled(value, enabled);
                    break;
                case 8:
                    data.enforceInterface(descriptor);
                    value = data.readString();
                    // Read order is a string, five longs, an int, three boolean ints, a map, one
                    // more boolean int, a string and a second map; the sender must write them in
                    // exactly this sequence.
                    long value1 = data.readLong();
                    long value2 = data.readLong();
                    long value3 = data.readLong();
                    long value4 = data.readLong();
                    long value5 = data.readLong();
                    int status = data.readInt();
                    boolean flag1 = data.readInt() != 0;
                    boolean flag2 = data.readInt() != 0;
                    boolean flag3 = data.readInt() != 0;
                    // Map values whose types Parcel doesn't know natively are rebuilt with this
                    // stub's class loader, and both maps in this case use it.
                    ClassLoader classLoader = getClass().getClassLoader();
                    map = data.readHashMap(classLoader);
                    boolean flag4 = data.readInt() != 0;
                    secondValue = data.readString();
                    // Java evaluates arguments left to right, so the second map is read here,
                    // after secondValue, which keeps it last in the stream.
                    logNavigationMetrics(value, value1, value2, value3, value4, value5, status, flag1, flag2, flag3, map, flag4, secondValue, data.readHashMap(classLoader));
                    // Unlike the other void calls, this case writes its reply and returns here
                    // instead of breaking to the shared reply; the caller gets the same empty
                    // reply.
                    reply.writeNoException();
                    return true;
                case 9:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    value = data.readString();
                    secondValue = data.readString();
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    onMessageReceived(value, secondValue, bundle);
                    break;
                case 10:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    value = data.readString();
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    // Arguments are evaluated left to right, so after the optional bundle the int
                    // is read before the long.
                    logEventWithDelay(value, bundle, data.readInt(), data.readLong());
                    break;
                case 11:
                    data.enforceInterface(descriptor);
                    setTabProgress(data.readString(), data.readInt());
                    break;
                case 12:
                    data.enforceInterface(descriptor);
                    // createLongArray reads a length-prefixed array, and a negative length yields
                    // null.
                    cancelDownloads(data.createLongArray());
                    break;
                case 13:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    value = data.readString();
                    secondValue = data.readString();
                    // The map is read before the optional bundle, matching the parameter order of
                    // sendJsBridgeMessage.
                    map = data.readHashMap(getClass().getClassLoader());
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    sendJsBridgeMessage(value, secondValue, map, bundle);
                    break;
                case 14:
                    data.enforceInterface(descriptor);
                    updateMetadata(data.readHashMap(getClass().getClassLoader()));
                    break;
                case 15:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    map = data.readHashMap(getClass().getClassLoader());
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    sendHeaders(map, bundle);
                    break;
                case 16:
                    data.enforceInterface(descriptor);
                    setCookie(data.readString(), data.readString());
                    break;
                case 17:
                    data.enforceInterface(descriptor);
                    onPageError(data.readString());
                    break;
                case 18:
                    data.enforceInterface(descriptor);
                    // writeStringList writes a length of -1 for a null list, so the caller then
                    // reads null rather than an empty list.
                    List list = getStringList();
                    reply.writeNoException();
                    reply.writeStringList(list);
                    return true;
                case 19:
                    data.enforceInterface(descriptor);
                    PrefetchCacheEntry prefetchEntry = getPrefetchEntry(data.readString());
                    reply.writeNoException();
                    // Same presence convention as for arguments: 1 followed by the entry's fields,
                    // or 0 alone when there is no entry.
                    if (prefetchEntry != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the entry as
                        // a return value.
                        prefetchEntry.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 20:
                    BrowserLiteJSBridgeCallback jsBridgeCallback;
                    data.enforceInterface(descriptor);
                    if (data.readInt() != 0) {
                        browserLiteJSBridgeCall = (BrowserLiteJSBridgeCall) BrowserLiteJSBridgeCall.CREATOR.createFromParcel(data);
                    }
                    // The callback arrives as a binder reference, placed in the stream after the
                    // optional call object.
                    readStrongBinder = data.readStrongBinder();
                    // A null binder passes null to invokeJsBridge, so the implementation must
                    // allow a missing callback.
                    if (readStrongBinder == null) {
                        jsBridgeCallback = null;
                    } else {
                        // A binder from this process registered under this descriptor returns the
                        // local object, which is then used directly; any other binder is wrapped
                        // in a proxy that forwards calls over Binder.
                        localInterface = readStrongBinder.queryLocalInterface("com.facebook.browser.lite.ipc.BrowserLiteJSBridgeCallback");
                        if (localInterface == null || !(localInterface instanceof BrowserLiteJSBridgeCallback)) {
                            jsBridgeCallback = new BrowserLiteJSBridgeCallback$Stub$Proxy(readStrongBinder);
                        } else {
                            jsBridgeCallback = (BrowserLiteJSBridgeCallback) localInterface;
                        }
                    }
                    invokeJsBridge(browserLiteJSBridgeCall, jsBridgeCallback);
                    break;
                case 21:
                    data.enforceInterface(descriptor);
                    reloadPage();
                    break;
                case 22:
                    data.enforceInterface(descriptor);
                    // The list is rebuilt with this stub's class loader, so element types this
                    // loader can't resolve fail to read.
                    setFormFields(data.readString(), data.readArrayList(getClass().getClassLoader()));
                    break;
                case 23:
                    data.enforceInterface(descriptor);
                    boolean hasPrefetchEntry = hasPrefetchEntry(data.readString());
                    reply.writeNoException();
                    reply.writeInt(hasPrefetchEntry ? 1 : 0);
                    return true;
                case 24:
                    data.enforceInterface(descriptor);
                    value = getUserAgent(data.readString());
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                case 25:
                    AutofillOptOutCallback optOutCallback;
                    data.enforceInterface(descriptor);
                    String readString = data.readString();
                    readStrongBinder = data.readStrongBinder();
                    if (readStrongBinder == null) {
                        optOutCallback = null;
                    } else {
                        // Same local-or-proxy choice as in case 20, here for the autofill opt-out
                        // callback.
                        localInterface = readStrongBinder.queryLocalInterface("com.facebook.browser.lite.ipc.AutofillOptOutCallback");
                        if (localInterface == null || !(localInterface instanceof AutofillOptOutCallback)) {
                            optOutCallback = new AutofillOptOutCallback$Stub$Proxy(readStrongBinder);
                        } else {
                            optOutCallback = (AutofillOptOutCallback) localInterface;
                        }
                    }
                    setAutofillOptOut(readString, optOutCallback);
                    break;
                case 26:
                    AutofillScriptCallback scriptCallback;
                    data.enforceInterface(descriptor);
                    readStrongBinder = data.readStrongBinder();
                    if (readStrongBinder == null) {
                        scriptCallback = null;
                    } else {
                        // Same local-or-proxy choice again; a null binder registers a null
                        // callback.
                        localInterface = readStrongBinder.queryLocalInterface("com.facebook.browser.lite.ipc.AutofillScriptCallback");
                        if (localInterface == null || !(localInterface instanceof AutofillScriptCallback)) {
                            scriptCallback = new AutofillScriptCallback$Stub$Proxy(readStrongBinder);
                        } else {
                            scriptCallback = (AutofillScriptCallback) localInterface;
                        }
                    }
                    registerAutofillScriptCallback(scriptCallback);
                    break;
                case 27:
                    data.enforceInterface(descriptor);
                    notifyPageLoaded(data.readString());
                    break;
                case 28:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    notifyBundle(bundle);
                    break;
                case 29:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    onConfigChanged(bundle);
                    break;
                case 30:
                    data.enforceInterface(descriptor);
                    onTitleChanged(data.readString());
                    break;
                case 31:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    onDownloadStarted(bundle);
                    break;
                case 32:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    // The optional bundle comes before the string in the stream, following the
                    // parameter order of onNavigationResult.
                    onNavigationResult(bundle, data.readString());
                    break;
                case 33:
                    data.enforceInterface(descriptor);
                    finishSession();
                    break;
                case 34:
                    data.enforceInterface(descriptor);
                    boolean isAllowedUrl = isAllowedUrl(data.readString());
                    reply.writeNoException();
                    reply.writeInt(isAllowedUrl ? 1 : 0);
                    return true;
                case 35:
                    data.enforceInterface(descriptor);
                    updateSettings(data.readHashMap(getClass().getClassLoader()));
                    break;
                case 36:
                    data.enforceInterface(descriptor);
                    dismissUrl(data.readString());
                    break;
                case 37:
                    data.enforceInterface(descriptor);
                    updateHeaders(data.readString(), data.readHashMap(getClass().getClassLoader()));
                    break;
                case 38:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    value = data.readString();
                    map = data.readHashMap(getClass().getClassLoader());
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    sendEventWithParams(value, map, bundle);
                    break;
                case 39:
                    data.enforceInterface(descriptor);
                    onBackPressed();
                    break;
                case 40:
                    data.enforceInterface(descriptor);
                    onUrlChanged(data.readString());
                    break;
                case 41:
                    bundle = null;
                    data.enforceInterface(descriptor);
                    value = data.readString();
                    if (data.readInt() != 0) {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    }
                    onLinkClicked(value, bundle);
                    break;
                case 42:
                    data.enforceInterface(descriptor);
                    onSessionClosed();
                    break;
                case 43:
                    data.enforceInterface(descriptor);
                    onNewTab(data.readString());
                    break;
                default:
                    // Unrecognised codes go to Binder, which returns false for any code it doesn't
                    // handle itself.
                    return super.onTransact(code, data, reply, flags);
            }
            // Every call that breaks out of the switch gets an empty no-exception reply, so a
            // waiting caller can tell the call returned normally.
            reply.writeNoException();
            return true;
        }
        // The reply holds only the descriptor, with no exception marker, which is what a caller
        // asking for the interface name reads.
        reply.writeString("com.facebook.browser.lite.ipc.BrowserLiteCallback");
        return true;
    }
}
