/*
 * Defines a Binder interface for a trace-log service with three calls: add one log string, trigger
 * an upload and trigger an upload of everything. Stub is the receiving side, which a service
 * subclasses to implement the three methods; Proxy is the calling side, which packs each call into
 * a parcel and sends it through the remote binder. Both sides rely on the same descriptor and
 * transaction codes, so these must match in every process that uses them.
 */
package com.briretec.client.monitor;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITraceLogService extends IInterface{

    public static abstract class Stub extends Binder implements ITraceLogService{

        /**
         * Written as an interface token by Proxy and checked by Stub, so a parcel meant for
         * another interface is rejected.
         */
        private static final java.lang.String DESCRIPTOR = "com.briretec.client.monitor.ITraceLogService";

        /**
         * Codes 1 to 3 pick the method in onTransact; the proxy and stub must use the same number
         * for each call.
         */
        static final int TRANSACTION_addLog = 1;

        static final int TRANSACTION_triggerUpload = 2;

        static final int TRANSACTION_triggerUploadAll = 3;


        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local Stub when the binder lives in this process, so calls skip parcelling;
         * otherwise wraps it in a Proxy. A null binder yields null.
         */
        public static ITraceLogService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof ITraceLogService)) {
                return (ITraceLogService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addLog: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null string sent by the caller arrives here as null.
                    addLog(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_triggerUpload: {
                    data.enforceInterface(DESCRIPTOR);
                    triggerUpload();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_triggerUploadAll: {
                    data.enforceInterface(DESCRIPTOR);
                    triggerUploadAll();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements ITraceLogService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void addLog(String logData) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(logData);
                    mRemote.transact(ITraceLogService.Stub.TRANSACTION_addLog, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void triggerUpload() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(ITraceLogService.Stub.TRANSACTION_triggerUpload, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void triggerUploadAll() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(ITraceLogService.Stub.TRANSACTION_triggerUploadAll, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

    void addLog(String logData) throws RemoteException ;

    void triggerUpload() throws RemoteException ;

    void triggerUploadAll() throws RemoteException ;

}
