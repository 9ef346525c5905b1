package com.pridania.secretchat.ui.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest of a text (UTF-8) as 32 lower-case hex digits; the older screens take part of it
 * as a short key (ExploreDetailActivity, ShareDynamicActivity).
 */
public class HashUtil {

	public static String md5(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}

	public static String hash(String text) throws NoSuchAlgorithmException {
		return md5(text);
	}
}
