package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.litf.camera.CustomCameraCapabilities;

/**
 * Parcel creator of CustomCameraCapabilities.
 */
public final class CustomCameraCapabilitiesCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CustomCameraCapabilities(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CustomCameraCapabilities[size];
    }
}
