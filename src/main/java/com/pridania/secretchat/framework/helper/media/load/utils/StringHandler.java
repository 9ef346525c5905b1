/*
 * Static string helpers: hex and MD5 conversion, locale-aware formatting, fixed date patterns,
 * reading a file into memory and taking the initial of a name. md5(File) chains getByte,
 * MessageDigest and bytesToHex, and md5(String) hashes the UTF-8 bytes the same way. Both return
 * null when hashing throws.
 */
package com.pridania.secretchat.framework.helper.media.load.utils;

import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串处理器
 */
public final class StringHandler {

    private StringHandler() {
    }

    public static String bytesToHex(byte[] param) {
        StringBuilder stringBuilder = new StringBuilder();
        if (null != param) {
            for (byte tempByte : param) {
                // Masking with 0xFF turns negative bytes into 0 to 255, and one-digit results get
                // a leading zero, so each byte yields two lower-case hex digits. For example, 0x0A
                // gives "0a" and -1 gives "ff". A null array yields an empty string.
                String temp = Integer.toHexString(tempByte & 0xFF);
                stringBuilder.append((1 == temp.length()) ? StringHandler.format("0%s", temp) : temp);
            }
        }
        return stringBuilder.toString();
    }

    private static byte char2Byte(char param) {
        String src = "0123456789ABCDEF";
        // Maps an upper-case hex digit to its value; any other character yields -1.
        return (byte) src.indexOf(param);
    }

    public static String format(String param, Object... params) {
        // Uses the device's default locale, so digits and separators in the result follow it.
        return format(Locale.getDefault(), param, params);
    }

    public static String format(Locale param, String param2, Object... params) {
        return String.format(param, param2, params);
    }

    public static String formatDate(long date) {
        // The underscore between date and time matters: VideoHandler splits on it to name a
        // per-day folder.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(date));
    }

    public static String formatDateYear(long date) {
        return new SimpleDateFormat("yy-MM-dd", Locale.getDefault()).format(new Date(date));
    }

    public static String formatEventDate(long date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(date));
    }

    public static String formatShopDate(long date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(date));
    }

    public static String formatSlashDate(long date) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(date));
    }

    public static byte[] getByte(File file) {
        // Stays empty when file is null or any read step throws.
        byte[] returnedData = new byte[]{
        };
        try {
            if (null != file) {
                FileInputStream fis = new FileInputStream(file);
                returnedData = new byte[fis.available()];
                fis.read(returnedData);
                fis.close();
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
        return returnedData;
    }

    public static String getFirstChar(String param) {
        String returnedData = PinyinUtil.getInstance().converterToFirstSpell(param).toUpperCase(Locale.getDefault());
        // Keeps only the first character, upper-cased; an empty result is returned as is.
        if (!TextUtils.isEmpty(returnedData) && !(1 == returnedData.length())) {
            returnedData = returnedData.substring(0, 1);
        }
        return returnedData;
    }

    public static byte[] hexToBytes(String param) {
        // Upper-casing lets lower-case input match char2Byte's digit table. Two characters make
        // one byte, so with an odd length the last character is dropped; for example, "1f" becomes
        // {31}.
        param = param.toUpperCase();
        char[] bytes = param.toCharArray();
        byte[] returnedData = new byte[param.length() / 2];
        for (int index = 0; index < returnedData.length; index++) {
            int pos = index * 2;
            returnedData[index] = (byte) ((char2Byte(bytes[pos]) << 4) | char2Byte(bytes[pos + 1]));
        }
        return returnedData;
    }

    public static String md5(File file) {
        String str = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(getByte(file));
            str = bytesToHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        return str;
    }

    public static String md5(String param) {
        String str = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(param.getBytes("UTF-8"));
            str = bytesToHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        return str;
    }

}
