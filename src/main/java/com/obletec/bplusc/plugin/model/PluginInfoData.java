/*
 * Mutable record for one plugin, created by AbsPluginBuilder and kept as a single instance per id
 * by PluginHelper, so every holder sees each change.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginStatus;
import com.obletec.bplusc.plugin.PluginType;

/**
 * 插件数据，插件页面和广播接收者共用并直接修改
 */
public class PluginInfoData {
	public String pluginId;
	public String packageName;
	public String pluginPath;
	public String name;
	public String sizeText;
	public int iconResId;
	public int disabledIconResId;
	public PluginType type;
	public PluginStatus status;
	public boolean installed;
	public String version;
	/** 下载完成的安装文件 */
	public String filePath;
	public String downloadUrl;
	/** 下载进度百分比 */
	public int progress;
}
