/*
 * Updates the plugin page when an unzip-completed broadcast arrives for the plugin in the selected
 * row. The row's tag supplies the PluginInfoData. The shared currentPlugin changes only when that
 * id equals the broadcast id and is 0202 or 0203. Success marks it installed and shows USING;
 * failure clears installed, resets version to "0.0" and shows CAN_DOWNLOAD.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.plugin.model.PluginInfoData;

class PluginUnzipReceiver extends BroadcastReceiver {
	
	final PluginInfo pluginInfo;

	PluginUnzipReceiver(PluginInfo pluginInfo) {
		this.pluginInfo = pluginInfo;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		String pluginId = intent.getStringExtra("PLUGIN_ID_TAG");
		String status = intent.getStringExtra("PLUGIN_IS_SUCCESS");

		// With no selected row there is no plugin to update; the row's tag must be a
		// PluginInfoData, or the cast below fails.
		if (PluginInfo.selectedView == null)
			return;

		PluginInfoData plugin = (PluginInfoData) PluginInfo.selectedView.getTag();

		// Broadcasts with no id or status, such as those sent when installResult is neither 0 nor
		// 1, are dropped here.
		if (pluginId == null
				|| pluginId.equals("") || status == null || status.equals("")
				|| plugin == null)
			return;

		// 更新插件安装/解压状态
		if (action.equals("PLUGIN_UNZIP_COMPLETEDcom.example.reader")) {
			if (status.equals("true")) {
				// Matching against the selected row stops a result for one plugin from changing
				// the page while another is shown; other ZIP ids such as 0401 and 0402 pass
				// through unhandled.
				if (pluginId.equals("0203") && plugin.pluginId.equals(pluginId)) {
					pluginInfo.currentPlugin.installed = true;
					PluginInfo.refreshStatus(PluginStatus.USING);
				} else if (pluginId.equals("0202") && plugin.pluginId.equals(pluginId)) {
					pluginInfo.currentPlugin.installed = true;
					PluginInfo.refreshStatus(PluginStatus.USING);
				}
			} else if (status.equals("false")){
				if (pluginId.equals("0203") && plugin.pluginId.equals(pluginId)) {
					pluginInfo.currentPlugin.installed = false;
					pluginInfo.currentPlugin.version = "0.0";
					PluginInfo.refreshStatus(PluginStatus.CAN_DOWNLOAD);
				} else if (pluginId.equals("0202") && plugin.pluginId.equals(pluginId)) {
					pluginInfo.currentPlugin.installed = false;
					pluginInfo.currentPlugin.version = "0.0";
					PluginInfo.refreshStatus(PluginStatus.CAN_DOWNLOAD);
				}
			}
		}
	}
}
