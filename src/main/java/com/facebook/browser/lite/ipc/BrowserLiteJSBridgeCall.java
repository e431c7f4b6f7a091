package com.facebook.browser.lite.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One call a page makes through the browser's JS bridge: the page URL, the method name, the call
 * id and its parameters, parcelled in that order.
 */
public final class BrowserLiteJSBridgeCall implements Parcelable {
    public final String url;
    public final String method;
    public final String callId;
    public final Bundle params;

    public BrowserLiteJSBridgeCall(String url, String method, String callId, Bundle params) {
        this.url = url;
        this.method = method;
        this.callId = callId;
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
        parcel.writeString(method);
        parcel.writeString(callId);
        parcel.writeBundle(params);
    }

    public static final Parcelable.Creator<BrowserLiteJSBridgeCall> CREATOR = new Parcelable.Creator<BrowserLiteJSBridgeCall>() {
        @Override
        public BrowserLiteJSBridgeCall createFromParcel(Parcel parcel) {
            return new BrowserLiteJSBridgeCall(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readBundle(BrowserLiteJSBridgeCall.class.getClassLoader()));
        }

        @Override
        public BrowserLiteJSBridgeCall[] newArray(int size) {
            return new BrowserLiteJSBridgeCall[size];
        }
    };
}
