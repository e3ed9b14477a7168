/*
 * Drives the upgrade screen end to end against the local HTTP server. Each test either fills
 * UpgradeDialog's static upgradeInfo or lets the main screen launch it. It then presses the first
 * button of the shown dialog and runs the main looper until the download, failure dialog or toast
 * appears. setUp must run first so the server is up and no earlier download file is left in the
 * upgrade folder, because a file there changes which prompt appears.
 */
package com.obletec.bplusc.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.reader.ui.CommonDialog;
import com.synovia.client.R;
import com.synovia.client.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.delete("/sdcard/Reader_example/Upgrade");
    }

    /**
     * The dialogs here put their buttons in the dialog_buttons row, so child 0 is the leftmost
     * one: it starts the download on the prompt and retries on the failure dialog.
     */
    private static void clickFirstButton(Dialog dialog) {
        ((LinearLayout) dialog.findViewById(R.id.dialog_buttons)).getChildAt(0).performClick();
    }

    /**
     * The Bundle goes into the static field before setupActivity creates the activity, so this
     * test's version and server path are in place when it shows; the path is relative to the
     * server root stubs/server.
     */
    private static UpgradeDialog open(String version, String path) {
        UpgradeDialog.upgradeInfo = new Bundle();
        UpgradeDialog.upgradeInfo.putString("version", version);
        UpgradeDialog.upgradeInfo.putString("path", path);
        return Robolectric.setupActivity(UpgradeDialog.class);
    }

    @Test
    public void noticeDownloadsInstallsAcksAndClosesTheMainScreen() throws Exception {
        LocalMainActivity main = Robolectric.setupActivity(LocalMainActivity.class);
        // The upgrade screen is not started directly here but from the intent the main screen
        // queues, so the test waits until that intent exists.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        UpgradeDialog upgrade = Robolectric.buildActivity(UpgradeDialog.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertTrue(UpgradeDialog.promptDialog.isShowing());
        clickFirstButton(UpgradeDialog.promptDialog);
        // These views are read only after the click, since the third test shows they stay null
        // while no download has begun.
        TextView size = upgrade.sizeTextView;
        TextView percent = upgrade.percentTextView;
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The main screen finishing marks the end of the download; the served APK is 0.25M, so the
        // size reads full and the percent reads 100.
        TestSupport.waitFor(main::isFinishing);
        assertEquals("0.25M/0.25M   ", size.getText().toString());
        assertEquals("100%", percent.getText().toString());
        Intent installer = shadowOf(upgrade).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Compares the saved APK's length with the file the server sent, so a cut-off download
        // fails here.
        assertEquals(new File("/sdcard/Reader_example/Upgrade/Reader_2.0.apk").length(),
                new File("stubs/server/client/Reader_2.0.apk").length());
        // (?s) lets .* cross the log's line breaks; the acknowledgement of this successful run
        // carries downloadResult=0.
        TestSupport.waitFor(() -> TestSupport.serverLog().matches("(?s).*GET /installAck\\?\\S*downloadResult=0.*"));
    }

    @Test
    public void failedDownloadOffersRetryAndAPartAsksToContinue() throws Exception {
        // missing.apk is not served, so the download gets an error reply and the failure dialog
        // follows.
        UpgradeDialog upgrade = open("2.0", "client/missing.apk");
        clickFirstButton(UpgradeDialog.promptDialog);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(upgrade.getString(R.string.upgrade_download_failed),
                ((TextView) failed.findViewById(R.id.dialog_message)).getText().toString());
        clickFirstButton(failed);
        // The retry hides the failure dialog at once; the same missing file then fails again and
        // the dialog shows anew.
        assertFalse(failed.isShowing());
        TestSupport.waitFor(failed::isShowing);

        // An existing file for the same version, even an empty one, counts as a partly downloaded
        // APK, so opening the screen again asks whether to continue.
        new File("/sdcard/Reader_example/Upgrade/Reader_2.0.apk").createNewFile();
        open("2.0", "client/Reader_2.0.apk");
        assertEquals(upgrade.getString(R.string.upgrade_continue_hint), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void withoutNetworkTheButtonOnlyToasts() {
        UpgradeDialog upgrade = open("2.0", "client/Reader_2.0.apk");
        ConnectivityManager connectivity = (ConnectivityManager) upgrade.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        clickFirstButton(UpgradeDialog.promptDialog);
        assertEquals(upgrade.getString(R.string.network_error_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(UpgradeDialog.promptDialog.isShowing());
        // No progress view was created, so no download started.
        assertNull(upgrade.sizeTextView);
    }
}
