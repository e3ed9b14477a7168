package com.synovia.client.httpservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteLoginCallBack extends IInterface {
    /**
     * Stub codes 1 and 2 follow this declaration order.
     */
    void onLoginStatus(boolean success, int flag) throws RemoteException;

    void onLoginResult(String str, String str2, boolean success, String response) throws RemoteException;
}
