/*
 * Defines a Binder callback that delivers a BlockParcel and a request id across processes. The
 * nested Stub handles transaction code 1: it unpacks the arguments and calls onBlockResult on the
 * local implementation. asInterface gives callers either that local object or a
 * RemoteCallBackProxy that wraps a remote binder.
 */
package com.synovia.client.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteCallBack extends IInterface {
    void onBlockResult(BlockParcel parcel, String requestId) throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteCallBack {

        public Stub() {
            attachInterface(this, "com.synovia.client.httpservice.aidl.IRemoteCallBack");
        }

        /**
         * Returns null for a null binder. If the binder lives in this process and implements the
         * interface, it is returned directly, so calls skip parceling.
         */
        public static IRemoteCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.synovia.client.httpservice.aidl.IRemoteCallBack");
            if (iInterface != null && (iInterface instanceof IRemoteCallBack)) {
                return (IRemoteCallBack) iInterface;
            }
            return new RemoteCallBackProxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.synovia.client.httpservice.aidl.IRemoteCallBack");
                    return true;
                }
                case 1: {
                    BlockParcel blockParcel;
                    data.enforceInterface("com.synovia.client.httpservice.aidl.IRemoteCallBack");
                    // A leading int marks whether a parcel is present: zero means the sender
                    // passed null, so no parcel fields are read before the request id string.
                    if (data.readInt() != 0) {
                        blockParcel = BlockParcel.CREATOR.createFromParcel(data);
                    } else {
                        blockParcel = null;
                    }
                    onBlockResult(blockParcel, data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
