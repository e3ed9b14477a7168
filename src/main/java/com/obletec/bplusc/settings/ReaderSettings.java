/*
 * Reads and writes reading preferences in the settings file held by SettingPreferences, so
 * SettingPreferences.init must run first. setFontName commits at once through its own editor; an
 * unset font name reads as SYSTEM_FONT and an unset voice type as 0.
 */
package com.obletec.bplusc.settings;

import android.content.SharedPreferences;

import com.obletec.bplusc.config.SettingPreferences;

/**
 * 阅读设置：字体与朗读声音
 */
public class ReaderSettings {

	/** 系统默认字体，不对应任何字体插件 */
	public static final String SYSTEM_FONT = "系统字体";

	private static SharedPreferences preferences() {
		return SettingPreferences.getInstance().preferences;
	}

	public static String getFontName() {
		return preferences().getString("font_name", SYSTEM_FONT);
	}

	public static void setFontName(String fontName) {
		preferences().edit().putString("font_name", fontName).commit();
	}

	/** 0男声，1女声 */
	public static int getTtsVoiceType() {
		return preferences().getInt("tts_voice_type", 0);
	}
}
