/*
 * Declares a connection check, a disconnect, and two request-sending methods; each takes a
 * NativeRequest and an ICallBack for results.
 */
package com.synovia.client.httpservice.aidl;

import com.obletec.bplusc.presenter.nativerequest.NativeRequest;

/**
 * 直接进行请求的接口
 *
 */
public interface NativeService {
    boolean isConnected();

    void disconnect();

    void sendRequest(final NativeRequest request, final ICallBack callBack);

    void sendRequestAsync(final NativeRequest request, final ICallBack callBack);

}
