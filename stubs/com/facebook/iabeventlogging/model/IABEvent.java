// Stands in for the maker's in-app browser event logging library: the base event model that the
// browser sends to the app over the callback binder (type, time), parcelled with its subclass.
package com.facebook.iabeventlogging.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.IabEventType;

/** One in-app browser event: its time (ms) and its type. */
public class IABEvent implements Parcelable {
    public final long time;
    public final IabEventType type;

    public IABEvent(IabEventType type, long time) {
        this.type = type;
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Type ordinal first, then the time; subclasses append their own fields. */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type.ordinal());
        parcel.writeLong(time);
    }

    /** Rebuilds the event, as an IABWebviewEndEvent when its type says so. */
    public static final Parcelable.Creator<IABEvent> CREATOR = new Parcelable.Creator<IABEvent>() {
        @Override
        public IABEvent createFromParcel(Parcel parcel) {
            IabEventType type = IabEventType.values()[parcel.readInt()];
            long time = parcel.readLong();
            if (type == IabEventType.IAB_WEBVIEW_END) {
                return new IABWebviewEndEvent(time, parcel);
            }
            return new IABEvent(type, time);
        }

        @Override
        public IABEvent[] newArray(int size) {
            return new IABEvent[size];
        }
    };
}
