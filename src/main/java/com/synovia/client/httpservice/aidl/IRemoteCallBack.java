package com.synovia.client.httpservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteCallBack extends IInterface {
    /**
     * This is stub code 1. The parcel arrives null when the sender wrote none.
     */
    void onBlockResult(BlockParcel parcel, String requestId) throws RemoteException;
}
