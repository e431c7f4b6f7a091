/*
 * Fetches the Google advertising ID and its limit-ad-tracking state by binding to the Google Play
 * services identifier service and calling it through raw Binder transactions. The call blocks: it
 * waits for the service binder from the queue in AdvertisingServiceConnection, runs one
 * transaction for the ID string and one for the opt-out flag, then unbinds. A failed transaction
 * is folded into the result as a null ID or an UNAVAILABLE status rather than thrown. Only a
 * failed bind or an interrupted wait throws AdvertisingIdException.
 */
package com.facebook.litf.common;

import app.core.AppContext;
import app.core.AdvertiserInfo;
import app.core.AdvertisingIdException;
import app.core.StatusTokens;
import app.core.AdvertisingServiceConnection;
import app.core.AppLogger;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdClient {

  public static AdvertiserInfo getAdvertisingInfo(final Context context) {
    // take() below blocks until the binder arrives, so the call is refused on the main thread
    // instead of stalling it.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("Cannot be called from the main thread.");
    }

    final AdvertisingServiceConnection connection = new AdvertisingServiceConnection();
    final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
    intent.setPackage("com.google.android.gms");
    // Binding goes through the application context, which matches the unbindService call in the
    // finally block below, whatever context the caller passed.
    final boolean connected = context.getApplicationContext().bindService(intent, connection, 1);

    if (connected) {
      try {
        // the connection hands out its binder only once
        if (connection.consumed) {
          throw new IllegalStateException();
        }
        connection.consumed = true;
        // Waits with no timeout until the connection supplies the service binder; an interrupt
        // here becomes AdvertisingIdException.
        final IBinder binder = (IBinder) connection.binderQueue.take();
        final AdvertisingIdClient$AdvertisingInterface advertisingInterface =
            new AdvertisingIdClient$AdvertisingInterface(binder);

        String id;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          // Each call starts with the service's interface token. reply.readException then rethrows
          // any exception the service wrote into the reply before its value is read.
          data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
          advertisingInterface.binder.transact(1, data, reply, 0);
          reply.readException();
          id = reply.readString();
        } catch (final RemoteException e) {
          AppLogger.error(
              AdvertisingIdClient.class.getName(),
              e,
              "googleadinfo/Google ad id transaction failed."
          );

          // A failed ID transaction still lets the opt-out query run, and the caller gets a null
          // ID.
          id = null;
        } finally {
          reply.recycle();
          data.recycle();
        }

        Integer optOut;
        // Fresh parcels are obtained because the first pair was recycled in the finally block
        // above.
        data = Parcel.obtain();
        reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
          data.writeInt(1);
          advertisingInterface.binder.transact(2, data, reply, 0);
          reply.readException();
          // do NOT invert this to (read == 0) -> NOT_LIMITED, because something like -1 (or any other value actually) should be LIMITED
          optOut = reply.readInt() != 0 ? StatusTokens.LIMITED : StatusTokens.NOT_LIMITED;
        } catch (final RemoteException e) {
          AppLogger.error(
              AdvertisingIdClient.class.getName(),
              e,
              "googleadinfo/Google opt out ads transaction failed"
          );

          optOut = StatusTokens.UNAVAILABLE;
        } catch (final SecurityException e) {
          // A SecurityException whose message mentions reading gservices without permission goes
          // unreported, while any other SecurityException goes to the error reporter. Both give
          // UNAVAILABLE.
          if (e.getMessage() == null || !e.getMessage().contains("attempting to read gservices without permission")) {
            AppContext.instance.container.errorReporter.report((short) 325, null, e);
          }

          optOut = StatusTokens.UNAVAILABLE;
        } finally {
          reply.recycle();
          data.recycle();
        }

        return new AdvertiserInfo(id, optOut);
      } catch (final InterruptedException e) {
        AppLogger.error(
            AdvertisingIdClient.class.getName(),
            e,
            "googleadinfo/InterruptedException occurred."
        );

        throw new AdvertisingIdException(e);
      } finally {
        // Runs on return and on throw, so every path after a successful bind unbinds the service.
        context.getApplicationContext().unbindService(connection);
      }
    }

    // Reached only when bindService returned false; nothing is bound, so no unbind is needed.
    AppLogger.warn(
        AdvertisingIdClient.class.getName(),
        "googleadinfo/Could not connect to Google Play services."
    );

    throw new AdvertisingIdException();
  }
}
