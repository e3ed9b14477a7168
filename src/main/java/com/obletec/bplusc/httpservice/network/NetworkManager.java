/*
 * Answers connectivity questions from the system's active network, so setContext must run before
 * either check. isNetworkAvailable asks only whether the network is available, isConnected needs
 * an established connection, and both return false when no network is active.
 */
package com.obletec.bplusc.httpservice.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

	private static final NetworkManager instance = new NetworkManager();
	private static Context context;

	public static void setContext(Context context) {
		NetworkManager.context = context;
	}

	public static NetworkManager getInstance() {
		return instance;
	}

	private NetworkInfo getActiveNetwork() {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isAvailable();
	}

	public boolean isConnected() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}
}
