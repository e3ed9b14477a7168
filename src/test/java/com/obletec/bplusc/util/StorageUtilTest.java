/*
 * Checks where StorageUtil places the app's folders with a mounted or a missing card, and the
 * switch to phone storage when the card is ejected. It also covers the cached-image lookup,
 * PinyinHelper's installed table and FileManager's tree deletion. setUp resets StorageUtil's
 * static receiver state by reflection and registers the media receiver again, so every test can
 * rely on the eject broadcast reaching it.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.obletec.bplusc.config.SettingPreferences;
import com.obletec.bplusc.reader.book.BookReader;
import com.synovia.client.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the receiver registers once a process: forget the earlier tests' one, as a new process would
        for (String field : new String[] { "receiverRegistered", "mediaReceiver" }) {
            Field flag = StorageUtil.class.getDeclaredField(field);
            flag.setAccessible(true);
            // The receiver reference goes back to null and the flag to false; a null target object
            // is accepted because both fields are static.
            flag.set(null, field.equals("mediaReceiver") ? null : false);
        }
        StorageUtil.registerMediaReceiver(app);
    }

    @Test
    public void mountedCardIsChosenAndItsEjectSwitchesToPhone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With a mounted card, the books path hangs under the external storage root and the saved
        // storage choice becomes sdcard.
        assertEquals(StorageUtil.getExternalStoragePath() + "/Reader_synovia/Books/", StorageUtil.getBooksPath());
        assertEquals("sdcard", SettingPreferences.getStorage());

        BookReader reader = Robolectric.setupActivity(BookReader.class);
        // The eject broadcast for the card's path makes the open reader finish, show the removal
        // toast and switch the setting to phone, so later paths fall under the app's data folder.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
        TestSupport.waitFor(reader::isFinishing);
        assertEquals("SD卡非正常移除", ShadowToast.getTextOfLatestToast());
        assertEquals("phone", SettingPreferences.getStorage());
        assertEquals("/data/data/com.synovia.client/Reader_synovia/html", StorageUtil.getHtmlPath());
    }

    @Test
    public void phoneIsChosenWithoutACard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue(StorageUtil.isPhoneStorage());
        assertEquals("/data/data/com.synovia.client/Reader_synovia/Books/", StorageUtil.getBooksPath());
        assertEquals("phone", SettingPreferences.getStorage());
    }

    @Test
    public void localImageIsFoundUnderItsHashedName() throws Exception {
        String url = "http://example.com/covers/cover.jpg";
        // The cache name is the URL's String.hashCode in decimal, which may carry a minus sign,
        // followed by .jpg.
        File cached = new File("/data/data/com.synovia.client/bak_image/" + url.hashCode() + ".jpg");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        assertTrue(StorageUtil.hasLocalImage(url));
        cached.delete();
        // The lookup follows the file itself, so the deletion is seen at once.
        assertFalse(StorageUtil.hasLocalImage(url));
    }

    @Test
    public void pinyinInitialsComeFromTheInstalledTable() throws Exception {
        // Deleting the table first makes getInstance write it again, which the length check then
        // confirms.
        new File("/data/data/com.synovia.client/pinyin/pinyin.dat").delete();
        PinyinHelper pinyin = PinyinHelper.getInstance();
        // One 6-byte record for each code point from U+4E00 to U+9FA5: 20902 characters, 125412
        // bytes.
        assertEquals((0x9fa5 - 0x4e00 + 1) * 6, new File("/data/data/com.synovia.client/pinyin/pinyin.dat").length());
        // Only the first character decides and Latin letters come back in upper case; empty text
        // and digits give ~.
        assertEquals("Z", pinyin.getInitial("中国"));
        assertEquals("L", pinyin.getInitial("〇"));
        assertEquals("A", pinyin.getInitial("apple"));
        assertEquals("~", pinyin.getInitial(""));
        assertEquals("~", pinyin.getInitial("123"));

        // a table cut short has no record for the character
        try (FileWriter cut = new FileWriter("/data/data/com.synovia.client/pinyin/pinyin.dat")) {
            // These six ASCII bytes are a single record by the length formula above, so 国 finds no
            // record in the shortened file.
            cut.write("zhong ");
        }
        // The instance was built before the file was cut, yet the answer changes, so it holds no
        // earlier answer for 国.
        assertEquals("~", pinyin.getInitial("国"));
        new File("/data/data/com.synovia.client/pinyin/pinyin.dat").delete();
    }

    @Test
    public void folderTreeIsDeletedAndAMissingOneIsLeft() throws Exception {
        File folder = new File("/data/data/com.synovia.client/cache/tree");
        new File(folder, "sub").mkdirs();
        new File(folder, "sub/a.txt").createNewFile();
        FileManager.deleteRecursively(folder);
        assertFalse(folder.exists());
        // The second call, on a folder that is already gone, must return without throwing.
        FileManager.deleteRecursively(folder);
    }
}
