/*
 * Describes the PDF plugin for AbsPluginBuilder: id 0203, delivered as a ZIP archive and unpacked
 * into the app's private Plugins/pdf directory, with a display size, normal and disabled icons,
 * and a name resource.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginType;
import com.synovia.client.R;

/**
 * PDF插件Model
 *
 */
public class Plugin0203 extends AbsPluginBuilder {

    @Override
    protected String getPluginId() {
        return "0203";
    }

    @Override
    protected String getPackageName() {
        // Null because a ZIP plugin is not an installed package, so package broadcasts never match
        // it.
        return null;
    }

    @Override
    protected String getPluginPath() {
        // Lies under the Plugins directory that PluginButtonClickListener sends as the unzip
        // target.
        return "/data/data/com.example.reader/Plugins/pdf/";
    }

    @Override
    protected String getSizeText() {
        return "2.84M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.setting_plugin_icon_pdf;
    }

    @Override
    protected int getDisabledIconResId() {
        return R.drawable.setting_plugin_icon_pdf_d;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_pdf;
    }

    @Override
    protected PluginType getPluginType() {
        return PluginType.ZIP_PLUG_IN;
    }

    @Override
    protected boolean isSelected() {
        // Always selected, with no setting consulted.
        return true;
    }
}
