/*
 * Static storage helper that decides whether app data lives on the SD card or in the app's
 * internal directory, and builds the books, images, html and cache paths from that choice.
 * isSdcardStorage reads the storage preference, choosing and persisting a default on first use and
 * falling back to phone storage when the card is not mounted. The path getters call it and create
 * their directories as needed. The static context must be set through setContext or
 * registerMediaReceiver first, because isSdcardStorage and onSdcardEject read string resources
 * from it.
 */
package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.obletec.bplusc.config.SettingPreferences;
import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.reader.book.BookReader;
import com.synovia.client.R;

import java.io.File;

/**
 * 工具类，获取路径
 */
public class StorageUtil {
	private static final Boolean debugEnabled = HttpConfig.DEBUG;
	private static BroadcastReceiver mediaReceiver = null;
	static boolean sdcardSelected = false;
	private static boolean receiverRegistered = false;
	/**
	 * A null context can make isSdcardStorage throw, which the path getters catch by using
	 * internal paths.
	 */
	static Context context;

	/**
	 * 查询客户端的空余空间
	 */
	public static long getFreeSpace() {
		StatFs stat;
		long blockSize;
		long availableBlocks;
		// Stays 0 when the storage directory is missing; otherwise it is block size times
		// available blocks in long arithmetic, e.g. 4096 * 1000 = 4096000 bytes.
		long freeSpace = 0;
		if (debugEnabled) {
			LogUtil.debug("PhysicalStorage",
					"into CM_Utility getFreeSpace mehtod");
		}
		File filePath = new File(getStoragePath());
		if (filePath.exists() && filePath.isDirectory()) {
			stat = new StatFs(getStoragePath());
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
			freeSpace = blockSize * availableBlocks;
		}
		return freeSpace;
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static boolean isSdcardStorage() {
		String storage = SettingPreferences.getStorage();
		// An empty preference means no choice yet: the SD card is chosen if mounted, else phone
		// storage, and the choice is committed.
		if (storage.equals(""))// 之前未曾选择过内存，即首次进入时。
		{
			// 判断SD卡是否存在，如果存在就设置sdcard为默认内存位置
			String status = android.os.Environment.getExternalStorageState();
			if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
				storage = context
						.getString(R.string.settingpref_store_sdcard);
			} else {
				storage = context
						.getString(R.string.settingpref_store_phone);
			}
			SettingPreferences.setStorage(storage);
			SettingPreferences.commit();
		} else if (storage.equalsIgnoreCase("sdcard")
				&& !Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
			storage = context
					.getString(R.string.settingpref_store_phone);
			SettingPreferences.setStorage(storage);
			SettingPreferences.commit();
		}

		// True only when the stored value equals "sdcard" ignoring case; the values written above
		// come from string resources.
		return storage.equalsIgnoreCase("sdcard");
	}
	
	   public static String getStoragePath() {
	        String path = "/data/data/com.synovia.client/";  
	        try {
	            path = isSdcardStorage() ? "/sdcard/" : "/data/data/com.synovia.client/";
	        } catch (Exception e) {

	        }
	        return path;
	    }

	/**
	 * Any exception from the check counts as phone storage.
	 */
	public static boolean isPhoneStorage() {
		boolean result = true;
		try {
			result = !isSdcardStorage();
		} catch (Exception e) {
			e.printStackTrace();
			result = true;
		}
		return result;
	}

	public static String getSdcardPath() {
		return isSdcardMounted() ? Environment.getExternalStorageDirectory()
				.getPath() : null;
	}

	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static String getBooksPath() {
		String path = "";
		try {
			path += ((isSdcardStorage() ? 
					getExternalStoragePath() + "/Reader_synovia/Books/" : "/data/data/com.synovia.client/Reader_synovia/Books/"));
		} catch (Exception e) {
			path = "/data/data/com.synovia.client/Reader_synovia/Books/";
		}
		ensureDirectory(path);
		return path;
	}

	public static String getImagesPath() {
		String path = "";
		try {
			// Unlike books and html, the SD card branch here uses the literal /sdcard prefix.
			path += (isSdcardStorage() ? "/sdcard/Reader_synovia/.Images/" : "/data/data/com.synovia.client/Reader_synovia/.Images/");
		} catch (Exception e) {
			path = "/data/data/com.synovia.client/Reader_synovia/.Images/";
		}
		// secure the old image storage path
		File f = new File("/sdcard/" + "/Reader_synovia/Images");
		if (f.exists()) {
			File f1 = new File("/sdcard/Reader_synovia/.Images/");
			f.renameTo(f1);
		} else {
			ensureDirectory(path);
		}
		return path;
	}

	public static String getHtmlPath() {
		String path = "";
		try {
			path += (isSdcardStorage() ? getExternalStoragePath() + "/Reader_synovia/html"
					: "/data/data/com.synovia.client/Reader_synovia/html");
		} catch (Exception e) {
			path = "/data/data/com.synovia.client/Reader_synovia/html";
		}
		ensureDirectory(path);
		return path;
	}


	/**
	 * 判断是否有图片资源本地存储
	 * 
	 * @param urlImg
	 */
	public static boolean hasLocalImage(String urlImg) {
		String strImageCachePath = null;
		if (StringUtil.isEmpty(urlImg)
				|| urlImg.startsWith("http://") == false) {
			strImageCachePath = null;
		} else {
			// 在sd卡中寻找缓存图片
			strImageCachePath = "/sdcard/Reader_synovia/.Images/" + getImageFileName(urlImg);
			if (FileChecker.fileExists(strImageCachePath) == false) {
				// 如果sd卡中没有，在内存中寻找缓存图片

				strImageCachePath = ("/data/data/com.synovia.client/Reader_synovia/.Images/" + getImageFileName(urlImg));

				if (FileChecker.fileExists(strImageCachePath) == false) {
					// 如果内存中没有，在app备份目录寻找缓存图片
					strImageCachePath = ("/data/data/com.synovia.client/bak_image/" + getImageFileName(urlImg));
					if (FileChecker.fileExists(strImageCachePath) == false) {
						strImageCachePath = null;

					}
				}
			}
		}

		if (strImageCachePath != null && !"".equals(strImageCachePath)) {
			return true;
		} else {
			return false;
		}
	}

	private static void ensureDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public static String getImageFileName(String strLink) {
		String strRet = null;
		if (null != strLink) {
			int dotPos = strLink.lastIndexOf(".");
			if (dotPos != -1) {
				String strExt = strLink.substring(dotPos);
				if (".png".equalsIgnoreCase(strExt)
						|| ".jpg"
								.equalsIgnoreCase(strExt)
						|| ".jpeg"
								.equalsIgnoreCase(strExt)
						|| ".gif".equalsIgnoreCase(strExt)
						|| ".bmp".equalsIgnoreCase(strExt)) {
					strRet = String.valueOf(strLink.hashCode()) + strExt;
				} else {
					strRet = String.valueOf(strLink.hashCode()) + ".null";
				}
			} else {
				strRet = (String.valueOf(strLink.hashCode()) + ".null");
			}
		}
		return strRet;
	}

	public static String getResponseCachePath() {
		ensureDirectory("/data/data/com.synovia.client/cache/response/");
		return "/data/data/com.synovia.client/cache/response/";
	}

	/**
	 * Initialises preferences if needed. If the stored storage is the SD card, it switches to
	 * phone storage, commits, and closes an open BookReader with a toast.
	 */
	static void onSdcardEject() {
		LogUtil.debug("CM_Utility",
				"prosessSdcardChange()");
		String storage = null;
		if (SettingPreferences.getInstance() == null) {
			SettingPreferences
					.init(context);
			storage = SettingPreferences
					.getStorage();
		} else {
			storage = SettingPreferences
					.getStorage();
		}
		LogUtil.debug("CM_Utility",
				"ACTION_MEDIA_EJECT  storage=" + storage);
		if (storage.equalsIgnoreCase(context
				.getString(R.string.settingpref_store_sdcard))) {
			SettingPreferences.setStorage(context
					.getString(R.string.settingpref_store_phone));
			SettingPreferences.commit();

			if (BookReader.getInstance() != null) {
				Toast.makeText(BookReader.getInstance(), "SD卡非正常移除", Toast.LENGTH_SHORT).show();
				BookReader.getInstance().finish();
			}
		}
	}

	public static void setSdcardSelected(boolean sdcardSelected) {
		StorageUtil.sdcardSelected = sdcardSelected;
	}

	public static void registerMediaReceiver(Context context) {

		// The receiver is registered at most once until unregisterMediaReceiver succeeds; the
		// context passed here becomes the shared static context.
		if (!receiverRegistered) {
			StorageUtil.context = context;
			if (mediaReceiver == null) {
				mediaReceiver = new MediaStateReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_MEDIA_EJECT);
				filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
				filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
				filter.addAction(Intent.ACTION_MEDIA_SHARED);

				filter.addDataScheme("file");

				context.registerReceiver(mediaReceiver, filter);
				receiverRegistered = true;
			}

		}
	}

	public static void unregisterMediaReceiver(Context context) {
		if (mediaReceiver != null && receiverRegistered) {
			try {
				context.unregisterReceiver(mediaReceiver);
				// The flags are reset only when unregistering succeeds; after an exception the
				// receiver stays recorded as registered.
				receiverRegistered = false;
				mediaReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void setContext(Context context) {
		StorageUtil.context = context;
	}

	public static void clearResponseCache() {
		File file = new File("/data/data/com.synovia.client/cache/response/");
		// Only regular files directly inside the response cache are deleted; subdirectories are
		// kept.
		if (file.isDirectory() && file.exists()) {
			File[] files = file.listFiles();
			if (files == null) {
				return;
			}
			for (File f : files) {
				if (f.isFile() && f.exists()) {
					try {
						f.delete();
					} catch (Exception e) {
					}
				}
			}
		}

	}
}
