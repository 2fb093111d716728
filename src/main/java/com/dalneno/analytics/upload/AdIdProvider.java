/*
 * Binds to the advertising-id service, makes two binder calls on it and returns both answers as
 * one AdIdResult, unbinding in every case once the bind has succeeded. It throws when the service
 * can't be found or bound, or when either call fails, so callers must handle the exception.
 */
package com.dalneno.analytics.upload;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Reads the advertising id from the Play services advertising-id service through a bound
 * BinderConnection: call 1 gives the id, call 2 the limit-ad-tracking flag.
 */
class AdIdProvider {
    private static final String TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    static AdIdResult fetch(Context context) throws Exception {
        BinderConnection connection = new BinderConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // resolveService is checked first so a missing service fails at once; when the bind fails,
        // no unbind is attempted.
        if (context.getPackageManager().resolveService(intent, 0) == null
                || !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("advertising id service not found");
        }
        try {
            IBinder binder = connection.takeBinder();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(TOKEN);
                binder.transact(1, data, reply, 0);
                // readException rethrows an exception reported by the service before the reply is
                // read.
                reply.readException();
                String id = reply.readString();
                // The first pair of parcels is recycled and replaced here, so the finally block
                // recycles only the second pair; if the first call throws, it recycles the first
                // pair instead.
                data.recycle();
                reply.recycle();
                data = Parcel.obtain();
                reply = Parcel.obtain();
                data.writeInterfaceToken(TOKEN);
                data.writeInt(1);
                binder.transact(2, data, reply, 0);
                reply.readException();
                return new AdIdResult(id, reply.readInt() != 0);
            } finally {
                data.recycle();
                reply.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }
}
