package com.pridania.secretchat.framework.helper.pay;

/**
 * 签名用的 Base64 编解码
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return data == null ? null : android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
