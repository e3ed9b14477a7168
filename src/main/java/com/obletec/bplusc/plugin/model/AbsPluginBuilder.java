/*
 * Each subclass supplies the fixed facts of one plugin, and build turns them into a PluginInfoData
 * with a starting status. APK plugins count as installed when the package manager knows their
 * package; all others count as installed when their plugin directory exists. An installed plugin
 * starts as USING or CAN_USE according to isSelected, and any other starts as CAN_DOWNLOAD with
 * version 0.0. The download URL joins the configured server address, "plugins/", the id and an apk
 * or zip extension.
 */
package com.obletec.bplusc.plugin.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.plugin.PluginStatus;
import com.obletec.bplusc.plugin.PluginType;

import java.io.File;

/**
 * 插件Model的基类，由各插件的描述生成PluginInfoData
 */
public abstract class AbsPluginBuilder {

	protected abstract String getPluginId();

	protected abstract String getPackageName();

	protected abstract String getPluginPath();

	protected abstract String getSizeText();

	protected abstract int getIconResId();

	/**
	 * Subclasses that have no separate greyed icon show their normal icon in every state.
	 */
	protected int getDisabledIconResId() {
		return getIconResId();
	}

	protected abstract int getNameResId();

	protected abstract PluginType getPluginType();

	/** 已安装时是否为正在使用的插件 */
	protected abstract boolean isSelected();

	/** 插件目录是否存在 */
	public boolean isPluginPathExists() {
		// A null path counts as not installed.
		return getPluginPath() != null && new File(getPluginPath()).exists();
	}

	private boolean isPackageInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(getPackageName(), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public PluginInfoData build(Context context) {
		PluginInfoData data = new PluginInfoData();
		data.pluginId = getPluginId();
		data.packageName = getPackageName();
		data.pluginPath = getPluginPath();
		data.sizeText = getSizeText();
		data.iconResId = getIconResId();
		data.disabledIconResId = getDisabledIconResId();
		data.name = context.getString(getNameResId());
		data.type = getPluginType();
		data.installed = data.type == PluginType.APK_PLUG_IN ? isPackageInstalled(context) : isPluginPathExists();
		if (data.installed) {
			data.status = isSelected() ? PluginStatus.USING : PluginStatus.CAN_USE;
		} else {
			data.status = PluginStatus.CAN_DOWNLOAD;
			data.version = "0.0";
		}
		data.downloadUrl = HttpConfig.SERVER_URL + "plugins/" + data.pluginId
				+ (data.type == PluginType.APK_PLUG_IN ? ".apk" : ".zip");
		return data;
	}
}
