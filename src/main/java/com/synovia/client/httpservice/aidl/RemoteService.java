package com.synovia.client.httpservice.aidl;

import android.os.IInterface;

/**
 * AIDL定义 远程调用
 */
public interface RemoteService extends IInterface {

    /**
     * Stub codes are executeRequest 1, isConnected 2, invokeService 3 and registerLoginCallback 4,
     * which is not the declaration order.
     */
    void executeRequest(RemoteRequest request, IRemoteCallBack callback);

    String invokeService(String serviceName, String methodName);

    /**
     * 注册登录回调
     */
    boolean registerLoginCallback(IRemoteLoginCallBack Callback);

    boolean isConnected();

}
