/*
 * Drives the plugin button as a small state machine over currentPlugin.status. Each click picks an
 * action from the current status, stores the next status on the shared currentPlugin, and ends by
 * passing it to PluginInfo.refreshStatus so the page redraws. Downloads start or resume only after
 * device checks, active work is paused, and ready plugins are launched or open a dialog.
 * CAN_INSTALL either installs an APK or broadcasts an unzip request. Every early return skips the
 * final refresh, leaving status and page as they were.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.download.DownloadHelper;
import com.obletec.bplusc.httpservice.network.NetworkManager;
import com.obletec.bplusc.util.StorageUtil;
import com.synovia.client.R;

class PluginButtonClickListener implements View.OnClickListener {

	/**
	 * The owning screen: it serves as the Context for toasts and app launch, and holds the shared
	 * currentPlugin, the HTTP request and the last install click time.
	 */
	final PluginInfo pluginInfo;

	PluginButtonClickListener(PluginInfo pluginInfo) {
		this.pluginInfo = pluginInfo;
	}

	@Override
	public void onClick(View v) {
		// With no plugin chosen there is nothing to act on, and nothing is refreshed.
		if (pluginInfo.currentPlugin == null) {
			return;
		}

		switch (pluginInfo.currentPlugin.status) {
		case CAN_DOWNLOAD:
		case CAN_UPDATE: {
			switch (pluginInfo.currentPlugin.type) {
			case APK_PLUG_IN: {
				pluginInfo.pluginFileType = "apk";
				break;
			}
			case ZIP_PLUG_IN: {
				pluginInfo.pluginFileType = "zip";
				break;
			}
			}

			// Both checks return before the status changes, so a failed check leaves the button in
			// CAN_DOWNLOAD or CAN_UPDATE with only a toast shown.
			if (!StorageUtil.isSdcardMounted()) {
				Toast.makeText(pluginInfo,
						R.string.plug_in_no_sdcard_alert,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (!NetworkManager.getInstance().isNetworkAvailable()) {
				Toast.makeText(pluginInfo, pluginInfo.getString(R.string.network_error_hint),
						Toast.LENGTH_SHORT).show();
				return;
			}

			pluginInfo.currentPlugin.status = PluginStatus.DOWNLOADING;
			// The HTTP request is created lazily on the first download and reused by later ones;
			// status is already DOWNLOADING when startDownload runs.
			if (pluginInfo.httpRequest == null) {
				pluginInfo.createIdleHttpRequest();
				pluginInfo.startDownload();
			} else {
				pluginInfo.startDownload();
			}
			break;
		}
		case PAUSE: {
			// Resuming checks only the network, not the SD card.
			if (!NetworkManager.getInstance().isNetworkAvailable()) {
				Toast.makeText(pluginInfo, pluginInfo.getString(R.string.network_error_hint), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			pluginInfo.currentPlugin.status = PluginStatus.DOWNLOADING;
			pluginInfo.startDownload();
			break;
		}
		// A click while downloading, waiting or installing always pauses: each of these cases sets
		// PAUSE and calls pauseDownload.
		case DOWNLOADING: {
			pluginInfo.currentPlugin.status = PluginStatus.PAUSE;
			pluginInfo.pauseDownload();
			break;
		}
		case WAITING: {
			pluginInfo.currentPlugin.status = PluginStatus.PAUSE;
			pluginInfo.pauseDownload();
			break;
		}
		case INSTALLING: {
			pluginInfo.currentPlugin.status = PluginStatus.PAUSE;
			pluginInfo.pauseDownload();
			break;
		}
		case CAN_USE:
		case USING: {
			// A ready APK plugin launches its app by package name, while a ready ZIP plugin opens
			// PluginDialog with type 2; the status itself is left unchanged.
			switch (pluginInfo.currentPlugin.type) {
			case APK_PLUG_IN: {
				PluginHelper.startPluginApp(pluginInfo, pluginInfo.currentPlugin.packageName);
				pluginInfo.pluginFileType = "apk";
				break;
			}
			case ZIP_PLUG_IN: {
				PluginDialog dialog = new PluginDialog();
				Bundle args = new Bundle();
				args.putInt("type", 2);
				dialog.setDialogArguments(args);
				dialog.showDialog(pluginInfo.getSupportFragmentManager(), "dialog");
				pluginInfo.pluginFileType = "zip";
				break;
			}
			}
			break;
		}
		case CAN_INSTALL: {
			// 10秒内不重复触发安装
			if(System.currentTimeMillis() - pluginInfo.lastInstallClickTime > 10000){
				pluginInfo.lastInstallClickTime = System.currentTimeMillis();
				// A downloaded file is installed by type. APK files go to installApk, and ZIP
				// files are sent as an unzip broadcast carrying the archive path, the Plugins
				// target directory and the plugin id. The broadcast is skipped when DownloadHelper
				// has no context.
				if (pluginInfo.currentPlugin.filePath != null) {
					switch (pluginInfo.currentPlugin.type) {
					case APK_PLUG_IN: {
						pluginInfo.installApk(pluginInfo.currentPlugin.filePath);
						break;
					}
					case ZIP_PLUG_IN: {
						Intent intent = new Intent(
								"PLUGIN_UNZIP_ACTIONcom.example.reader");
						intent.putExtra("ZIP_PATH", pluginInfo.currentPlugin.filePath);
						intent.putExtra("UNZIP_PATH", "/data/data/com.example.reader/Plugins/");
						intent.putExtra("PLUGIN_ID_TAG", pluginInfo.currentPlugin.pluginId);
						if (DownloadHelper.getContext() != null) {
							DownloadHelper.getContext().sendBroadcast(intent);
						}
						break;
					}
					}
				} else if (pluginInfo.currentPlugin.downloadUrl != null) {
					// With no file path but a URL, the path is rebuilt in the Books folder from
					// the URL's file name plus ".apk" and installed as an APK whatever the type; a
					// name of "office" gives ".../Books/office.apk".
					pluginInfo.currentPlugin.filePath = "/sdcard/Reader_example/Books/"
							+ DownloadHelper.getFileNameFromUrl(pluginInfo.currentPlugin.downloadUrl) + ".apk";
					pluginInfo.installApk(pluginInfo.currentPlugin.filePath);
				} else {
					// With neither a path nor a URL there is nothing to install, so the page falls
					// back to CAN_DOWNLOAD and the return skips the refresh below.
					PluginInfo.refreshStatus(PluginStatus.CAN_DOWNLOAD);
					return;
				}
			} else {
				return;
			}
			break;
		}
		}
		// Redraws with whatever status the case left. For CAN_USE, USING and the install branches
		// of CAN_INSTALL, that status is unchanged.
		PluginInfo.refreshStatus(pluginInfo.currentPlugin.status);
	}

}
