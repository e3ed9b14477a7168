/*
 * Describes font plugin 0301 for AbsPluginBuilder as a FONT type whose files live in an SD card
 * Fonts directory, with a display size, icon and name resource.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginType;
import com.obletec.bplusc.settings.ReaderSettings;
import com.synovia.client.R;

public class Plugin0301 extends AbsPluginBuilder {

    @Override
    protected String getPluginId() {
        return "0301";
    }

    @Override
    protected String getPackageName() {
        // For fonts this slot holds the font name, not an app package, and isSelected compares it
        // with the reader's font setting.
        return "汉仪书宋二K Regular";
    }

    @Override
    protected String getPluginPath() {
        return "/sdcard/Reader_example/Fonts/song0301/";
    }

    @Override
    protected String getSizeText() {
        return "6.69M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.font_song_example;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_0301_song;
    }

    @Override
    protected PluginType getPluginType() {
        // PluginInstallTask checks isSongFontInstalled for this id after unzipping to decide
        // between success and failure.
        return PluginType.FONT;
    }

    @Override
    protected boolean isSelected() {
        // True only while ReaderSettings.getFontName() equals the name above exactly.
        return ReaderSettings.getFontName().equals(getPackageName());
    }
}
