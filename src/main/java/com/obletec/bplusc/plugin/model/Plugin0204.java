/*
 * Describes plugin 0204 as an APK plug-in identified by its package name; it is installed through
 * installApk and launched by package name rather than unzipped.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginType;
import com.synovia.client.R;

public class Plugin0204 extends AbsPluginBuilder {

    @Override
    protected String getPluginId() {
        return "0204";
    }

    @Override
    protected String getPackageName() {
        // PluginPackageReceiver compares package added and removed broadcasts against this name,
        // and PluginButtonClickListener launches the app with it.
        return "com.ophone.reader.office";
    }

    @Override
    protected String getPluginPath() {
        // Null because the APK is installed by the system, so there is no directory to unpack
        // into.
        return null;
    }

    @Override
    protected String getSizeText() {
        return "7.23M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.setting_plugin_icon_office;
    }

    @Override
    protected int getDisabledIconResId() {
        return R.drawable.setting_plugin_icon_office_d;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_office;
    }

    @Override
    protected PluginType getPluginType() {
        return PluginType.APK_PLUG_IN;
    }

    @Override
    protected boolean isSelected() {
        // Always selected, with no setting consulted.
        return true;
    }
}
