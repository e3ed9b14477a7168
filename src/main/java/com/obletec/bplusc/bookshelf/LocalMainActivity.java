/*
 * Home screen with two buttons that open the plugin page and the font page; on creation it asks
 * the content server about a client upgrade. The request runs on the bookshelf's single background
 * thread, and the reply arrives in onResult, which switches to the UI thread before opening
 * UpgradeDialog. A static reference to the live instance lets other screens reach it, for example
 * to call onUpgradeFinished.
 */
package com.obletec.bplusc.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.plugin.FontManagement;
import com.obletec.bplusc.plugin.PluginInfo;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.upgrade.UpgradeDialog;
import com.synovia.client.R;
import com.synovia.client.httpservice.HttpNativeService;
import com.synovia.client.httpservice.aidl.BlockParcel;
import com.synovia.client.httpservice.aidl.ICallBack;

/**
 * 主页面：打开插件管理和字体管理，启动时检查客户端升级
 */
public class LocalMainActivity extends Activity implements View.OnClickListener, ICallBack {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older instance never clears a newer one.
	 */
	private static LocalMainActivity instance = null;

	public static LocalMainActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.local_main);
		findViewById(R.id.open_plugin_manage).setOnClickListener(this);
		findViewById(R.id.open_font_manage).setOnClickListener(this);
		checkUpdate();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Any click that is not on the plugin button opens the font page.
		startActivity(new Intent(this, view.getId() == R.id.open_plugin_manage ? PluginInfo.class
				: FontManagement.class));
	}

	private void checkUpdate() {
		final Bundle params = new Bundle();
		try {
			params.putString("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Without a readable version name no check is sent at all.
			return;
		}
		BookshelfTaskManager.getInstance(this).execute(new Runnable() {
			@Override
			public void run() {
				HttpNativeService.getInstance().sendRequest(new NativeRequest("checkUpdate", params),
						LocalMainActivity.this);
			}
		});
	}

	/** checkUpdate的应答给出另一个版本时打开升级页面 */
	@Override
	public void onResult(String blocker, final BlockParcel result, final Bundle params) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String version = result == null ? null : result.data.getString("version");
				// Any version that differs from the current one, older or newer, opens the upgrade
				// page. A null result or a finishing activity skips it.
				if (version != null && !version.equals(params.getString("version")) && !isFinishing()) {
					UpgradeDialog.upgradeInfo = result.data;
					startActivity(new Intent(LocalMainActivity.this, UpgradeDialog.class).putExtra(
							"fromMainActivity", true));
				}
			}
		});
	}

	/** 升级包已交给安装程序，关闭主页面 */
	public void onUpgradeFinished() {
		finish();
	}
}
