/*
 * Keeps the plugin page in step with system package broadcasts for the plugin currently shown. A
 * matching added package moves it to USING and clears the downloaded file and download record. A
 * matching removed package returns it to CAN_DOWNLOAD, and an unzip-completed broadcast moves it
 * to CAN_USE.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.httpservice.download.DownloadHelper;

class PluginPackageReceiver extends BroadcastReceiver {

	final PluginInfo pluginInfo;
	
	PluginPackageReceiver(PluginInfo pluginInfo){
		this.pluginInfo = pluginInfo;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// The data string has the form "package:<name>", so dropping its first 8 characters leaves
		// the bare name, for example "com.ophone.reader.office".
		String packageName = intent.getDataString().substring(8);

		//插件安装成功或者卸载时，更新插件管理页面
		if (packageName.equals(pluginInfo.currentPlugin.packageName)) {
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				PluginInfo.refreshStatus(PluginStatus.USING);
				pluginInfo.currentPlugin.version = "0.0";
				// Once the package is present, its downloaded installer file and download progress
				// are no longer needed.
				PluginHelper.deletePluginFile(pluginInfo.currentPlugin.filePath);
				DownloadHelper.resetDownloadRecord(pluginInfo.currentPlugin.pluginId);
			} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				pluginInfo.currentPlugin.installed = false;
				PluginInfo.refreshStatus(PluginStatus.CAN_DOWNLOAD);
				PluginHelper.deletePluginFile(pluginInfo.currentPlugin.filePath);
			} else if (action.equals("PLUGIN_UNZIP_COMPLETEDcom.example.reader")) {
				PluginInfo.refreshStatus(PluginStatus.CAN_USE);
			}
		}
	}
}
