/*
 * Client-side binder proxy that marshals an onBlockResult call into a Parcel and sends it through
 * the remote IBinder, waiting for the reply. The layout is the interface token, a 1/0 presence
 * flag, the parcel body if present, then the request id; the receiving stub must read fields in
 * that same order.
 */
package com.synovia.client.httpservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 请求回调的代理
 */
class RemoteCallBackProxy implements IRemoteCallBack {
    private IBinder remote;

    RemoteCallBackProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public void onBlockResult(BlockParcel parcel, String requestId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.synovia.client.httpservice.aidl.IRemoteCallBack");
            // The presence flag lets a null parcel cross the binder, matching the null replies
            // HttpNativeService can produce.
            if (parcel != null) {
                _data.writeInt(1);
                parcel.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            _data.writeString(requestId);
            // Flag 0 makes this a blocking two-way call; readException rethrows any exception the
            // remote side wrote into the reply.
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            // Both parcels come from the pool and go back in finally, even when transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }
}
