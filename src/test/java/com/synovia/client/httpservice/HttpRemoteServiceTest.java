/*
 * Exercises HttpRemoteService through its raw binder, as a client in another process would: call
 * writes the interface token and the arguments into a Parcel, transacts by code and reads the
 * reply. Code 1 sends a RemoteRequest with a result callback, code 2 returns a connection flag,
 * code 3 sends a name and a method and returns a string, and code 4 registers a login callback.
 * Answers come from the files under stubs/server, and the server's log shows which URLs were
 * requested.
 */
package com.synovia.client.httpservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.synovia.client.TestSupport;
import com.synovia.client.httpservice.aidl.BlockParcel;
import com.synovia.client.httpservice.aidl.IRemoteCallBack;
import com.synovia.client.httpservice.aidl.IRemoteLoginCallBack;
import com.synovia.client.httpservice.aidl.RemoteRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpRemoteServiceTest {
    /**
     * The interface descriptor, used both as the bind action and as the token every transaction
     * must start with.
     */
    private static final String SERVICE = "com.synovia.client.httpservice.aidl.RemoteService";
    private IBinder service;
    /**
     * Each result adds the request id and then the parcel, so one answer makes two entries.
     */
    private final List<Object> results = new ArrayList<>();

    /** A callback as another process holds it: the service reaches it through the proxy. */
    private final IRemoteCallBack.Stub callback = new IRemoteCallBack.Stub() {
        public void onBlockResult(BlockParcel parcel, String requestId) {
            results.add(requestId);
            results.add(parcel);
        }

        public IBinder asBinder() {
            return this;
        }

        // Returning null keeps the service from using this object directly, so its calls pass
        // through the binder proxy and are marshalled.
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // onBind hands back the service's binder, which every call below transacts on.
        service = Robolectric.setupService(HttpRemoteService.class).onBind(new Intent(SERVICE));
    }

    /** Makes a call as another process's proxy does, and returns the reply. */
    private Parcel call(int code, Object... args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(SERVICE);
        for (Object arg : args) {
            if (arg instanceof RemoteRequest) {
                // A parcelable argument is preceded by 1 to mark it non-null, the same layout
                // AIDL-generated proxies write.
                data.writeInt(1);
                ((RemoteRequest) arg).writeToParcel(data, 0);
            } else if (arg instanceof IBinder) {
                data.writeStrongBinder((IBinder) arg);
            } else {
                data.writeString((String) arg);
            }
        }
        service.transact(code, data, reply, 0);
        // Rethrows an exception the service wrote into the reply, so a failed call fails the test.
        reply.readException();
        return reply;
    }

    private static RemoteRequest request(String name, String key, String value) {
        RemoteRequest request = new RemoteRequest();
        request.name = name;
        request.params = new Bundle();
        request.params.putString(key, value);
        return request;
    }

    @Test
    public void requestComesBackWithTheServersAnswer() throws Exception {
        call(1, request("checkUpdate", "version", "1.0"), callback);
        TestSupport.waitFor(() -> results.size() == 2);
        // The request id handed back is the request's name.
        assertEquals("checkUpdate", results.get(0));
        assertEquals("2.0", ((BlockParcel) results.get(1)).data.getString("version"));
        // The flag is 1 while the server answers.
        assertEquals(1, call(2).readInt());
        // The reply comes back at once, and the log shows it was fetched as GET
        // /checkUpdate?method=getVersion.
        assertEquals("0", call(3, "checkUpdate", "getVersion").readString());
        assertTrue(TestSupport.serverLog().contains("GET /checkUpdate?method=getVersion "));
    }

    @Test
    public void loginIsReportedToTheRegisteredCallbackAndAnUnreachableServerDisconnects() throws Exception {
        List<Object> login = new ArrayList<>();
        // Registering the login callback returns 1.
        assertEquals(1, call(4, new IRemoteLoginCallBack.Stub() {
            public void onLoginStatus(boolean logining, int progress) {
                login.add(logining);
            }

            public void onLoginResult(String code, String msg, boolean logined, String url) {
                login.add(logined);
            }

            public IBinder asBinder() {
                return this;
            }
        }).readInt());
        call(1, request("login", "user", "reader"), callback);
        TestSupport.waitFor(() -> results.size() == 2);
        // The server answers 404 for login, so the callback first sees login in progress and then
        // a failed result, and the block result is null.
        assertEquals(List.of(true, false), login);
        assertNull(results.get(1));
        assertTrue(TestSupport.serverLog().contains("GET /login?user=reader HTTP/1.1\" 404"));

        String server = HttpConfig.SERVER_URL;
        // Nothing listens on port 1, so requests there fail to connect.
        HttpConfig.SERVER_URL = "http://localhost:1/";
        try {
            // With the server unreachable, the call gives null and the flag drops to 0.
            assertNull(call(3, "checkUpdate", "getVersion").readString());
            assertEquals(0, call(2).readInt());
        } finally {
            HttpConfig.SERVER_URL = server;
        }
        // The failed calls leave the native service marked as disconnected.
        assertFalse(HttpNativeService.getInstance().isConnected());
    }
}
