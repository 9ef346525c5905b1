package com.pridania.secretchat.crypto;

import android.content.Context;
import android.util.Base64;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Message encryption: each chunk of an outgoing message is encrypted with the other side's RSA
 * public key (rsaKeys.publicKeys, kept in memory until clearKeys); the device's own key pair is
 * made by RsaKeyUtil.
 */
public class CryptoUtil {

	private static CryptoUtil instance;
	private static Context appContext;
	private static PublicKey publicKey;

	private CryptoUtil() {
	}

	public static synchronized CryptoUtil getInstance(Context context) {
		init(context);
		if (instance == null) {
			instance = new CryptoUtil();
		}
		return instance;
	}

	public static synchronized void init(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	/** A new device key pair (RsaKeyUtil.PUBLIC_KEY / PRIVATE_KEY). */
	public static Map<String, Object> generateKeyMap() {
		return RsaKeyUtil.generateKeyPair();
	}

	public static Map<String, Object> generateKeyPair() {
		return RsaKeyUtil.generateKeyPair();
	}

	public static String getPublicKey(Map<String, Object> keyMap) {
		return RsaKeyUtil.getPublicKey(keyMap);
	}

	public static String getPrivateKey(Map<String, Object> keyMap) {
		return RsaKeyUtil.getPrivateKey(keyMap);
	}

	/** Reads the stored public key again (after the keys changed). */
	public static synchronized void loadKeys() {
		publicKey = null;
		String text = ContactDao.getPublicKeys(DatabaseManager.getInstance().getReadDb());
		if (text == null || text.length() == 0) {
			return;
		}
		try {
			byte[] bytes = Base64.decode(text, Base64.DEFAULT);
			publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
		} catch (Exception e) {
			publicKey = null;
		}
	}

	/** Drops the key held in memory; the next encrypt reads the stored one. */
	public static synchronized void clearKeys() {
		publicKey = null;
	}

	/**
	 * The data encrypted with the other side's public key (RSA, PKCS#1 padding, so at most 117
	 * bytes). While no public key is stored (no key exchange yet) the data goes as it is.
	 */
	public static synchronized byte[] encrypt(byte[] data) {
		if (data == null) {
			return null;
		}
		if (publicKey == null) {
			loadKeys();
		}
		if (publicKey == null) {
			return data;
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
