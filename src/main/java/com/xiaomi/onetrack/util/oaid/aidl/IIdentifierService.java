/*
 * Defines a Binder interface for reading identifiers. A Stub decodes incoming transactions onto
 * the five abstract methods, and a proxy encodes the same calls for a remote object. Transaction
 * codes 1 to 5 pair up getIdentifier, getAlternateId, isSupported, getIdentifierForKey and
 * getAlternateIdForKey on both sides, so a change on one side needs the same change on the other.
 * Each request starts with an interface token that the Stub checks before reading arguments, and
 * each reply puts an exception header ahead of the value. On failure the proxy returns null or
 * false instead of throwing.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IIdentifierService extends IInterface {

    public static abstract class Stub extends Binder implements IIdentifierService {
        /**
         * Returns null for a null binder, and returns the object itself when the binder lives in
         * this process and implements the interface. Otherwise it returns a proxy that forwards
         * calls across the Binder.
         */
        public static IIdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 49));
            if (localInterface != null && (localInterface instanceof IIdentifierService)) {
                return (IIdentifierService) localInterface;
            }
            return new IIdentifierServiceProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Calls whose token does not match this descriptor are rejected by enforceInterface
            // before any argument is read.
            String DESCRIPTOR = HexDecryptUtils.decrypt(new byte[]{}, 255);
            switch (code) {
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    String identifier = getIdentifier();
                    // The no-exception header must come before the value, because the proxy calls
                    // readException before it reads the result.
                    reply.writeNoException();
                    reply.writeString(identifier);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String alternateId = getAlternateId();
                    reply.writeNoException();
                    reply.writeString(alternateId);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isSupported = isSupported();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false, and the proxy reads
                    // any nonzero value back as true.
                    reply.writeInt(isSupported ? 1 : 0);
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // For the keyed calls, the single argument string is read after the token, in
                    // the same order the proxy wrote it.
                    String identifierForKey = getIdentifierForKey(data.readString());
                    reply.writeNoException();
                    reply.writeString(identifierForKey);
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    String alternateIdForKey = getAlternateIdForKey(data.readString());
                    reply.writeNoException();
                    reply.writeString(alternateIdForKey);
                    return true;
                }
                // 1598968902 is IBinder.INTERFACE_TRANSACTION, a descriptor query that is answered
                // with the descriptor alone and no token check.
                case 1598968902: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class IIdentifierServiceProxy implements IIdentifierService {
            private IBinder remote;

            public IIdentifierServiceProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getAlternateId() {
                // Both parcels come from the pool and are returned in finally. The reply string is
                // read before recycling, because the return value is evaluated before finally
                // runs.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 220));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return null;
            }

            @Override
            public String getAlternateIdForKey(String key) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 220));
                    // The key follows the token so the Stub can read it in the same order.
                    data.writeString(key);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return null;
            }

            @Override
            public String getIdentifier() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 226));
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return null;
            }

            @Override
            public String getIdentifierForKey(String key) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 61));
                    data.writeString(key);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return null;
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isSupported = false;
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 60));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply int means supported. A failure of any kind, even an Error,
                    // leaves the result false.
                    if (reply.readInt() != 0) {
                        isSupported = true;
                    }
                } catch (Throwable ignored) {
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isSupported;
            }
        }
    }

    String getAlternateId();

    String getAlternateIdForKey(String key);

    String getIdentifier();

    String getIdentifierForKey(String key);

    boolean isSupported();
}
