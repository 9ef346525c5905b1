/*
 * Computes the 16-byte MD5 digest of a byte array with MessageDigest, and returns null when the
 * MD5 algorithm is unavailable.
 */
package com.pridania.secretchat.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static byte[] md5(byte[] data){
        //用于获取MD5算法对象
        MessageDigest messageDigest;
        byte[] digest = null;
        try {
            //设置生成摘要的算法名称
            messageDigest = MessageDigest.getInstance("MD5");
            //处理数据
            messageDigest.update(data);
            //获取摘要信息(16个字节128位的数)
            digest = messageDigest.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }
}
