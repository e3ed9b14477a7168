/*
 * Static file-existence checks; bakImageExists looks only in the app's bak_image directory and
 * returns false for a null name without touching the file system.
 */
package com.obletec.bplusc.util;

import java.io.File;

/**
 * 文件操作类,主要负责一些文件检测方法
 */
public class FileChecker {
	
	
	public static boolean fileExists(String filename) {
		return (new File(filename)).exists();
	}

	/**
	 * 判断bak_image中的图片是否存在
	 * 
	 * @param url 图片名（不带路径）
	 */
	public static boolean bakImageExists(String url) {
		boolean result = false;
		if (url != null) {
			result = fileExists("/data/data/com.synovia.client/bak_image/" + url);
		}
		return result;
	}
}
