/*
 * Plugin management screen: five plugin rows, one highlighted as the current selection, and an
 * action button whose text follows that plugin's status. Its static helpers, which build rows,
 * draw them and apply download broadcasts, are shared with the font page. Downloads use this
 * page's own action, and the receiver from createIdleHttpRequest turns each DownloadData into a
 * change on the shared PluginInfoData before redrawing the row. Package add and remove broadcasts
 * and unzip results go to their own receivers.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.database.entity.DownloadData;
import com.obletec.bplusc.httpservice.download.DownloadHelper;
import com.obletec.bplusc.httpservice.download.DownloadTaskManager;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.synovia.client.R;

import java.io.File;

/**
 * 插件管理页面：下载、暂停、安装和使用插件
 */
public class PluginInfo extends FragmentActivity {

	/** 插件下载状态的广播 */
	static final String DOWNLOAD_ACTION = "PLUGIN_DOWNLOADcom.example.reader";

	/**
	 * Static so that static callers such as refreshStatus can reach the selected row, and through
	 * its context the activity that owns it.
	 */
	static View selectedView = null;

	PluginInfoData currentPlugin = null;
	/**
	 * Set in selectPlugin; start and pause both build the path from it, so they name the same
	 * file.
	 */
	String pluginFileType = null;
	BroadcastReceiver httpRequest = null;
	long lastInstallClickTime = 0;

	private LinearLayout pluginList;
	private Button actionButton;
	private PluginPackageReceiver packageReceiver;
	private PluginUnzipReceiver unzipReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_info);
		pluginList = (LinearLayout) findViewById(R.id.plugin_list);
		actionButton = (Button) findViewById(R.id.plugin_button);
		actionButton.setOnClickListener(new PluginButtonClickListener(this));
		for (String pluginId : new String[] { "0202", "0203", "0204", "0401", "0402" }) {
			addPluginRow(this, pluginList, pluginId).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View row) {
					selectPlugin(row);
				}
			});
		}
		// The first row is selected at once, so currentPlugin is set before any click can arrive.
		selectPlugin(pluginList.getChildAt(0));

		packageReceiver = new PluginPackageReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		unzipReceiver = new PluginUnzipReceiver(this);
		registerReceiver(unzipReceiver, new IntentFilter("PLUGIN_UNZIP_COMPLETEDcom.example.reader"));
		createIdleHttpRequest();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(packageReceiver);
		unregisterReceiver(unzipReceiver);
		unregisterReceiver(httpRequest);
		if (selectedView != null && selectedView.getContext() == this) {
			selectedView = null;
		}
		super.onDestroy();
	}

	/** 插件行：图标、名称、大小和状态，tag为插件的PluginInfoData */
	static View addPluginRow(Context context, LinearLayout list, String pluginId) {
		View row = LayoutInflater.from(context).inflate(R.layout.plugin_item, list, false);
		// The tag is the shared catalogue object itself, so every row for one id shows the same
		// data, and findViewWithTag finds a row by that same object.
		row.setTag(PluginHelper.getPluginData(context, pluginId));
		list.addView(row);
		showPlugin(row);
		return row;
	}

	static void showPlugin(View row) {
		PluginInfoData plugin = (PluginInfoData) row.getTag();
		// Only usable or in-use plugins show the normal icon; every other state shows the disabled
		// one.
		boolean usable = plugin.status == PluginStatus.CAN_USE || plugin.status == PluginStatus.USING;
		((ImageView) row.findViewById(R.id.plugin_icon)).setImageResource(usable ? plugin.iconResId
				: plugin.disabledIconResId);
		((TextView) row.findViewById(R.id.plugin_name)).setText(plugin.name);
		((TextView) row.findViewById(R.id.plugin_size)).setText(plugin.sizeText);
		// Picked by enum ordinal, so the array needs one entry per status in enum order;
		// DOWNLOADING at progress 45 shows its text followed by "45%".
		String status = row.getResources().getStringArray(R.array.plug_in_status)[plugin.status.ordinal()];
		if (plugin.status == PluginStatus.DOWNLOADING) {
			status += " " + plugin.progress + "%";
		}
		((TextView) row.findViewById(R.id.plugin_status)).setText(status);
	}

	void selectPlugin(View row) {
		if (selectedView != null) {
			selectedView.setBackgroundColor(0);
		}
		selectedView = row;
		row.setBackgroundColor(0xFFCCE0FF);
		currentPlugin = (PluginInfoData) row.getTag();
		// Zip plugins and fonts both download as zip; only APK plugins use the apk extension.
		pluginFileType = currentPlugin.type == PluginType.APK_PLUG_IN ? "apk" : "zip";
		showButton();
	}

	private void showButton() {
		// Uses the same ordinal rule as the status text, here with the action array.
		actionButton.setText(getResources().getStringArray(R.array.plug_in_action)[currentPlugin.status.ordinal()]);
	}

	/** 设置选中插件的状态并刷新其行和按钮 */
	static void refreshStatus(PluginStatus status) {
		// Does nothing when no plugin page has a selected row.
		if (selectedView == null) {
			return;
		}
		// The selected row's context is the PluginInfo that inflated it, which is how this static
		// method reaches that page's button.
		PluginInfo pluginInfo = (PluginInfo) selectedView.getContext();
		pluginInfo.currentPlugin.status = status;
		showPlugin(selectedView);
		pluginInfo.showButton();
	}

	/**
	 * 根据下载广播更新插件：下载中记录进度，完成时记录文件并待安装，失败时暂停并提示网络错误。
	 * 插件已不在下载中（如已暂停）时不变。返回该插件
	 */
	static PluginInfoData onDownloadData(Context context, Intent intent) {
		DownloadData data = (DownloadData) intent.getSerializableExtra("downloadData");
		PluginInfoData plugin = PluginHelper.getPluginData(context, data.extraInfo);
		// Broadcasts for a plugin that is not downloading change nothing, so progress still in
		// flight after a pause does not undo it.
		if (plugin.status != PluginStatus.DOWNLOADING) {
			return plugin;
		}
		if (data.status == 2) {
			// For example, 250000 bytes of a total of 1000000 gives 25. The long arithmetic keeps
			// 100 times the byte count from overflowing int.
			plugin.progress = (int) (100L * data.downloadedSize / Long.parseLong(data.totalSize));
		} else if (data.status == 3) {
			plugin.filePath = data.filePath;
			plugin.status = PluginStatus.CAN_INSTALL;
		} else if (data.status == 4) {
			plugin.status = PluginStatus.PAUSE;
			Toast.makeText(context, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
		}
		return plugin;
	}

	/** 插件安装文件的下载路径 */
	static String getDownloadPath(PluginInfoData plugin, String fileType) {
		// Only the last segment of the URL, without its extension, is kept, so a plugin whose URL
		// ends in 0202.apk downloads to 0202 plus the given type in the books folder.
		return "/sdcard/Reader_example/Books/" + DownloadHelper.getFileNameFromUrl(plugin.downloadUrl) + "."
				+ fileType;
	}

	/** 注册下载状态的接收者 */
	void createIdleHttpRequest() {
		httpRequest = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				PluginInfoData plugin = onDownloadData(PluginInfo.this, intent);
				View row = pluginList.findViewWithTag(plugin);
				if (row != null) {
					showPlugin(row);
				}
				// The button is redrawn only when the broadcast concerns the selected plugin.
				if (plugin == currentPlugin) {
					showButton();
				}
			}
		};
		registerReceiver(httpRequest, new IntentFilter(DOWNLOAD_ACTION));
	}

	void startDownload() {
		DownloadTaskManager.addTask(currentPlugin.pluginId, currentPlugin.downloadUrl,
				getDownloadPath(currentPlugin, pluginFileType), DOWNLOAD_ACTION);
	}

	void pauseDownload() {
		DownloadTaskManager.removeTask(getDownloadPath(currentPlugin, pluginFileType));
	}

	void installApk(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
