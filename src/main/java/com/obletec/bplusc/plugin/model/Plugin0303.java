/*
 * Describes font plugin 0303 for AbsPluginBuilder as a FONT type whose files live in an SD card
 * Fonts directory, with a display size, icon and name resource.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginType;
import com.obletec.bplusc.settings.ReaderSettings;
import com.synovia.client.R;

public class Plugin0303 extends AbsPluginBuilder {

    @Override
    protected String getPluginId() {
        return "0303";
    }

    @Override
    protected String getPackageName() {
        // Holds the font name rather than an app package; isSelected compares it with the reader's
        // font setting.
        return "羿创优圆K Regular";
    }

    @Override
    protected String getPluginPath() {
        return "/sdcard/Reader_example/Fonts/yuan0303/";
    }

    @Override
    protected String getSizeText() {
        return "4.00M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.font_yuanti_example;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_0303_yuanti;
    }

    @Override
    protected PluginType getPluginType() {
        // PluginInstallTask checks isYuanFontInstalled for this id after unzipping to decide
        // between success and failure.
        return PluginType.FONT;
    }

    @Override
    protected boolean isSelected() {
        // True only while ReaderSettings.getFontName() equals the name above exactly.
        return ReaderSettings.getFontName().equals(getPackageName());
    }
}
