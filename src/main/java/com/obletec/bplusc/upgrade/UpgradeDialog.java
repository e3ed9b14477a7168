/*
 * Runs a client upgrade from the server reply in upgradeInfo, which must be set before this
 * activity starts. It first offers the upgrade, or offers to continue if the package file already
 * exists. Downloading shows managed dialog 1 and runs through DownloadTaskManager under the id
 * "upgrade", with progress reaching UpgradeDownloadReceiver on the client-update action.
 * sendInstallAck reports the outcome to the content server.
 */
package com.obletec.bplusc.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.httpservice.download.DownloadHelper;
import com.obletec.bplusc.httpservice.download.DownloadTaskManager;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.reader.ui.CommonDialog;
import com.synovia.client.R;
import com.synovia.client.httpservice.HttpNativeService;

import java.io.File;

/**
 * 客户端升级：提示新版本，下载升级包（对话框1为进度，4为下载失败）并安装
 */
public class UpgradeDialog extends Activity {

	static CommonDialog promptDialog = null;
	/** checkUpdate的应答：version新版本号，path升级包在服务器上的路径 */
	public static Bundle upgradeInfo = null;

	/** 安装回执的参数名，依sendInstallAck的参数顺序 */
	private static final String[] INSTALL_ACK_KEYS = { "downloadResult", "ackFlag", "installResult", "errorCode",
			"ackType", "contentId", "startTime", "endTime", "downloadedSize", "extraInfo" };

	TextView sizeTextView = null;
	TextView percentTextView = null;
	ProgressBar progressBar = null;
	String downloadFilePath = null;
	String startTime = null;
	String endTime = null;
	String downloadedSize = null;
	String extraInfo = null;
	int progress = 0;
	boolean fromMainActivity = false;

	private UpgradeDownloadReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromMainActivity = getIntent().getBooleanExtra("fromMainActivity", false);
		receiver = new UpgradeDownloadReceiver(this);
		// Registered before any download can start so that no progress broadcast is missed;
		// onDestroy unregisters it.
		registerReceiver(receiver, new IntentFilter("CLIENT_UPDATE_BROADCASTcom.synovia.client"));
		showUpgradeNotice(upgradeInfo);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private static String getUpgradeFilePath(Bundle info) {
		// Depends only on the file name in the server path, so a given package always maps to the
		// same local file, which lets an interrupted download resume.
		return "/sdcard/Reader_example/Upgrade/" + DownloadHelper.getFileNameFromUrl(info.getString("path")) + ".apk";
	}

	/** 提示新版本；同一升级包已下载了一部分时询问是否继续下载 */
	void showUpgradeNotice(Bundle info) {
		// Any file at that path, complete or partial, leads to the continue prompt.
		if (new File(getUpgradeFilePath(info)).exists()) {
			CommonDialog dialog = new CommonDialog(this, getString(R.string.upgrade_continue_hint));
			dialog.addButton(R.string.upgrade_continue, new ContinueClickListener(this, dialog));
			dialog.show();
		} else {
			promptDialog = new CommonDialog(this, getString(R.string.upgrade_notice, info.getString("version")));
			promptDialog.addButton(R.string.upgrade_now, new CancelUpgradeClickListener(this));
			promptDialog.show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every id other than 1 gets the failure dialog with its retry button.
		if (id == 1) {
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.upgrade_progress);
			// Cannot be cancelled, so the back key cannot hide the progress while the download
			// runs.
			dialog.setCancelable(false);
			progressBar = (ProgressBar) dialog.findViewById(R.id.upgrade_progress);
			sizeTextView = (TextView) dialog.findViewById(R.id.upgrade_size);
			percentTextView = (TextView) dialog.findViewById(R.id.upgrade_percent);
			return dialog;
		}
		CommonDialog dialog = new CommonDialog(this, getString(R.string.upgrade_download_failed));
		dialog.addButton(R.string.upgrade_retry, new RetryClickListener(this, dialog));
		return dialog;
	}

	void startDownload() {
		// showDialog creates the dialog and its views first, so the progress fields exist before
		// the first broadcast arrives.
		showDialog(1);
		downloadFilePath = getUpgradeFilePath(upgradeInfo);
		DownloadTaskManager.addTask("upgrade", HttpConfig.SERVER_URL + upgradeInfo.getString("path"),
				downloadFilePath, "CLIENT_UPDATE_BROADCASTcom.synovia.client");
	}

	/** 结束下载状态：关闭进度框，页面保留 */
	void finishDownload() {
		// removeDialog throws the dialog away instead of hiding it, so the next showDialog(1)
		// builds fresh views; the fields are reset to match.
		removeDialog(1);
		progressBar = null;
		sizeTextView = null;
		percentTextView = null;
		progress = 0;
	}

	/** 保留两位小数 */
	double roundSize(double size) {
		// For example, 12.3456 becomes 1234.56, rounds to 1235 and comes back as 12.35.
		return Math.round(size * 100) / 100.0;
	}

	void installApk(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/** 向内容服务器发送安装回执，参数依INSTALL_ACK_KEYS，为null的不发送 */
	void sendInstallAck(String... values) {
		Bundle params = new Bundle();
		for (int i = 0; i < INSTALL_ACK_KEYS.length; i++) {
			// values needs at least as many entries as INSTALL_ACK_KEYS because every index is
			// read; a null value leaves that key out of the request.
			if (values[i] != null) {
				params.putString(INSTALL_ACK_KEYS[i], values[i]);
			}
		}
		// Sent asynchronously with no callback, so the reply to the acknowledgement is never seen
		// here.
		HttpNativeService.getInstance().sendRequestAsync(new NativeRequest("installAck", params), null);
	}
}
