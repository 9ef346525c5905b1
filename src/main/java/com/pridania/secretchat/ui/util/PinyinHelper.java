package com.pridania.secretchat.ui.util;

import java.nio.charset.Charset;

/**
 * The pinyin initial of a name's first character, for sorting contacts: Latin letters stand for
 * themselves; a Chinese character is placed by its GB2312 code (level-one characters are ordered
 * by pinyin there); anything else gives "#".
 */
public class PinyinHelper {

	/** GB2312 codes where each initial's characters begin, and the initials, in step. */
	private static final int[] BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
			0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
	private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

	public static String toPinyin(String text) {
		if (text == null || text.length() == 0) {
			return "#";
		}
		char c = text.charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(c);
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
		} catch (RuntimeException e) {
			return "#";
		}
		if (bytes.length != 2) {
			return "#";
		}
		int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
		for (int i = 0; i < LETTERS.length; i++) {
			if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
				return String.valueOf(LETTERS[i]);
			}
		}
		return "#";
	}
}
