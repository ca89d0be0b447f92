/*
 * Binder IPC client for a remote service with one call taking three strings and returning one;
 * asInterface returns a same-process implementation directly or wraps the binder in Proxy, which
 * sends transaction code 1.
 */
package org.dranetix.ipc;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IRemoteService extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements IRemoteService {
        public static IRemoteService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface is non-null only for a same-process binder registered under this
            // descriptor, which skips parcel marshalling.
            android.os.IInterface iin = obj.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 7));
            if (((iin != null) && (iin instanceof IRemoteService))) {
                return (IRemoteService) iin;
            }
            return new Proxy(obj);
        }

        public static class Proxy implements IRemoteService {
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder obj) {
                remote = obj;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public String call(String main, String data, String action) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 102);
                String _result;
                try {
                    // The token lets the receiver check the descriptor before it reads the three
                    // strings in this order.
                    _data.writeInterfaceToken(descriptor);
                    _data.writeString(main);
                    _data.writeString(data);
                    _data.writeString(action);
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote before the result string is
                    // read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
