// Stands in for the Google Play services advertising-id service, which can't be had here: a
// bound service for the action "com.google.android.gms.ads.identifier.service.START" that
// answers the two transactions the client sends (1: the id, 2: the limit-tracking flag).
package com.google.android.gms.ads.identifier;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Holds one id and flag, set with setValues. */
public class AdvertisingIdService extends Service {
    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private static volatile String sId = "";
    private static volatile boolean sLimited;

    public static void setValues(String id, boolean limited) {
        sId = id;
        sLimited = limited;
    }

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    reply.writeNoException();
                    reply.writeString(sId);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    data.readInt();
                    reply.writeNoException();
                    reply.writeInt(sLimited ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
