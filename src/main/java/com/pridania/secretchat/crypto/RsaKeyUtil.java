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
 * 生成设备的 RSA 密钥对（2048 位），公钥、私钥以 Base64 文本给出
 */
public class RsaKeyUtil {

    public static final String PUBLIC_KEY = "RSAPublicKey";
    public static final String PRIVATE_KEY = "RSAPrivateKey";
    private static final int KEY_SIZE = 2048;

    private static RsaKeyUtil instance;

    private RsaKeyUtil() {
    }

    public static synchronized RsaKeyUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RsaKeyUtil();
        }
        return instance;
    }

    /** 新的密钥对：PUBLIC_KEY / PRIVATE_KEY 两项；平台没有 RSA 时为空表 */
    public static Map<String, Object> generateKeyPair() {
        Map<String, Object> keyMap = new HashMap<>(2);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_SIZE);
            KeyPair keyPair = generator.generateKeyPair();
            keyMap.put(PUBLIC_KEY, keyPair.getPublic());
            keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
        } catch (NoSuchAlgorithmException e) {
            // keyMap stays empty; the getters then answer "".
        }
        return keyMap;
    }

    public static String getPublicKey(Map<String, Object> keyMap) {
        return encodeKey(keyMap, PUBLIC_KEY);
    }

    public static String getPrivateKey(Map<String, Object> keyMap) {
        return encodeKey(keyMap, PRIVATE_KEY);
    }

    private static String encodeKey(Map<String, Object> keyMap, String name) {
        Object key = keyMap == null ? null : keyMap.get(name);
        if (!(key instanceof Key)) {
            return "";
        }
        return Base64.encodeToString(((Key) key).getEncoded(), Base64.NO_WRAP);
    }
}
