/*
 * Parcelable creator that rebuilds FbnsAIDLResult objects through their Parcel constructor and
 * makes typed FbnsAIDLResult arrays of the requested size.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.push.fbns.ipc.FbnsAIDLResult;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new FbnsAIDLResult[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FbnsAIDLResult(parcel);
    }
}
