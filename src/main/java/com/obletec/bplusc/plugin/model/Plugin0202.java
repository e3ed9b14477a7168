/*
 * Describes the video plugin for AbsPluginBuilder: id 0202, delivered as a ZIP archive and
 * unpacked into the app's private Plugins/video directory, with a display size, normal and
 * disabled icons, and a name resource.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginType;
import com.synovia.client.R;

/**
 * 视频插件Model
 *
 */
public class Plugin0202 extends AbsPluginBuilder {

    @Override
    protected String getPluginId() {
        return "0202";
    }

    @Override
    protected String getPackageName() {
        // Null because a ZIP plugin is not an installed package, so PluginPackageReceiver's
        // package-name match never succeeds for it.
        return null;
    }

    @Override
    protected String getPluginPath() {
        // A subdirectory of the Plugins directory that PluginButtonClickListener passes as the
        // unzip target.
        return "/data/data/com.example.reader/Plugins/video/";
    }

    @Override
    protected String getSizeText() {
        return "5.35M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.setting_plugin_icon_video;
    }

    @Override
    protected int getDisabledIconResId() {
        return R.drawable.setting_plugin_icon_video_d;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_video;
    }

    @Override
    protected PluginType getPluginType() {
        return PluginType.ZIP_PLUG_IN;
    }

    @Override
    protected boolean isSelected() {
        // Always true, unlike the font and voice models, whose selection follows the reader
        // settings.
        return true;
    }
}
