/*
 * Synchronous HTTP client kept as a process-wide singleton. sendRequest builds a GET URL from the
 * server base, the request name and URL-encoded parameters, reads the body line by line into a
 * BlockParcel's bundle, and then calls the callback. sendRequestAsync runs the same call on a new
 * thread, so callbacks then arrive off the caller's thread. The only shared state is the volatile
 * connected flag: every request clears it first and sets it once the server returns a status, so
 * isConnected reflects the latest request only.
 */
package com.synovia.client.httpservice;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.util.LogUtil;
import com.synovia.client.httpservice.aidl.BlockParcel;
import com.synovia.client.httpservice.aidl.ICallBack;
import com.synovia.client.httpservice.aidl.NativeService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向内容服务器发请求：地址为服务器地址加请求名，参数为查询参数，应答的"key=value"行读入BlockParcel
 */
public class HttpNativeService implements NativeService {

    private static final HttpNativeService instance = new HttpNativeService();

    /**
     * Volatile because request threads write it while other threads read it through isConnected.
     */
    private volatile boolean connected = false;

    public static HttpNativeService getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    /** 应答交给callBack；服务器无法访问或拒绝请求时parcel为null */
    public void sendRequest(NativeRequest request, ICallBack callBack) {
        BlockParcel parcel = null;
        // Cleared before any I/O, so a request that fails early leaves the flag false.
        connected = false;
        try {
            StringBuilder url = new StringBuilder(HttpConfig.SERVER_URL).append(request.name);
            if (request.params != null) {
                // The first parameter gets '?', later ones '&'; e.g. params {a=1, b="x y"} give
                // name?a=1&b=x+y, in the bundle's key-set order.
                char separator = '?';
                for (String key : request.params.keySet()) {
                    url.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(request.params.get(key)), "UTF-8"));
                    separator = '&';
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            // Reading the status code forces the request out, so the flag is set even for error
            // statuses. For those statuses getInputStream below throws IOException, and the parcel
            // ends up null.
            connection.getResponseCode();
            connected = true;
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            parcel = new BlockParcel(request.name);
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Only lines with '=' after position 0 are kept, and only the first '=' splits;
                // "url = a=b" stores url -> "a=b" after trimming. A repeated key keeps its last
                // value.
                int equals = line.indexOf('=');
                if (equals > 0) {
                    parcel.data.putString(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
                }
            }
            reader.close();
        } catch (IOException e) {
            // Any I/O failure, including a malformed URL or encoding error, discards the
            // half-filled parcel, so callers see null rather than partial data.
            parcel = null;
            LogUtil.error("HttpNativeService", request.name + ": " + e);
        }
        // The callback runs on this thread after the request ends and gets the original params as
        // extra data; with a null callback the result is dropped.
        if (callBack != null) {
            callBack.onResult(request.name, parcel, request.params);
        }
    }

    public void sendRequestAsync(final NativeRequest request, final ICallBack callBack) {
        // Each call starts its own new thread; no pool is used.
        new Thread(new Runnable() {
            public void run() {
                sendRequest(request, callBack);
            }
        }).start();
    }
}
