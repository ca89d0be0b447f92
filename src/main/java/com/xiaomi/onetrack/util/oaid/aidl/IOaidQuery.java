/*
 * Lets a client query a remote identifier service over Binder. asInterface picks the local object
 * or wraps the binder in a proxy, and the proxy sends one transaction carrying three strings. The
 * interface itself declares no methods, so callers need an IOaidQueryProxy reference to call
 * queryIdentifier.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidQuery extends IInterface {

    public static abstract class IOaidQueryStub extends Binder implements IOaidQuery {
        /**
         * A null binder gives null, and a binder in this process that already implements
         * IOaidQuery is returned as is. Anything else is wrapped in a proxy.
         */
        public static IOaidQuery asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 101));
            if (localInterface == null || !(localInterface instanceof IOaidQuery)) {
                return new IOaidQueryProxy(binder);
            }
            return (IOaidQuery) localInterface;
        }

        public static class IOaidQueryProxy implements IOaidQuery {
            public IBinder remote;

            public IOaidQueryProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * The strings are written after the token in argument order, so the remote side must
             * read first, second and third in that same order. Any exception is printed and null
             * is returned.
             */
            public String queryIdentifier(String first, String second, String third) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 244));
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return null;
            }
        }
    }
}
