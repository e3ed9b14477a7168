/*
 * Bound service that exposes RemoteService to other processes and forwards each call to the shared
 * HttpNativeService. executeRequest is asynchronous and answers through the caller's
 * IRemoteCallBack. A request named login also notifies every registered login listener, once
 * before sending and once with the parsed reply. invokeService is synchronous and returns one
 * field of the reply.
 */
package com.synovia.client.httpservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.util.LogUtil;
import com.synovia.client.httpservice.aidl.BlockParcel;
import com.synovia.client.httpservice.aidl.ICallBack;
import com.synovia.client.httpservice.aidl.IRemoteCallBack;
import com.synovia.client.httpservice.aidl.IRemoteLoginCallBack;
import com.synovia.client.httpservice.aidl.RemoteRequest;
import com.synovia.client.httpservice.aidl.RemoteService;

import java.util.ArrayList;
import java.util.List;

/**
 * 为其他进程提供RemoteService：请求经HttpNativeService发往内容服务器
 */
public class HttpRemoteService extends Service {

    /**
     * Filled by registerLoginCallback and walked in executeRequest and again when a login reply
     * arrives.
     */
    private final List<IRemoteLoginCallBack> loginCallbacks = new ArrayList<IRemoteLoginCallBack>();

    private final RemoteService.Stub binder = new RemoteService.Stub() {

        public void executeRequest(RemoteRequest request, final IRemoteCallBack callback) {
            // An exact, case-sensitive match; a null name is simply not a login.
            final boolean login = "login".equals(request.name);
            try {
                if (login) {
                    // Before the network call starts, every listener is told a login is under way,
                    // with true and 0.
                    for (IRemoteLoginCallBack loginCallback : loginCallbacks) {
                        loginCallback.onLoginStatus(true, 0);
                    }
                }
            } catch (RemoteException e) {
                LogUtil.error("HttpRemoteService", "onLoginStatus: " + e);
            }
            // Params pass through unchanged; the reply arrives on a worker thread, so this method
            // returns before the server answers.
            HttpNativeService.getInstance().sendRequestAsync(new NativeRequest(request.name, request.params),
                    new ICallBack() {
                        public void onResult(String blocker, BlockParcel result, Bundle extraData) {
                            try {
                                if (login) {
                                    // A null parcel, meaning the server was unreachable or
                                    // refused, becomes an empty bundle, so listeners get null
                                    // code, msg and url and success false.
                                    Bundle answer = result != null ? result.data : new Bundle();
                                    String code = answer.getString("code");
                                    for (IRemoteLoginCallBack loginCallback : loginCallbacks) {
                                        // Success is true only when code is exactly "0"; "00" or a
                                        // missing code give false.
                                        loginCallback.onLoginResult(code, answer.getString("msg"), "0".equals(code),
                                                answer.getString("url"));
                                    }
                                }
                                // The requester's callback runs after the login listeners. If one
                                // of them throws RemoteException, this call is skipped and the
                                // error is only logged.
                                callback.onBlockResult(result, blocker);
                            } catch (RemoteException e) {
                                LogUtil.error("HttpRemoteService", blocker + ": " + e);
                            }
                        }
                    });
        }

        public String invokeService(String serviceName, String methodName) {
            Bundle params = new Bundle();
            // The method name travels as the method query parameter, e.g. invokeService("user",
            // "get") requests user?method=get.
            params.putString("method", methodName);
            // The one-element array lets the anonymous callback hand back a value. This works
            // because sendRequest runs the callback before it returns.
            final String[] result = new String[1];
            HttpNativeService.getInstance().sendRequest(new NativeRequest(serviceName, params), new ICallBack() {
                public void onResult(String blocker, BlockParcel parcel, Bundle extraData) {
                    // Null when the server could not be reached or the reply had no result line.
                    result[0] = parcel != null ? parcel.data.getString("result") : null;
                }
            });
            return result[0];
        }

        public boolean registerLoginCallback(IRemoteLoginCallBack callback) {
            // Duplicates are not filtered, so a listener registered twice hears every event twice;
            // the return is always true.
            loginCallbacks.add(callback);
            return true;
        }

        public boolean isConnected() {
            // Reports the flag left by the most recent request from any caller in this process; it
            // does not probe the network.
            return HttpNativeService.getInstance().isConnected();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client gets the same stub, so all clients share one listener list.
        return binder;
    }
}
