package com.pridania.secretchat.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The older screens' password cipher: the password bytes are sent as their SHA-256 digest
 * (PasswordEncoder then writes it as Base64), so the plain password never leaves the device.
 */
public class CipherUtil {

	public static byte[] encrypt(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return MessageDigest.getInstance("SHA-256").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
