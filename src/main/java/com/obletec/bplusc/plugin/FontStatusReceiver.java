/*
 * Updates the font page when an unzip-completed broadcast arrives. It reads the plugin id and the
 * "true"/"false" result from the intent extras and finds the matching record through PluginHelper.
 * It then changes both that record and the row view kept in FontManagement.pluginViews under the
 * same id. Only the three FONT ids 0301, 0302 and 0303 are acted on, so broadcasts for other ids
 * have no effect.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.obletec.bplusc.plugin.model.PluginInfoData;

class FontStatusReceiver extends BroadcastReceiver {

	/**
	 * Passed to PluginHelper.getPluginData as the lookup source; the row views are reached through
	 * FontManagement's static map instead.
	 */
	final FontManagement fontManagement;

	FontStatusReceiver(FontManagement fontManagement) {
		this.fontManagement = fontManagement;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		String pluginId = intent.getStringExtra("PLUGIN_ID_TAG");
		String status = intent.getStringExtra("PLUGIN_IS_SUCCESS");

		// A missing id or status, or a page whose view map is not built yet, ends handling.
		// PluginInstallTask leaves out the status extra when installResult is neither 0 nor 1, so
		// those broadcasts stop here.
		if (pluginId == null || pluginId.equals("") || status == null
				|| status.equals("") || FontManagement.pluginViews == null)
			return;

		PluginInfoData plugin = PluginHelper.getPluginData(fontManagement, pluginId);

		//更新字体页面的解压状态
		if (action.equals("PLUGIN_UNZIP_COMPLETEDcom.example.reader")) {
			// Success marks the record installed and switches the row to CAN_USE; the stored view
			// is cast to RelativeLayout, so the map must hold that type under these ids.
			if (status.equals("true")) {
				if (pluginId.equals("0301")) {
					plugin.installed = true;
					FontManagement.updateFontStatus((RelativeLayout) FontManagement.pluginViews
							.get("0301"), PluginStatus.CAN_USE);
				} else if (pluginId.equals("0302")) {
					plugin.installed = true;
					FontManagement.updateFontStatus((RelativeLayout) FontManagement.pluginViews
							.get("0302"), PluginStatus.CAN_USE);
				} else if (pluginId.equals("0303")) {
					plugin.installed = true;
					FontManagement.updateFontStatus((RelativeLayout) FontManagement.pluginViews
							.get("0303"), PluginStatus.CAN_USE);
				}
			} else if (status.equals("false")) {
				// Failure clears the installed flag and sets version back to "0.0" before the row
				// offers CAN_DOWNLOAD again; any status other than "true" or "false" changes
				// nothing.
				if (pluginId.equals("0301")) {
					plugin.installed = false;
					plugin.version = "0.0";
					FontManagement.updateFontStatus((RelativeLayout) FontManagement.pluginViews
							.get("0301"), PluginStatus.CAN_DOWNLOAD);
				} else if (pluginId.equals("0302")) {
					plugin.installed = false;
					plugin.version = "0.0";
					FontManagement.updateFontStatus((RelativeLayout) FontManagement.pluginViews
							.get("0302"), PluginStatus.CAN_DOWNLOAD);
				} else if (pluginId.equals("0303")) {
					plugin.installed = false;
					plugin.version = "0.0";
					FontManagement.updateFontStatus((RelativeLayout) FontManagement.pluginViews
							.get("0303"), PluginStatus.CAN_DOWNLOAD);
				}
			}
		}
	}
}
