/*
 * Keeps one catalogue of plugin descriptions for the whole process, built once from the eight
 * builders and shared by every screen and receiver, so a status change made on one page is seen
 * everywhere. The install checks instead create a fresh builder on each call and test only whether
 * its plugin directory exists.
 */
package com.obletec.bplusc.plugin;

import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.plugin.model.AbsPluginBuilder;
import com.obletec.bplusc.plugin.model.Plugin0202;
import com.obletec.bplusc.plugin.model.Plugin0203;
import com.obletec.bplusc.plugin.model.Plugin0204;
import com.obletec.bplusc.plugin.model.Plugin0301;
import com.obletec.bplusc.plugin.model.Plugin0302;
import com.obletec.bplusc.plugin.model.Plugin0303;
import com.obletec.bplusc.plugin.model.Plugin0401;
import com.obletec.bplusc.plugin.model.Plugin0402;
import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件目录：每个插件id在进程内共用一份PluginInfoData
 */
public class PluginHelper {

	static final Map<String, PluginInfoData> plugins = new HashMap<String, PluginInfoData>();

	public static synchronized PluginInfoData getPluginData(Context context, String pluginId) {
		// The first call builds every entry using the context it was given. Later calls return the
		// same objects without rechecking installation, so the map holds its first snapshot plus
		// whatever the screens write into it.
		if (plugins.isEmpty()) {
			AbsPluginBuilder[] builders = { new Plugin0202(), new Plugin0203(), new Plugin0204(), new Plugin0301(),
					new Plugin0302(), new Plugin0303(), new Plugin0401(), new Plugin0402() };
			for (AbsPluginBuilder builder : builders) {
				PluginInfoData data = builder.build(context);
				plugins.put(data.pluginId, data);
			}
		}
		// An id that none of the builders produced yields null.
		return plugins.get(pluginId);
	}

	public static void startPluginApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// When the package has no launch intent, such as when it is not installed, nothing is
		// started.
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	public static void deletePluginFile(String filePath) {
		if (filePath != null) {
			new File(filePath).delete();
		}
	}

	public static boolean isVideoPluginInstalled() {
		return new Plugin0202().isPluginPathExists();
	}

	public static boolean isPdfPluginInstalled() {
		return new Plugin0203().isPluginPathExists();
	}

	public static boolean isSongFontInstalled() {
		return new Plugin0301().isPluginPathExists();
	}

	public static boolean isKaiFontInstalled() {
		return new Plugin0302().isPluginPathExists();
	}

	public static boolean isYuanFontInstalled() {
		return new Plugin0303().isPluginPathExists();
	}

	public static boolean isMaleVoiceInstalled() {
		return new Plugin0401().isPluginPathExists();
	}

	public static boolean isFemaleVoiceInstalled() {
		return new Plugin0402().isPluginPathExists();
	}
}
