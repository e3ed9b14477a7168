/*
 * Defines the service a client reaches over Binder: run a RemoteRequest with a result callback,
 * invoke a named service method, check the connection, and register a login callback. Stub decodes
 * incoming transactions 1 to 4 and sends each to the matching abstract method. It writes any
 * result into the reply after the no-exception marker.
 */
package com.synovia.client.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL定义 远程调用
 */
public interface RemoteService extends IInterface {

    void executeRequest(RemoteRequest request, IRemoteCallBack callback);

    String invokeService(String serviceName, String methodName);

    /**
     * 注册登录回调
     */
    boolean registerLoginCallback(IRemoteLoginCallBack callback);

    boolean isConnected();

    /**
     * AIDL定义 远程调用
     */
    public static abstract class Stub extends Binder implements RemoteService {

        public Stub() {
            attachInterface(this, "com.synovia.client.httpservice.aidl.RemoteService");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.synovia.client.httpservice.aidl.RemoteService");
                    return true;
                }
                case 1: {
                    RemoteRequest remoteRequest;
                    data.enforceInterface("com.synovia.client.httpservice.aidl.RemoteService");
                    // A zero int means a null request was sent; otherwise the RemoteRequest fields
                    // follow.
                    if (data.readInt() != 0) {
                        remoteRequest = RemoteRequest.CREATOR.createFromParcel(data);
                    } else {
                        remoteRequest = null;
                    }
                    // The callback arrives as a binder and is wrapped by
                    // IRemoteCallBack.Stub.asInterface, so the implementation can call
                    // onBlockResult back into the caller's process.
                    executeRequest(remoteRequest, IRemoteCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.synovia.client.httpservice.aidl.RemoteService");
                    boolean result = isConnected();
                    // The no-exception marker must come before the result, so the caller's
                    // readException runs before it reads the value.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.synovia.client.httpservice.aidl.RemoteService");
                    // By argument order, the service name is read before the method name.
                    String _result = invokeService(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.synovia.client.httpservice.aidl.RemoteService");
                    // A null binder becomes a null callback through asInterface.
                    boolean result = registerLoginCallback(IRemoteLoginCallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
