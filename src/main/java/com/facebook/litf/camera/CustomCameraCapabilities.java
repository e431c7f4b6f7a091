/*
 * Holds an immutable width, height and format triple that can travel in a Parcel. writeToParcel
 * writes three ints in the order width, height, format, and the Parcel constructor reads them back
 * in that same order, so the two must change together. The format is widened to int on write and
 * cast back to short on read.
 */
package com.facebook.litf.camera;

import app.core.CustomCameraCapabilitiesCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class CustomCameraCapabilities implements Parcelable {

  public static final Parcelable.Creator CREATOR = new CustomCameraCapabilitiesCreator();

  public final int width;
  public final int height;
  public final short format;

  public CustomCameraCapabilities(int width, int height, short format) {
    this.width = width;
    this.height = height;
    this.format = format;
  }

  public CustomCameraCapabilities(Parcel parcel) {
    this.width = parcel.readInt();
    this.height = parcel.readInt();
    this.format = (short) parcel.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(this.width);
    out.writeInt(this.height);
    out.writeInt(this.format);
  }
}
