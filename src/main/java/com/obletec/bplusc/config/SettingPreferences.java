/*
 * Wraps the private "settings" preference file in a process-wide singleton, and init(Context) must
 * run before getInstance or any static helper. setStorage only stages the value on the one shared
 * editor, and it is not written until commit() runs.
 */
package com.obletec.bplusc.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 客户端的设置，保存在应用的SharedPreferences中
 */
public class SettingPreferences {

	private static SettingPreferences instance = null;

	public final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	private SettingPreferences(Context context) {
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public static void init(Context context) {
		instance = new SettingPreferences(context);
	}

	public static SettingPreferences getInstance() {
		return instance;
	}

	public static String getStorage() {
		return instance.preferences.getString("storage", "");
	}

	public static void setStorage(String storage) {
		instance.editor.putString("storage", storage);
	}

	public static void commit() {
		instance.editor.commit();
	}
}
