/*
 * Defines a cross-process login callback that carries progress updates and a final result. Stub
 * maps transaction code 1 to onLoginStatus and code 2 to onLoginResult, and reads arguments in the
 * order RemoteLoginCallBackProxy writes them.
 */
package com.synovia.client.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteLoginCallBack extends IInterface {
    void onLoginStatus(boolean islogining, int progress) throws RemoteException;

    void onLoginResult(String code, String msg, boolean islogined, String url) throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteLoginCallBack {

        public Stub() {
            attachInterface(this, "com.synovia.client.httpservice.aidl.IRemoteLoginCallBack");
        }

        /**
         * Returns the local implementation when the binder belongs to this process, and otherwise
         * a RemoteLoginCallBackProxy; a null binder returns null.
         */
        public static IRemoteLoginCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.synovia.client.httpservice.aidl.IRemoteLoginCallBack");
            if (iInterface != null && (iInterface instanceof IRemoteLoginCallBack)) {
                return (IRemoteLoginCallBack) iInterface;
            }
            return new RemoteLoginCallBackProxy(obj);
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.synovia.client.httpservice.aidl.IRemoteLoginCallBack");
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.synovia.client.httpservice.aidl.IRemoteLoginCallBack");
                    // Booleans travel as ints, with nonzero meaning true. Java evaluates arguments
                    // left to right, so the flag is read before progress, which matches the write
                    // order.
                    onLoginStatus(data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.synovia.client.httpservice.aidl.IRemoteLoginCallBack");
                    // Reads code, msg, the logged-in flag and url in sequence; swapping these
                    // reads would pass strings to the wrong parameters.
                    onLoginResult(data.readString(), data.readString(), data.readInt() != 0, data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
