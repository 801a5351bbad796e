// Stand-in for the theme center's IThemeManager (vendor AIDL, not public): asks which theme package is applied.
package com.samsung.android.thememanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IThemeManager extends IInterface {
    String getCurrentThemePackage() throws RemoteException;

    /** Service side: answers each call from its parcel; asInterface gives callers a proxy for a remote one. */
    abstract class Stub extends Binder implements IThemeManager {
        private static final String DESCRIPTOR = "com.samsung.android.thememanager.IThemeManager";
        static final int TRANSACTION_getCurrentThemePackage = FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IThemeManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IThemeManager) {
                return (IThemeManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_getCurrentThemePackage) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String result = getCurrentThemePackage();
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        /** Caller side of a service in another process. */
        private static class Proxy implements IThemeManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getCurrentThemePackage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentThemePackage, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
