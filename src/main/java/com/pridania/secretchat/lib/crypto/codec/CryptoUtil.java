package com.pridania.secretchat.lib.crypto.codec;

/**
 * The codec the secure message screen encrypts with: the app's message encryption
 * (crypto.CryptoUtil: the other side's public key; the data as it is while no key was exchanged),
 * with its failures as CryptoException.
 */
public class CryptoUtil {

	private CryptoUtil() {
	}

	public static byte[] encrypt(byte[] data) throws CryptoException {
		try {
			return com.pridania.secretchat.crypto.CryptoUtil.encrypt(data);
		} catch (IllegalStateException e) {
			throw new CryptoException(e);
		}
	}
}
