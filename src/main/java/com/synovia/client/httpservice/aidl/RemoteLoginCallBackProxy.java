/*
 * Forwards login callbacks to a remote IRemoteLoginCallBack binder. Each call becomes a
 * synchronous Binder transaction whose code and argument order match the Stub's onTransact.
 */
package com.synovia.client.httpservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 登录回调的代理
 */
class RemoteLoginCallBackProxy implements IRemoteLoginCallBack {
    private IBinder remote;

    RemoteLoginCallBackProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public void onLoginStatus(boolean islogining, int progress) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.synovia.client.httpservice.aidl.IRemoteLoginCallBack");
            _data.writeInt(islogining ? 1 : 0);
            _data.writeInt(progress);
            // Flag 0 makes this a blocking two-way call, and code 1 selects onLoginStatus on the
            // receiving Stub.
            remote.transact(1, _data, _reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            _reply.readException();
        } finally {
            // Both parcels come from a pool and are returned in finally, even when transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    public void onLoginResult(String code, String msg, boolean islogined, String url) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.synovia.client.httpservice.aidl.IRemoteLoginCallBack");
            _data.writeString(code);
            _data.writeString(msg);
            _data.writeInt(islogined ? 1 : 0);
            _data.writeString(url);
            remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
