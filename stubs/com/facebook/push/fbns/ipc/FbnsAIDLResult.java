// Stand-in for the push service library's IPC result (com.facebook.push.fbns.ipc): the bundle a
// push service call answers with, carried across processes as a Parcelable.
package com.facebook.push.fbns.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.core.ResultCreator;

/** A push service call's result: a bundle, written to and read from a parcel. */
public class FbnsAIDLResult implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ResultCreator();

    public final Bundle bundle;

    public FbnsAIDLResult(Bundle bundle) {
        this.bundle = bundle;
    }

    public FbnsAIDLResult(Parcel parcel) {
        this.bundle = parcel.readBundle(FbnsAIDLResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(bundle);
    }
}
