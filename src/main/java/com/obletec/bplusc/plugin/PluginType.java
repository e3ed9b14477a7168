/*
 * Kinds of plugin; only APK_PLUG_IN downloads an apk and is checked as an installed package.
 */
package com.obletec.bplusc.plugin;

public enum PluginType {
	APK_PLUG_IN, ZIP_PLUG_IN, FONT
}
