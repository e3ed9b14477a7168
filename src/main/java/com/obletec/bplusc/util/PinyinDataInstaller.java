/*
 * Builds a fixed-width table of lowercase, toneless pinyin for every character the loop covers and
 * writes it to one file in a single pass. Each character takes exactly six chars, so a reader
 * finds a character's entry at offset (ch - 0x4E00) * 6.
 */
package com.obletec.bplusc.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 生成拼音表：U+4E00至U+9FA5每个汉字占6个字符，为其第一个不带声调的拼音，不足补空格，无拼音时为"none"
 */
public class PinyinDataInstaller {

	public void install() {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so entries contain only plain lowercase letters and padding.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		// Capacity is exact: 0x9FA5 - 0x4E00 + 1 = 20902 characters, times 6 gives 125412 chars,
		// so the builder never regrows.
		StringBuilder table = new StringBuilder((0x9fa5 - 0x4e00 + 1) * 6);
		try {
			// The loop stops after 0x9FA5, well below the char maximum, so the counter cannot
			// wrap.
			for (char ch = 0x4e00; ch <= 0x9fa5; ch++) {
				String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, format);
				// Only the first reading of a character with several readings is kept; a null or
				// empty result becomes the marker word.
				String pinyin = pinyins == null || pinyins.length == 0 ? "none" : pinyins[0];
				// %-6s left-aligns and pads with spaces, e.g. "an" becomes "an" plus four spaces;
				// the longest toneless readings, such as zhuang, fill all six.
				table.append(String.format("%-6s", pinyin));
			}
			File file = new File("/data/data/com.synovia.client/pinyin/pinyin.dat");
			// Parent folders are created first because FileWriter cannot create missing
			// directories.
			file.getParentFile().mkdirs();
			try (FileWriter writer = new FileWriter(file)) {
				writer.write(table.toString());
			}
		} catch (Exception e) {
			LogUtil.error("PinyinDataInstaller", "install failed: " + e);
		}
	}
}
