/*
 * Parcelable bundle of settings for loading web content: a URL or base URL, title, MIME type,
 * encoding, load mode and four flags. writeToParcel writes ten fields in a fixed order, and the
 * reader in WebPropsCreator must read them back in that same order. webConfig is not written, so
 * it does not survive a parcel round trip.
 */
package com.facebook.litf.components.web;

import app.core.WebConfig;
import core.WebPropsCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class WebProps implements Parcelable {

  public WebConfig webConfig;
  public String url;
  public String title;
  public String baseUrl;
  public boolean javaScriptEnabled;
  public boolean domStorageEnabled;
  public String mimeType;
  public String encoding;
  public byte loadMode;
  public final boolean cacheEnabled;
  public final boolean allowRedirects;

  public static final Parcelable.Creator CREATOR = new WebPropsCreator();

  public WebProps(
      String url,
      String title,
      String baseUrl,
      boolean javaScriptEnabled,
      boolean domStorageEnabled,
      String mimeType,
      String encoding,
      byte loadMode,
      boolean cacheEnabled,
      boolean allowRedirects) {
    super();
    this.url = url;
    this.title = title;
    this.baseUrl = baseUrl;
    this.javaScriptEnabled = javaScriptEnabled;
    this.domStorageEnabled = domStorageEnabled;
    this.mimeType = mimeType;
    this.encoding = encoding;
    this.loadMode = loadMode;
    this.cacheEnabled = cacheEnabled;
    this.allowRedirects = allowRedirects;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(url);
    parcel.writeString(title);
    // A null baseUrl is written as an empty string, so the reading side gets "" rather than null.
    parcel.writeString(baseUrl == null ? "" : baseUrl);
    // Booleans go out as single bytes, 1 for true and 0 for false.
    parcel.writeByte((byte) (javaScriptEnabled ? 1 : 0));
    parcel.writeByte((byte) (domStorageEnabled ? 1 : 0));
    // A null mimeType is written as "text/html", so the reader always gets a type.
    parcel.writeString(mimeType == null ? "text/html" : mimeType);
    parcel.writeString(encoding);
    parcel.writeByte(loadMode);
    parcel.writeByte((byte) (cacheEnabled ? 1 : 0));
    parcel.writeByte((byte) (allowRedirects ? 1 : 0));
  }
}
