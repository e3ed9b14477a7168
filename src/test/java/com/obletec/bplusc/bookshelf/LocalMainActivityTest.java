/*
 * Robolectric test of the main bookshelf activity against the test server started by TestSupport.
 * Launching the activity registers it as the singleton instance. It also runs an update check that
 * finds a newer version and opens the upgrade dialog. Its two management buttons open the plugin
 * and font screens.
 */
package com.obletec.bplusc.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obletec.bplusc.plugin.FontManagement;
import com.obletec.bplusc.plugin.PluginInfo;
import com.obletec.bplusc.upgrade.UpgradeDialog;
import com.synovia.client.R;
import com.synovia.client.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalMainActivityTest {

    @Test
    public void startOpensScreensAndOffersTheServersNewerVersion() throws Exception {
        TestSupport.startServer();
        LocalMainActivity main = Robolectric.setupActivity(LocalMainActivity.class);
        assertSame(main, LocalMainActivity.getInstance());

        // The upgrade dialog opens only after the update check returns from another thread, so the
        // test polls instead of asserting at once.
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent upgrade = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradeDialog.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(upgrade.getBooleanExtra("fromMainActivity", false));
        // The server answers with 2.0 while the request below sends version=1.0, which is why the
        // dialog is offered.
        assertEquals("2.0", UpgradeDialog.upgradeInfo.getString("version"));
        // The trailing space pins the query to exactly version=1.0, since the request path ends
        // there in the log line.
        assertTrue(TestSupport.serverLog().contains("GET /checkUpdate?version=1.0 "));

        // getNextStartedActivity consumes the queue, so each click is checked against the activity
        // it alone started.
        main.findViewById(R.id.open_plugin_manage).performClick();
        assertEquals(PluginInfo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.open_font_manage).performClick();
        assertEquals(FontManagement.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
