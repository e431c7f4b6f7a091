package com.facebook.litf.components.web;

import app.core.WebConfig;
import core.WebPropsCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class WebProps implements Parcelable {

  public WebConfig webConfig;
  public String url;
  public String html;
  public String baseUrl;
  public boolean useUrl;
  public boolean scrollable;
  public String contentType;
  public String encoding;
  public byte loadMode;
  public final boolean cacheEnabled;
  public final boolean watchAndBrowse;

  public static final Parcelable.Creator CREATOR = new WebPropsCreator();

  public WebProps(
      String url,
      String html,
      String baseUrl,
      boolean useUrl,
      boolean scrollable,
      String contentType,
      String encoding,
      byte loadMode,
      boolean cacheEnabled,
      boolean watchAndBrowse) {
    super();
    this.url = url;
    this.html = html;
    this.baseUrl = baseUrl;
    this.useUrl = useUrl;
    this.scrollable = scrollable;
    this.contentType = contentType;
    this.encoding = encoding;
    this.loadMode = loadMode;
    this.cacheEnabled = cacheEnabled;
    this.watchAndBrowse = watchAndBrowse;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * Field order here is the parcel layout; the CREATOR must read the fields back in exactly this
   * order and with the same types.
   */
  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(url);
    parcel.writeString(html);
    // A null baseUrl is written as an empty string, so null does not survive a round trip.
    parcel.writeString(baseUrl == null ? "" : baseUrl);
    // Each boolean takes one byte, 1 for true and 0 for false.
    parcel.writeByte((byte) (useUrl ? 1 : 0));
    parcel.writeByte((byte) (scrollable ? 1 : 0));
    // A null contentType is written as "text/html".
    parcel.writeString(contentType == null ? "text/html" : contentType);
    parcel.writeString(encoding);
    parcel.writeByte(loadMode);
    parcel.writeByte((byte) (cacheEnabled ? 1 : 0));
    parcel.writeByte((byte) (watchAndBrowse ? 1 : 0));
  }
}
