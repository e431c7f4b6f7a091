package core;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.litf.components.web.WebProps;

/**
 * Rebuilds WebProps from a parcel, reading the fields in the order WebProps.writeToParcel writes
 * them (three strings, two boolean bytes, two strings, the load mode and two boolean bytes).
 */
public final class WebPropsCreator implements Parcelable.Creator<WebProps> {
    @Override
    public WebProps createFromParcel(Parcel parcel) {
        String url = parcel.readString();
        String title = parcel.readString();
        String baseUrl = parcel.readString();
        boolean javaScriptEnabled = parcel.readByte() != 0;
        boolean domStorageEnabled = parcel.readByte() != 0;
        String mimeType = parcel.readString();
        String encoding = parcel.readString();
        byte loadMode = parcel.readByte();
        boolean cacheEnabled = parcel.readByte() != 0;
        boolean allowRedirects = parcel.readByte() != 0;
        return new WebProps(url, title, baseUrl, javaScriptEnabled, domStorageEnabled, mimeType, encoding, loadMode, cacheEnabled, allowRedirects);
    }

    @Override
    public WebProps[] newArray(int size) {
        return new WebProps[size];
    }
}
