package com.facebook.browser.lite.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page the host prefetched for the browser: its URL, the file holding the response, its MIME
 * type and encoding, parcelled in that order.
 */
public final class PrefetchCacheEntry implements Parcelable {
    public final String url;
    public final String filePath;
    public final String mimeType;
    public final String encoding;

    public PrefetchCacheEntry(String url, String filePath, String mimeType, String encoding) {
        this.url = url;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.encoding = encoding;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
        parcel.writeString(filePath);
        parcel.writeString(mimeType);
        parcel.writeString(encoding);
    }

    public static final Parcelable.Creator<PrefetchCacheEntry> CREATOR = new Parcelable.Creator<PrefetchCacheEntry>() {
        @Override
        public PrefetchCacheEntry createFromParcel(Parcel parcel) {
            return new PrefetchCacheEntry(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public PrefetchCacheEntry[] newArray(int size) {
            return new PrefetchCacheEntry[size];
        }
    };
}
