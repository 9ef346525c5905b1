package com.pridania.secretchat.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keyed codec for the few scrambled bytes at the head of uploaded and downloaded media files. The
 * bytes are XORed with the SHA-256 of the key, repeated; encode gives the result as hex text and
 * decode takes hex text back (bytes that are not hex text are only XORed).
 */
public class ByteKeyCodec {

    private static MessageDigest digest;

    /** Gets the digest ready; call before the other methods. */
    public static synchronized void init() {
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static synchronized byte[] keyStream(String key) {
        init();
        digest.reset();
        return digest.digest(key.getBytes());
    }

    /** XORs data with the key stream; applying it twice gives data back. */
    public static byte[] transform(byte[] data, String key) {
        byte[] k = keyStream(key);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    /** transform, written as lower-case hex text (two characters a byte). */
    public static String encode(byte[] data, String key) {
        byte[] t = transform(data, key);
        StringBuilder sb = new StringBuilder(t.length * 2);
        for (byte b : t) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** Undoes encode for hex text; other bytes are only transformed. */
    public static byte[] decode(byte[] data, String key) {
        if (data.length % 2 != 0) {
            return transform(data, key);
        }
        byte[] raw = new byte[data.length / 2];
        for (int i = 0; i < raw.length; i++) {
            int hi = Character.digit(data[2 * i], 16);
            int lo = Character.digit(data[2 * i + 1], 16);
            if (hi < 0 || lo < 0) {
                return transform(data, key);
            }
            raw[i] = (byte) ((hi << 4) | lo);
        }
        return transform(raw, key);
    }
}
