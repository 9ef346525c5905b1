package com.pridania.secretchat.lib.crypto.codec;

/** A failure of the codec's encryption. */
public class CryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	public CryptoException(Throwable cause) {
		super(cause);
	}
}
