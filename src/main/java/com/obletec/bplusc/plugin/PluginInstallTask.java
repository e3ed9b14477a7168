/*
 * Unzips a downloaded ZIP plugin off the main thread and reports the outcome. onPreExecute first
 * discards an archive whose size differs from the recorded totalSize, then doInBackground calls
 * the receiver's unzipPlugin. onPostExecute resets the download record, shows a toast and
 * broadcasts PLUGIN_UNZIP_COMPLETED with the id and a "true"/"false" result, which the font, unzip
 * and package receivers react to. The paths, id, context and installResult all come from the
 * shared receiver.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.download.DownloadHelper;
import com.synovia.client.R;

import java.io.File;

class PluginInstallTask extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Supplies every input, and installResult is read from it once the background work has
	 * finished.
	 */
	final PluginInstallReceiver receiver;

	PluginInstallTask(PluginInstallReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		return installInBackground(voids);
	}

	/**
	 * Runs on the main thread before the unzip. The file size is turned into text and compared
	 * with the stored totalSize string, so a 1024-byte file against a record of "2048" is treated
	 * as incomplete: its record is reset and the file deleted.
	 */
	@Override
	protected void onPreExecute() {

		// 本地文件大小与记录的文件总大小不一致时删除文件
		if (receiver.pluginId != null && !receiver.pluginId.equals("") && receiver.zipPath != null
				&& !receiver.zipPath.equals("")
				&& !String.valueOf(receiver.getFileSize(receiver.zipPath)).equals(
						DownloadHelper.getDownloadValue(receiver.pluginId, "totalSize"))) {
			// 重新初始化下载文档属性
			DownloadHelper
					.resetDownloadRecord(receiver.pluginId);
			File file = new File(receiver.zipPath);
			if (file.exists()) {
				file.delete();
			}
		}
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		notifyInstallResult(result);
	}

	protected Void installInBackground(Void... voids) {
		// Unzipping is skipped when the context or either path is missing or empty, but the task
		// still returns null and onPostExecute still broadcasts.
		if (receiver.context != null && receiver.zipPath != null && !receiver.zipPath.equals("") && receiver.unzipPath != null
				&& !receiver.unzipPath.equals("")) {
			receiver.unzipPlugin(receiver.context, receiver.zipPath, receiver.unzipPath);
		} 
		return null;
	}

	protected void notifyInstallResult(Void result) {
		// 接收安装标志并分发广播出去
		Intent intent = new Intent("PLUGIN_UNZIP_COMPLETEDcom.example.reader");
		// Without an id the broadcast carries no PLUGIN_ID_TAG, and the receivers that read that
		// extra return early.
		if (receiver.pluginId != null && !receiver.pluginId.equals("")) {
			DownloadHelper
					.resetDownloadRecord(receiver.pluginId);
			intent.putExtra("PLUGIN_ID_TAG", receiver.pluginId);
		}
		// Result 0 counts as success only when PluginHelper confirms the plugin for this id is
		// installed; ids outside the seven checked, such as 0204, report failure. Result 1 always
		// reports failure, and any other value adds no PLUGIN_IS_SUCCESS extra.
		switch (receiver.installResult) {
		case 0:
			if (receiver.pluginId != null && !receiver.pluginId.equals(""))
				if ((receiver.pluginId.equals("0202") && PluginHelper
						.isVideoPluginInstalled())
						|| (receiver.pluginId.equals("0203") && PluginHelper
								.isPdfPluginInstalled())
						|| (receiver.pluginId.equals("0301") && PluginHelper.isSongFontInstalled())
						|| (receiver.pluginId.equals("0302") && PluginHelper.isKaiFontInstalled())
						|| (receiver.pluginId.equals("0303") && PluginHelper.isYuanFontInstalled())
						|| (receiver.pluginId.equals("0401") && PluginHelper.isMaleVoiceInstalled())
						|| (receiver.pluginId.equals("0402") && PluginHelper.isFemaleVoiceInstalled())) {
					Toast.makeText(receiver.context, R.string.plug_in_manage_status_install_success,
							Toast.LENGTH_SHORT).show();
					intent.putExtra("PLUGIN_IS_SUCCESS", "true");
				} else {
					Toast.makeText(receiver.context, R.string.plug_in_manage_status_install_failed,
							Toast.LENGTH_SHORT).show();
					intent.putExtra("PLUGIN_IS_SUCCESS", "false");
				}
			break;
		case 1:
			Toast.makeText(receiver.context, R.string.plug_in_manage_status_install_failed,
					Toast.LENGTH_SHORT).show();
			intent.putExtra("PLUGIN_IS_SUCCESS", "false");
			break;
		}
		receiver.context.sendBroadcast(intent);
		super.onPostExecute(result);
	}
}
