/*
 * Wraps a raw IBinder as an IInterface, so the advertising-id client can hold it and return it
 * from asBinder.
 */
package com.facebook.litf.common;

import android.os.IBinder;
import android.os.IInterface;

public final class AdvertisingIdClient$AdvertisingInterface implements IInterface {

  public final IBinder binder;

  public AdvertisingIdClient$AdvertisingInterface(IBinder binder) {
    this.binder = binder;
  }

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }
}
