/*
 * Robolectric tests of the font screen, which shows one row per font plugin, keyed by plugin id,
 * with its PluginInfoData as the row tag. One test takes a font from download to installed to
 * chosen and checks that only one font is in use at a time. The other points a download at a
 * non-zip URL and checks that the row falls back to not installed, with a failure toast.
 */
package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.settings.ReaderSettings;
import com.synovia.client.R;
import com.synovia.client.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FontManagementTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Deleting the fonts and downloads folders makes every font start as not downloaded.
        TestSupport.delete("/sdcard/Reader_example/Books", "/sdcard/Reader_example/Fonts");
        // Emptying the shared plugin cache forces statuses to be recomputed from disk instead of
        // carried over from an earlier test.
        PluginHelper.plugins.clear();
    }

    private static RelativeLayout row(String pluginId) {
        // Reads the static view map that is filled when the activity is set up, so it works only
        // after setupActivity.
        return (RelativeLayout) FontManagement.pluginViews.get(pluginId);
    }

    private static PluginInfoData font(String pluginId) {
        return (PluginInfoData) row(pluginId).getTag();
    }

    @Test
    public void fontDownloadsInstallsAndBecomesTheReaderFont() throws Exception {
        // An existing song0301 folder makes 0301 count as installed, so one click on its row puts
        // it in use.
        new File("/sdcard/Reader_example/Fonts/song0301/").mkdirs();
        Robolectric.setupActivity(FontManagement.class);
        row("0301").performClick();
        assertEquals(PluginStatus.USING, font("0301").status);

        row("0302").performClick();
        assertEquals(PluginStatus.DOWNLOADING, font("0302").status);
        // Download and unzip run off the main thread, so the test polls until the row is installed
        // but not in use.
        TestSupport.waitFor(() -> font("0302").status == PluginStatus.CAN_USE);
        assertTrue(new File("/sdcard/Reader_example/Fonts/kai0302/README.txt").exists());
        // Installing another font leaves the font in use and the untouched 0303 row unchanged.
        assertEquals(PluginStatus.USING, font("0301").status);
        assertEquals(PluginStatus.CAN_DOWNLOAD, font("0303").status);

        // A second click on an installed font selects it, demotes the previous font to CAN_USE and
        // stores the new font name in the reader settings.
        row("0302").performClick();
        assertEquals(PluginStatus.USING, font("0302").status);
        assertEquals(PluginStatus.CAN_USE, font("0301").status);
        assertEquals("汉仪楷体K Regular", ReaderSettings.getFontName());
    }

    @Test
    public void failedInstallBringsTheRowBack() throws Exception {
        FontManagement screen = Robolectric.setupActivity(FontManagement.class);
        // The update endpoint serves a body that is not a zip archive, so the download completes
        // but unpacking fails.
        font("0303").downloadUrl = HttpConfig.SERVER_URL + "checkUpdate";
        row("0303").performClick();
        String failed = screen.getString(R.string.plug_in_manage_status_install_failed);
        TestSupport.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PluginStatus.CAN_DOWNLOAD, font("0303").status);
        // The status label is checked as well, so the view, not just the data, shows the row as
        // not installed.
        assertEquals("未安装", ((android.widget.TextView) row("0303").findViewById(R.id.plugin_status)).getText().toString());
    }
}
