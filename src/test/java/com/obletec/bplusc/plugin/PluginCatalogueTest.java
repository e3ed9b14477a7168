/*
 * Robolectric tests of PluginHelper.getPluginData, which builds each plugin's catalogue entry from
 * its id. The entry's status comes from the file system, the chosen font and installed packages.
 * Every lookup goes through fresh, which empties the shared cache first so the status is
 * recomputed. setUp removes the plugin, font and TTS folders so every plugin starts as
 * downloadable.
 */
package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.settings.ReaderSettings;
import com.synovia.client.R;
import com.synovia.client.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PluginCatalogueTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.delete("/data/data/com.example.reader/Plugins", "/sdcard/Reader_example/Fonts",
                "/sdcard/Reader_example/TTS");
    }

    private PluginInfoData fresh(String pluginId) {
        // Without this clear, an entry cached by an earlier lookup would keep its old status.
        PluginHelper.plugins.clear();
        return PluginHelper.getPluginData(app, pluginId);
    }

    @Test
    public void eachPluginHasItsNameIconAndTypeUntilInstalled() {
        // Each row holds the id, name string, icon, disabled icon, type and download file
        // extension; font and TTS rows reuse one drawable for both icons.
        Object[][] catalogue = {
                { "0202", R.string.plug_in_name_video, R.drawable.setting_plugin_icon_video, R.drawable.setting_plugin_icon_video_d, PluginType.ZIP_PLUG_IN, ".zip" },
                { "0203", R.string.plug_in_name_pdf, R.drawable.setting_plugin_icon_pdf, R.drawable.setting_plugin_icon_pdf_d, PluginType.ZIP_PLUG_IN, ".zip" },
                { "0204", R.string.plug_in_name_office, R.drawable.setting_plugin_icon_office, R.drawable.setting_plugin_icon_office_d, PluginType.APK_PLUG_IN, ".apk" },
                { "0301", R.string.plug_in_name_0301_song, R.drawable.font_song_example, R.drawable.font_song_example, PluginType.FONT, ".zip" },
                { "0302", R.string.plug_in_name_0302_kaiti, R.drawable.font_kaiti_example, R.drawable.font_kaiti_example, PluginType.FONT, ".zip" },
                { "0303", R.string.plug_in_name_0303_yuanti, R.drawable.font_yuanti_example, R.drawable.font_yuanti_example, PluginType.FONT, ".zip" },
                { "0401", R.string.plug_in_name_0401_male, R.drawable.tts_male_icon, R.drawable.tts_male_icon, PluginType.ZIP_PLUG_IN, ".zip" },
                { "0402", R.string.plug_in_name_0402_female, R.drawable.tts_female_icon, R.drawable.tts_female_icon, PluginType.ZIP_PLUG_IN, ".zip" } };
        // With no folders present, every id must be downloadable at version 0.0.
        for (Object[] plugin : catalogue) {
            PluginInfoData data = fresh((String) plugin[0]);
            assertEquals(app.getString((Integer) plugin[1]), data.name);
            assertEquals(plugin[2], data.iconResId);
            assertEquals(plugin[3], data.disabledIconResId);
            assertEquals(plugin[4], data.type);
            assertEquals(PluginStatus.CAN_DOWNLOAD, data.status);
            assertEquals("0.0", data.version);
            // endsWith keeps the check free of the server base; e.g. 0204 must end in
            // /plugins/0204.apk, the only entry not fetched as a zip.
            assertTrue(data.downloadUrl.endsWith("/plugins/" + plugin[0] + plugin[5]));
        }
    }

    @Test
    public void statusFollowsThePluginFolderAndTheChosenFont() {
        // An empty kai0302 folder alone counts as the installed font; no font file is needed.
        File kai = new File("/sdcard/Reader_example/Fonts/kai0302/");
        kai.mkdirs();
        assertTrue(PluginHelper.isKaiFontInstalled());
        assertEquals(PluginStatus.CAN_USE, fresh("0302").status);
        // Choosing this font's name in settings moves the installed font from CAN_USE to USING.
        ReaderSettings.setFontName("汉仪楷体K Regular");
        assertEquals(PluginStatus.USING, fresh("0302").status);
        // A female folder under TTS marks 0402 as installed.
        new File("/sdcard/Reader_example/TTS/female/").mkdirs();
        assertEquals(PluginStatus.CAN_USE, fresh("0402").status);

        // With the folder gone the font is downloadable again even though the setting still names
        // it, so USING requires the folder.
        kai.delete();
        assertFalse(PluginHelper.isKaiFontInstalled());
        assertEquals(PluginStatus.CAN_DOWNLOAD, fresh("0302").status);
    }

    @Test
    public void apkPluginIsInstalledWhenItsPackageIs() {
        PackageInfo office = new PackageInfo();
        // APK plugins are tracked by package, not by folder: a registered package with this name
        // puts 0204 in use without any download.
        office.packageName = "com.ophone.reader.office";
        shadowOf(app.getPackageManager()).installPackage(office);
        assertEquals(PluginStatus.USING, fresh("0204").status);
    }
}
