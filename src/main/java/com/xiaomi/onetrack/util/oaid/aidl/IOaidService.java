/*
 * Client-side proxy that asks a remote OAID service for its identifier over Binder. It sends
 * transaction code 3 with an interface token and reads the exception header before the string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidService extends IInterface {

    final class Proxy implements IOaidService {
        private IBinder remote;

        public Proxy(IBinder binder) {
            this.remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 158));
                this.remote.transact(3, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch (Throwable e) {
                // Any Throwable is printed and turned into a null result, and the finally block
                // still recycles both parcels.
                e.printStackTrace();
                return null;
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }

    String getOaid();
}
