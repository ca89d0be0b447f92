/*
 * Client-side proxy for a remote OAID provider reached through an IBinder; there is no Stub, so
 * this process only sends calls. getOaid uses transaction 1 and isTrackingLimited uses transaction
 * 2. Each writes the interface token, then reads the exception header before the result.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidInfo extends IInterface {

    final class IOaidInfoProxy implements IOaidInfo {
        private IBinder remote;

        public IOaidInfoProxy(IBinder binder) {
            this.remote = binder;
        }

        @Override
        public IBinder asBinder() {
            // Hands back the wrapped binder so that framework code can identify the remote object.
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String str = null;
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 110));
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                str = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                data.recycle();
                reply.recycle();
            }
            return str;
        }

        @Override
        public boolean isTrackingLimited() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean isTrackingLimited = false;
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 196));
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                // A reply int of 0 yields true and any other value yields false. A failed call
                // also yields false.
                if (reply.readInt() == 0) {
                    isTrackingLimited = true;
                }
            } catch (Throwable ignored) {
            } finally {
                data.recycle();
                reply.recycle();
            }
            return isTrackingLimited;
        }
    }

    String getOaid();

    boolean isTrackingLimited();
}
