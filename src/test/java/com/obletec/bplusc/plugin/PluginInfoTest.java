/*
 * Robolectric tests of the plugin screen, where a row click selects a plugin and one action button
 * moves it through its states. They cover a zip plugin through download, pause, resume and unzip.
 * They also cover an APK plugin handed to the system installer and then tracked by package
 * broadcasts, and the guards for a missing card, no network and a failed download. setUp starts
 * the test server, clears downloads, installed plugins and the plugin cache, and marks the card
 * mounted before opening the screen.
 */
package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.synovia.client.R;
import com.synovia.client.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PluginInfoTest {
    private PluginInfo screen;
    private Button button;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.delete("/sdcard/Reader_example/Books", "/data/data/com.example.reader/Plugins");
        PluginHelper.plugins.clear();
        // Set before the screen opens, so every test starts with a card present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen = Robolectric.setupActivity(PluginInfo.class);
        button = (Button) screen.findViewById(R.id.plugin_button);
    }

    private PluginInfoData select(int row) {
        ((LinearLayout) screen.findViewById(R.id.plugin_list)).getChildAt(row).performClick();
        // currentPlugin is the same object whose status later changes, so tests can keep polling
        // it.
        return screen.currentPlugin;
    }

    @Test
    public void zipPluginDownloadsPausesResumesAndInstalls() throws Exception {
        PluginInfoData video = select(0);
        assertEquals("0202", video.pluginId);
        // The one button starts, pauses and resumes; while downloading, its label shows the pause
        // word.
        button.performClick();
        assertEquals(PluginStatus.DOWNLOADING, video.status);
        assertEquals("暂停", button.getText().toString());
        button.performClick();
        assertEquals(PluginStatus.PAUSE, video.status);
        // Waiting and then flushing the main looper shows that a paused task posts no late
        // progress that would flip the status back.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PluginStatus.PAUSE, video.status);
        button.performClick();
        // The worker thread finishes the download; byte-for-byte equality with the server file
        // shows the resumed download left no gap or duplicate bytes.
        TestSupport.waitFor(() -> video.status == PluginStatus.CAN_INSTALL);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/plugins/0202.zip")),
                Files.readAllBytes(Paths.get(video.filePath)));

        // In CAN_INSTALL a click unpacks into the plugins folder; installed, USING and the
        // unpacked README show the unzip broadcast round trip finished.
        button.performClick();
        TestSupport.waitFor(() -> video.status == PluginStatus.USING);
        assertTrue(video.installed);
        assertTrue(new File("/data/data/com.example.reader/Plugins/video/README.txt").exists());
        assertEquals(screen.getString(R.string.plug_in_manage_status_install_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkPluginStartsTheInstallerAndFollowsItsPackage() throws Exception {
        PluginInfoData office = select(2);
        button.performClick();
        TestSupport.waitFor(() -> office.status == PluginStatus.CAN_INSTALL);
        // APK downloads land in the books folder, named after the plugin id.
        assertEquals("/sdcard/Reader_example/Books/0204.apk", office.filePath);
        button.performClick();
        // For an APK, install only launches the system installer with the file's uri and the
        // package-archive MIME type; the status waits for the package to appear.
        Intent installer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(new File(office.filePath)), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // The package-added broadcast for the office package puts the plugin in use and deletes
        // the downloaded APK.
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ophone.reader.office")));
        TestSupport.waitFor(() -> office.status == PluginStatus.USING);
        assertFalse(new File(office.filePath).exists());
        // Removing the package returns the plugin to downloadable.
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.ophone.reader.office")));
        TestSupport.waitFor(() -> office.status == PluginStatus.CAN_DOWNLOAD);
    }

    @Test
    public void nothingStartsWithoutCardOrNetworkAndAFailedDownloadPauses() throws Exception {
        PluginInfoData video = select(0);
        // With the card removed, the click only shows a toast and leaves the status unchanged.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        button.performClick();
        assertEquals(screen.getString(R.string.plug_in_no_sdcard_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(PluginStatus.CAN_DOWNLOAD, video.status);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored after simulating no connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        button.performClick();
        assertEquals(screen.getString(R.string.network_error_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(PluginStatus.CAN_DOWNLOAD, video.status);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Reset so the last assertion cannot match the earlier no-network toast.
        ShadowToast.reset();
        // A path the server lacks makes the download fail; a failed download pauses instead of
        // resetting and shows the network error hint.
        video.downloadUrl = HttpConfig.SERVER_URL + "plugins/missing.zip";
        button.performClick();
        TestSupport.waitFor(() -> video.status == PluginStatus.PAUSE);
        assertEquals(screen.getString(R.string.network_error_hint), ShadowToast.getTextOfLatestToast());
    }
}
