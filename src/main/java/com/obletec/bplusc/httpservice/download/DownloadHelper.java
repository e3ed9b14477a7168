/*
 * Holds the application context that every record method needs, so setContext must run first, and
 * derives file names from URLs. Each download id has its own private preference file whose string
 * values persist until resetDownloadRecord clears it.
 */
package com.obletec.bplusc.httpservice.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载的公共方法，每个下载id有一份持久的下载记录（如"totalSize"：完整文件的字节数）
 */
public class DownloadHelper {

	private static Context context;

	public static void setContext(Context context) {
		DownloadHelper.context = context;
	}

	public static Context getContext() {
		return context;
	}

	/** URL最后一段去掉扩展名 */
	public static String getFileNameFromUrl(String url) {
		// For example, a path ending in plugins/0301.zip yields 0301. A name whose only dot is its
		// first character keeps that dot.
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	private static SharedPreferences getRecord(String id) {
		return context.getSharedPreferences("download_" + id, Context.MODE_PRIVATE);
	}

	public static String getDownloadValue(String id, String key) {
		return getRecord(id).getString(key, null);
	}

	static void setDownloadValue(String id, String key, String value) {
		getRecord(id).edit().putString(key, value).commit();
	}

	public static void resetDownloadRecord(String id) {
		getRecord(id).edit().clear().commit();
	}
}
