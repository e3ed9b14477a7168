/*
 * States a plugin row moves through, from downloadable to in use.
 */
package com.obletec.bplusc.plugin;

/**
 * 插件状态，顺序与字符串数组plug_in_status、plug_in_action一致
 */
public enum PluginStatus {
	CAN_DOWNLOAD, CAN_UPDATE, DOWNLOADING, WAITING, PAUSE, CAN_INSTALL, INSTALLING, CAN_USE, USING
}
