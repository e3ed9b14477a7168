/*
 * Looks up the uppercase pinyin initial of a string's first character. Chinese characters are
 * resolved through a fixed-width table file in app storage, Latin letters are uppercased directly,
 * and anything else yields "~". The single instance is created on the first getInstance call, and
 * its constructor installs the table file if it is missing.
 */
package com.obletec.bplusc.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class PinyinHelper {

	private static PinyinHelper instance = null;
	
	private PinyinHelper() {
		ensurePinyinData();
	}

	public static PinyinHelper getInstance() {
		if (null == instance) {
			instance = new PinyinHelper();
		}

		return instance;
	}

	/**
	 * Covers U+4E00 to U+9FA5 of the CJK Unified Ideographs block plus U+3007, the ideographic
	 * zero.
	 */
	private boolean isChineseChar(char ch) {
		if ((ch >= 0x4e00 && ch <= 0x9fa5) || ch == 0x3007) {
			return true;
		} else {
			return false;
		}
	}

	private String lookupPinyin(char ch) {
		String strRet = null;
		if (ch == 0x3007) {
			strRet = "ling";
		} else {
			// 查拼音表
			// 拼音表中每个汉字占6个字符
			int pos = (ch - 0x4e00) * 6;
			char[] buf = new char[6];
			try (FileReader reader = new FileReader("/data/data/com.synovia.client/pinyin/pinyin.dat")) {
				reader.skip(pos);
				reader.read(buf, 0, 6);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			strRet = new String(buf).trim();
		}
		return strRet;
	}

	/**
	 * 取字符串首字的大写拼音首字母，无法识别时返回"~"
	 * 
	 * @param strName
	 */
	public String getInitial(String strName) {
		String strRet = "~";
		if (StringUtil.isEmpty(strName)) {
			strRet = "~";
		} else {
			char ch = strName.charAt(0);
			if (isChineseChar(ch)) {
				String strInitial = lookupPinyin(ch).trim();
				// A "none" record, or none read, means no pinyin is known, so "~" is returned.
				if ("none".equals(strInitial) || strInitial.length() == 0) {
					strRet = "~";
				} else {
					strRet = strInitial.substring(0, 1).toUpperCase();
				}
			} else if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
				strRet = String.valueOf(ch).toUpperCase();
			} else {
				strRet = "~";
			}
		}
		return strRet;
	}

	public static void ensurePinyinData() {
		File file = new File("/data/data/com.synovia.client/pinyin/pinyin.dat");
		if (!file.exists()) {
			new PinyinDataInstaller().install();
		}
	}

}
