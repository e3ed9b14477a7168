/*
 * Describes TTS voice plugin 0402 for AbsPluginBuilder as a ZIP archive whose files live in an SD
 * card TTS/female directory, with a display size, icon and name resource.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginType;
import com.obletec.bplusc.settings.ReaderSettings;
import com.synovia.client.R;

public class Plugin0402 extends AbsPluginBuilder {

    @Override
    protected String getPluginId() {
        return "0402";
    }

    @Override
    protected String getPackageName() {
        return "";
    }

    @Override
    protected String getPluginPath() {
        return "/sdcard/Reader_example/TTS/female/";
    }

    @Override
    protected String getSizeText() {
        return "4.22M";
    }

    @Override
    protected int getIconResId() {
        return R.drawable.tts_female_icon;
    }

    @Override
    protected int getNameResId() {
        return R.string.plug_in_name_0402_female;
    }

    @Override
    protected PluginType getPluginType() {
        // Delivered as a ZIP; after unzipping, PluginInstallTask checks isFemaleVoiceInstalled for
        // this id before it reports success.
        return PluginType.ZIP_PLUG_IN;
    }

    @Override
    protected boolean isSelected() {
        // Selected when the reader's TTS voice type is 1, the counterpart of Plugin0401's type 0,
        // so only one voice shows as chosen.
        return ReaderSettings.getTtsVoiceType() == 1;
    }
}
