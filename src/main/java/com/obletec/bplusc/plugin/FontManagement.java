/*
 * Lists the three font plugins as rows built by PluginInfo and moves each through its states on a
 * tap: download or resume, pause, and choose as the reading font. Download broadcasts on this
 * page's own action update the shared PluginInfoData. A finished zip is passed on by broadcast to
 * be unzipped and marked as installing, and FontStatusReceiver receives the unzip-completed
 * action. Both receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.obletec.bplusc.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.download.DownloadTaskManager;
import com.obletec.bplusc.httpservice.network.NetworkManager;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.settings.ReaderSettings;
import com.synovia.client.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体管理页面：下载、安装并选择阅读字体
 */
public class FontManagement extends Activity implements View.OnClickListener {

	/** 字体下载状态的广播 */
	static final String DOWNLOAD_ACTION = "FONT_DOWNLOADcom.example.reader";

	/** 字体id对应的行 */
	static Map<String, View> pluginViews = null;

	private FontStatusReceiver statusReceiver;
	private BroadcastReceiver downloadReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		setContentView(list);
		// Rebuilt on every creation, so the static map always holds the rows of the newest font
		// page.
		pluginViews = new HashMap<String, View>();
		for (String pluginId : new String[] { "0301", "0302", "0303" }) {
			View row = PluginInfo.addPluginRow(this, list, pluginId);
			row.setOnClickListener(this);
			pluginViews.put(pluginId, row);
		}
		statusReceiver = new FontStatusReceiver(this);
		registerReceiver(statusReceiver, new IntentFilter("PLUGIN_UNZIP_COMPLETEDcom.example.reader"));
		downloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// onDownloadData has already applied the broadcast to the shared data; here only a
				// finished download goes on to installation.
				PluginInfoData font = PluginInfo.onDownloadData(FontManagement.this, intent);
				if (font.status == PluginStatus.CAN_INSTALL) {
					Intent unzip = new Intent("PLUGIN_UNZIP_ACTIONcom.example.reader");
					unzip.putExtra("ZIP_PATH", font.filePath);
					unzip.putExtra("UNZIP_PATH", "/sdcard/Reader_example/Fonts/");
					unzip.putExtra("PLUGIN_ID_TAG", font.pluginId);
					sendBroadcast(unzip);
					// While a font is installing, taps fall through to the default case and do
					// nothing until the unzip result changes its status.
					font.status = PluginStatus.INSTALLING;
				}
				PluginInfo.showPlugin(pluginViews.get(font.pluginId));
			}
		};
		registerReceiver(downloadReceiver, new IntentFilter(DOWNLOAD_ACTION));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(statusReceiver);
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	/**
	 * Writes into the shared PluginInfoData, so the plugin page and any other row for this id see
	 * the same status.
	 */
	static void updateFontStatus(RelativeLayout row, PluginStatus status) {
		((PluginInfoData) row.getTag()).status = status;
		PluginInfo.showPlugin(row);
	}

	@Override
	public void onClick(View view) {
		RelativeLayout row = (RelativeLayout) view;
		PluginInfoData font = (PluginInfoData) row.getTag();
		// Derived from the download URL, so the start and pause branches name the same
		// DownloadTaskManager entry.
		String zipPath = PluginInfo.getDownloadPath(font, "zip");
		switch (font.status) {
		case CAN_DOWNLOAD:
		case PAUSE:
			if (!NetworkManager.getInstance().isNetworkAvailable()) {
				Toast.makeText(this, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
				return;
			}
			updateFontStatus(row, PluginStatus.DOWNLOADING);
			// A resumed download continues from the bytes already on disk.
			DownloadTaskManager.addTask(font.pluginId, font.downloadUrl, zipPath, DOWNLOAD_ACTION);
			break;
		case DOWNLOADING:
			// A removed task sends no final broadcast, so nothing overrides the pause.
			DownloadTaskManager.removeTask(zipPath);
			updateFontStatus(row, PluginStatus.PAUSE);
			break;
		case CAN_USE:
			// Only one font is in use at a time: any row marked as in use goes back to usable
			// before the tapped row takes over.
			for (View other : pluginViews.values()) {
				if (((PluginInfoData) other.getTag()).status == PluginStatus.USING) {
					updateFontStatus((RelativeLayout) other, PluginStatus.CAN_USE);
				}
			}
			ReaderSettings.setFontName(font.packageName);
			updateFontStatus(row, PluginStatus.USING);
			break;
		default:
			break;
		}
	}
}
