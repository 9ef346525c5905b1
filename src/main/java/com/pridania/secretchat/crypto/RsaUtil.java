package com.pridania.secretchat.crypto;

import android.content.Context;
import android.util.Base64;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes a device's RSA key pair and gives its keys as Base64 text (X.509 public, PKCS#8 private).
 */
public class RsaUtil {

	public static final String PUBLIC_KEY = "RSAPublicKey";
	public static final String PRIVATE_KEY = "RSAPrivateKey";
	private static final int KEY_SIZE = 2048;

	private static Context appContext;

	/** Keeps the application's context for the calls that follow. */
	public static void a(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** A new key pair, under PUBLIC_KEY and PRIVATE_KEY. */
	public static Map<String, Object> b() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(KEY_SIZE);
			KeyPair pair = generator.generateKeyPair();
			Map<String, Object> keys = new HashMap<String, Object>(2);
			keys.put(PUBLIC_KEY, pair.getPublic());
			keys.put(PRIVATE_KEY, pair.getPrivate());
			return keys;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The pair's public key as Base64 text. */
	public static String a(Map<String, Object> keys) {
		return encode((Key) keys.get(PUBLIC_KEY));
	}

	/** The pair's private key as Base64 text. */
	public static String b(Map<String, Object> keys) {
		return encode((Key) keys.get(PRIVATE_KEY));
	}

	private static String encode(Key key) {
		return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
	}
}
