/*
 * Robolectric tests of the unzip receiver registered by the application. A broadcast carrying the
 * zip path, target folder and plugin id makes it unpack, then answer with a completion broadcast
 * whose PLUGIN_IS_SUCCESS extra holds the result as a string. Both tests give it a zip that must
 * be rejected: one whose size differs from its download record, and one whose content is not a
 * zip. Each checks the failure answer and toast and that the PDF plugin was not installed.
 */
package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obletec.bplusc.database.entity.DownloadData;
import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.httpservice.download.DownloadHelper;
import com.obletec.bplusc.httpservice.download.DownloadTaskManager;
import com.synovia.client.R;
import com.synovia.client.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PluginInstallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.delete("/sdcard/Reader_example/Books", "/data/data/com.example.reader/Plugins");
    }

    /** Sends the unzip broadcast as the plugin screen does, and returns PLUGIN_IS_SUCCESS of the answer. */
    private String install(String zipPath) throws Exception {
        // Clearing recorded broadcasts first stops answer from returning a completion left by an
        // earlier install.
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent("PLUGIN_UNZIP_ACTIONcom.example.reader").putExtra("ZIP_PATH", zipPath)
                .putExtra("UNZIP_PATH", "/data/data/com.example.reader/Plugins/").putExtra("PLUGIN_ID_TAG", "0203"));
        // The receiver answers asynchronously, so the helper polls for the completion broadcast.
        TestSupport.waitFor(() -> answer() != null);
        // Both tests expect failure, so the failure toast is asserted inside the helper.
        assertEquals(app.getString(R.string.plug_in_manage_status_install_failed), ShadowToast.getTextOfLatestToast());
        return answer().getStringExtra("PLUGIN_IS_SUCCESS");
    }

    private Intent answer() {
        // Returns the first completion broadcast, or null while none has been sent.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().equals("PLUGIN_UNZIP_COMPLETEDcom.example.reader")) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void zipOfAnotherSizeThanItsRecordIsDeletedAndFails() throws Exception {
        String zipPath = "/sdcard/Reader_example/Books/0203.zip";
        new File(zipPath).getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/plugins/0203.zip"), Paths.get(zipPath));
        // The record is reset after the copy, so its stored size no longer matches the file on
        // disk.
        DownloadHelper.resetDownloadRecord("0203");
        assertEquals("false", install(zipPath));
        // A rejected zip is deleted from the books folder.
        assertFalse(new File(zipPath).exists());
        assertFalse(PluginHelper.isPdfPluginInstalled());
    }

    @Test
    public void brokenZipFails() throws Exception {
        String zipPath = "/sdcard/Reader_example/Books/broken.zip";
        // Downloads a non-zip body through the real task manager under id 0203, so a size record
        // that matches the file exists; the custom action lets the test watch progress.
        DownloadTaskManager.addTask("0203", HttpConfig.SERVER_URL + "checkUpdate", zipPath, "TEST_DOWNLOAD");
        // Waits for a progress broadcast whose status field is 3 before reading the record.
        TestSupport.waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(intent -> intent.getAction().equals("TEST_DOWNLOAD")
                && ((DownloadData) intent.getSerializableExtra("downloadData")).status == 3));
        // The recorded total size equals the file length, so only the broken contents can cause
        // the failure.
        assertEquals(String.valueOf(new File(zipPath).length()), DownloadHelper.getDownloadValue("0203", "totalSize"));
        assertEquals("false", install(zipPath));
        assertFalse(PluginHelper.isPdfPluginInstalled());
    }
}
