// Stand-in for the game optimizing service's IGameService (vendor AIDL, not public): the binder interface its callers use.
package com.enhance.gameservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IGameService extends IInterface {
    String requestWithJson(String command, String json) throws RemoteException;

    List<Game> getGameList() throws RemoteException;

    int getMode() throws RemoteException;

    boolean setMode(int mode) throws RemoteException;

    boolean setAdvanced(String packageName, int resolution, int fps, int brightness) throws RemoteException;

    boolean setResolutionMode(String packageName, int resolutionMode) throws RemoteException;

    boolean setFps(String packageName, int fps) throws RemoteException;

    boolean stopGames(List<String> packageNames) throws RemoteException;

    /** Service side: unpacks each call from its parcel; asInterface gives callers a proxy for a remote one. */
    abstract class Stub extends Binder implements IGameService {
        private static final String DESCRIPTOR = "com.enhance.gameservice.IGameService";
        static final int TRANSACTION_requestWithJson = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getGameList = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getMode = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setMode = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setAdvanced = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setResolutionMode = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setFps = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_stopGames = FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGameService) {
                return (IGameService) local;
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
            if (code < TRANSACTION_requestWithJson || code > TRANSACTION_stopGames) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Object result;
            switch (code) {
                case TRANSACTION_requestWithJson:
                    result = requestWithJson(data.readString(), data.readString());
                    break;
                case TRANSACTION_getGameList:
                    result = getGameList();
                    break;
                case TRANSACTION_getMode:
                    result = getMode();
                    break;
                case TRANSACTION_setMode:
                    result = setMode(data.readInt());
                    break;
                case TRANSACTION_setAdvanced:
                    result = setAdvanced(data.readString(), data.readInt(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_setResolutionMode:
                    result = setResolutionMode(data.readString(), data.readInt());
                    break;
                case TRANSACTION_setFps:
                    result = setFps(data.readString(), data.readInt());
                    break;
                default:
                    result = stopGames(data.createStringArrayList());
            }
            reply.writeNoException();
            if (result instanceof Boolean) {
                reply.writeInt((Boolean) result ? 1 : 0);
            } else if (code == TRANSACTION_getGameList) {
                reply.writeTypedList(getGameListOf(result));
            } else {
                // Unlike code the aidl tool generates, which writes an int result with writeInt
                // and a String result with writeString, this stub writes the getMode and
                // requestWithJson results with Parcel.writeValue, which puts a type tag ahead of
                // the value; the Proxy below reads them back with readValue, so the two sides here
                // match each other but not that generated wire layout.
                reply.writeValue(result);
            }
            return true;
        }

        @SuppressWarnings("unchecked")
        private static List<Game> getGameListOf(Object result) {
            return (List<Game>) result;
        }

        /** Caller side of a service in another process. */
        private static class Proxy implements IGameService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel args() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private boolean readBoolean(Parcel reply) {
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public String requestWithJson(String command, String json) throws RemoteException {
                Parcel data = args();
                data.writeString(command);
                data.writeString(json);
                Parcel reply = call(TRANSACTION_requestWithJson, data);
                String result = (String) reply.readValue(null);
                reply.recycle();
                return result;
            }

            @Override
            public List<Game> getGameList() throws RemoteException {
                Parcel reply = call(TRANSACTION_getGameList, args());
                List<Game> result = reply.createTypedArrayList(Game.CREATOR);
                reply.recycle();
                return result;
            }

            @Override
            public int getMode() throws RemoteException {
                Parcel reply = call(TRANSACTION_getMode, args());
                Integer result = (Integer) reply.readValue(null);
                reply.recycle();
                return result;
            }

            @Override
            public boolean setMode(int mode) throws RemoteException {
                Parcel data = args();
                data.writeInt(mode);
                return readBoolean(call(TRANSACTION_setMode, data));
            }

            @Override
            public boolean setAdvanced(String packageName, int resolution, int fps, int brightness) throws RemoteException {
                Parcel data = args();
                data.writeString(packageName);
                data.writeInt(resolution);
                data.writeInt(fps);
                data.writeInt(brightness);
                return readBoolean(call(TRANSACTION_setAdvanced, data));
            }

            @Override
            public boolean setResolutionMode(String packageName, int resolutionMode) throws RemoteException {
                Parcel data = args();
                data.writeString(packageName);
                data.writeInt(resolutionMode);
                return readBoolean(call(TRANSACTION_setResolutionMode, data));
            }

            @Override
            public boolean setFps(String packageName, int fps) throws RemoteException {
                Parcel data = args();
                data.writeString(packageName);
                data.writeInt(fps);
                return readBoolean(call(TRANSACTION_setFps, data));
            }

            @Override
            public boolean stopGames(List<String> packageNames) throws RemoteException {
                Parcel data = args();
                data.writeStringList(packageNames);
                return readBoolean(call(TRANSACTION_stopGames, data));
            }
        }
    }
}
