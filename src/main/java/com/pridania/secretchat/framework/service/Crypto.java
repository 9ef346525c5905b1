/*
 * Encrypts and decrypts chat messages with AES-CBC under a per-session key. buildKey hashes
 * userId:token:deviceId from shared preferences, and the byte-level encrypt and decrypt use at
 * most its first 16 bytes together with the shared IV_PARAMETER. Outgoing beans are flattened by
 * formatMsg into a map, packed with MessagePack and encrypted, either as hex text
 * (encryptMessagePack) or as raw bytes (encryptMessagePacks). The two decryptMessagePack overloads
 * undo these, read m_type and let getClassType choose the bean class that Gson fills. Every method
 * logs failures and returns null instead of throwing.
 */
package com.pridania.secretchat.framework.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.framework.helper.AppHelper;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.service.beans.CardMsgBean;
import com.pridania.secretchat.framework.service.beans.EventMsgBean;
import com.pridania.secretchat.framework.service.beans.FaceMsgBean;
import com.pridania.secretchat.framework.service.beans.FileMsgBean;
import com.pridania.secretchat.framework.service.beans.ImageMsgBean;
import com.pridania.secretchat.framework.service.beans.LocationMsgBean;
import com.pridania.secretchat.framework.service.beans.NoticeMsgBean;
import com.pridania.secretchat.framework.service.beans.SharedMsgBean;
import com.pridania.secretchat.framework.service.beans.TextMsgBean;
import com.pridania.secretchat.framework.service.beans.VideoMsgBean;
import com.pridania.secretchat.framework.service.beans.VoiceMsgBean;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.msgpack.MessagePack;

/**
 * Implements Const and MsgType only to use their constants without qualification.
 */
public final class Crypto implements Const, MsgType {

    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String CHARSET = "UTF-8";
    /**
     * Shared 16-byte IV; the string encrypt and decrypt zero it before use, while the byte-array
     * and MessagePack byte paths pass it as it currently holds.
     */
    private static final byte[] IV_PARAMETER = new byte[16];
    
    /**
     * 构造器
     */
    private Crypto() {
        
    }
    
    /**
     * Returns the lowercased md5 of "userId:token:deviceId"; a missing user id or token becomes an
     * empty part, and a missing stored device id falls back to AppHelper.getDeviceId(). Both ends
     * must hold the same three values to derive the same key.
     */
    public static String buildKey() {
        String userId = SharedPrefsHelper.getValue(Const.USER_ID, "");
        String token = SharedPrefsHelper.getValue(Const.TOKEN, "");
        String deviceId = SharedPrefsHelper.getValue(Const.DEVICE_ID, AppHelper.getDeviceId());
        // 用这个userId:token:deviceId的拼凑格式，来获取一个md5
        return StringHandler.md5(StringHandler.format("%s:%s:%s", userId, token, deviceId)).toLowerCase(Locale.getDefault());
    }
    
    /**
     * 解密
     * 
     * @param encrypt aes加密后的十六进制字符
     * @param key 密钥，转小写后使用
     * @return String content
     */
    public static String decrypt(String encrypt, String key) {
        String content = null;
        try {
            // Resets the shared IV so that bytes a caller wrote through getIvParameter do not
            // reach this decryption.
            Arrays.fill(IV_PARAMETER, (byte) 0);
            // 用AES-CBC解密content
            content = new String(decrypt(StringHandler.hexToBytes(encrypt), getKeyBytes(key), IV_PARAMETER), CHARSET);
        } catch(Exception ex) {
            ex.printStackTrace();
            LogUtil.e(ex.toString());
        }
        // Null when any step fails, including a null from the byte-level decrypt, which makes new
        // String throw inside the try.
        return content;
    }
    
    /**
     * AES解密算法
     * 
     * @param encrypted 原始加密byte数据
     * @param keyBytes 截取的key
     * @param ivBytes 存储的iv
     * @return
     */
    public static byte[] decrypt(byte[] encrypted, byte[] keyBytes, byte[] ivBytes) {
        byte[] original = null;
        try {
            byte[] key = new byte[16];
            byte[] iv = new byte[16];
            // Copies at most 16 key bytes and zero-pads the rest: a 32-character key keeps its
            // first 16 bytes, and a 10-byte key gets 6 trailing zeros. The IV is copied the same
            // way.
            System.arraycopy(keyBytes, 0, key, 0, keyBytes.length < key.length?keyBytes.length : key.length);
            System.arraycopy(ivBytes, 0, iv, 0, ivBytes.length < iv.length?ivBytes.length : iv.length);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            // doFinal checks the PKCS5 padding, so a wrong key or corrupted data usually throws
            // here and the method returns null.
            original = cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        return original;
    }
    
    /**
     * Reverses encryptMessagePack: the decrypted text is itself hex, which is turned back into
     * MessagePack bytes before unpacking.
     */
    public static <T extends BaseBean> T decryptMessagePack(String encrypt) {
        T messageObject = null;
        try {
            MessagePack messagePack = new MessagePack();
            // 解密字节
            String hexmessage = decrypt(encrypt, buildKey());
            // The unpacked value's text form is what Gson parses as JSON below.
            String messagePackJson = messagePack.read(StringHandler.hexToBytes(hexmessage)).toString();
            
            if(!TextUtils.isEmpty(messagePackJson)) {
                Class<? extends T> objectClass;
                Gson gson = new Gson();
                // The first pass reads only the common fields to get m_type; the second parses the
                // same JSON into the class getClassType picks, so 301 gives ImageMsgBean.
                BaseMsgBean baseMessageObject = gson.fromJson(messagePackJson, BaseMsgBean.class);
                // Unchecked cast: if the caller's T differs from the chosen class, the
                // ClassCastException appears at the caller's assignment, not here.
                objectClass = (Class<? extends T>) getClassType(baseMessageObject.m_type);
                messageObject = gson.fromJson(messagePackJson, objectClass);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            LogUtil.e(ex.toString());
        }
        return messageObject;
    }
    
    /**
     * Reverses encryptMessagePacks: with no hex layers, the ciphertext bytes decrypt straight to
     * MessagePack bytes, using the IV array as it currently holds.
     */
    public static <T extends BaseBean> T decryptMessagePack(byte[] encrypt) {
        T messageObject = null;
        try {
            // 解密字节
            byte[] hexemessageBytes = decrypt(encrypt, buildKey().getBytes(CHARSET), IV_PARAMETER);
            MessagePack messagePack = new MessagePack();
            String messagePackJson = messagePack.read(hexemessageBytes).toString();
            if(!TextUtils.isEmpty(messagePackJson)) {
                Class<? extends T> objectClass;
                Gson gson = new Gson();
                BaseMsgBean baseMessageObject = gson.fromJson(messagePackJson, BaseMsgBean.class);
                objectClass = (Class<? extends T>) getClassType(baseMessageObject.m_type);
                messageObject = gson.fromJson(messagePackJson, objectClass);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            LogUtil.e(ex.toString());
        }
        return messageObject;
    }

    /**
     * 加密
     * 
     * @param content 需要加密的内容
     * @param key 密钥，转小写后使用
     * @return
     */
    public static String encrypt(String content, String key) {
    	String encrypted = null;
        try {
            // Zeroed for the same reason as in decrypt, since both ends must use the same IV for
            // the ciphertext to decrypt.
            Arrays.fill(IV_PARAMETER, (byte) 0);
            // 加密字节
            byte[] encryptedBytes = encrypt(content.getBytes(CHARSET), getKeyBytes(key), IV_PARAMETER);
            // 加密结果
            encrypted = StringHandler.bytesToHex(encryptedBytes).toLowerCase(Locale.getDefault());
        } catch(Exception ex) {
            ex.printStackTrace();
            LogUtil.e(ex.toString());
        }
        // Lowercase hex of the ciphertext; a null content throws inside the try and gives null.
        return encrypted;
    }
    
    /**
     * AES加密算法
     * 
     * @param original 原始的待加密byte数据
     * @param keyBytes 截取的key
     * @param ivBytes 存储的iv
     * @return
     */
    public static byte[] encrypt(byte[] original, byte[] keyBytes, byte[] ivBytes) {
        byte[] encrypted = null;
        try {
            byte[] key = new byte[16];
            byte[] iv = new byte[16];
            // Uses the same 16-byte truncation and padding as decrypt, so both directions derive
            // the identical AES-128 key from one key string.
            System.arraycopy(keyBytes, 0, key, 0, keyBytes.length < key.length?keyBytes.length : key.length);
            System.arraycopy(ivBytes, 0, iv, 0, ivBytes.length < iv.length?ivBytes.length : iv.length);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            encrypted = cipher.doFinal(original);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        return encrypted;
    }
    
    /**
     * 加密messagepack内容
     * 
     * @param datatype 接收待加密内容的类型
     * @param data 接收待加密内容
     * @return 待发送给后台的加密内容
     */
    public static String encryptMessagePack(Class datatype, Object data) {
        String encrypted = null;
        try {
            MessagePack messagePack = new MessagePack();
            // 加密字节
            byte[] baecryptmessageBytes = messagePack.write(formatMsg(datatype, data));
            String hexmessage = StringHandler.bytesToHex(baecryptmessageBytes).toLowerCase(Locale.getDefault());
            String key = buildKey();
            encrypted = encrypt(hexmessage, key);
        } catch(Exception ex) {
            ex.printStackTrace();
            LogUtil.e(ex.toString());
        }
        return encrypted;
    }
    
    /**
     * 加密messagepack内容
     * 
     * @param datatype 接收待加密内容的类型
     * @param data 接收待加密内容
     * @return 待发送给后台的加密内容
     */
    public static byte[] encryptMessagePacks(Class datatype, Object data) {
        byte[] encrypted = null;
        try {
            MessagePack messagePack = new MessagePack();
            // 加密字节
            byte[] baecryptmessageBytes = messagePack.write(formatMsg(datatype, data));
            String key = buildKey();
            encrypted = encrypt(baecryptmessageBytes, key.getBytes(CHARSET), IV_PARAMETER);
        } catch(Exception ex) {
            ex.printStackTrace();
            LogUtil.e(ex.toString());
        }
        return encrypted;
    }
    
    /**
     * 数据格式转化{@link MessagePack}数据格式
     * 
     * @param dataType 数据类型
     * @param data 待加密的数据
     * @return return {@link Object}的集合
     */
    public static Map<String, Object> formatMsg(Class dataType, Object data) {
        Map<String, Object> message = new HashMap<>(1);
        if(null != dataType) {
            //获取所有字段
            Field[] fields = dataType.getFields();
            //格式化数据Object
            for (Field field : fields) {
                try {
                    //获取字段名
                    String fieldName = field.getName();
                    //获取字段值
                    Object value = field.get(data);
                    boolean nonNull = null != value && !TextUtils.equals(fieldName, "serialVersionUID");
                    if(nonNull) {
                        if(value instanceof BaseBean) {
                            message.put(fieldName, formatMsg(value.getClass(), value));
                        } else {
                            //去掉空字段
                            if(value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value)) {
                            } else {
                                message.put(fieldName, value);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                }
            }
        }
        // Runs at every recursion level, so each nested bean logs its own map before the outer
        // one.
        LogUtil.e("message -> " + message.toString());
        return message;
    }
    
    /**
     * Maps a message type to its bean class. The 2xx and 3xx codes for text, image, voice and
     * video share one class each, and any other value, such as 207, 212 or 213, gets BaseMsgBean.
     */
    public static Class<? extends BaseMsgBean> getClassType(int msgType) {
        Class<? extends BaseMsgBean> classType = null;
        switch(msgType) {
            case MSG_TYPE_200_TEXT:
            case MSG_TYPE_300_TEXT: { // 文本
                classType = TextMsgBean.class;
                break;
            }
            case MSG_TYPE_201_IMAGE:
            case MSG_TYPE_301_IMAGE: { // 图片
                classType = ImageMsgBean.class;
                break;
            }
            case MSG_TYPE_202_VOICE:
            case MSG_TYPE_302_VOICE: { // 语音
                classType = VoiceMsgBean.class;
                break;
            }
            case MSG_TYPE_203_VIDEO:
            case MSG_TYPE_303_VIDEO: { // 视频
                classType = VideoMsgBean.class;
                break;
            }
            case MSG_TYPE_204_LOCATION: { // 位置
                classType = LocationMsgBean.class;
                break;
            }
            case MSG_TYPE_205_CARD: { // 名片
                classType = CardMsgBean.class;
                break;
            }
            case MSG_TYPE_206_EVENT: { // 事件
                classType = EventMsgBean.class;
                break;
            }
            case MSG_TYPE_208_SHARED: { // 分享
                classType = SharedMsgBean.class;
                break;
            }
            case MSG_TYPE_209_FACE: { // 表情
                classType = FaceMsgBean.class;
                break;
            }
            case MSG_TYPE_210_FILE: { // 文件
                classType = FileMsgBean.class;
                break;
            }
            case MSG_TYPE_211_NOTICE: { // 公告
                classType = NoticeMsgBean.class;
                break;
            }
            default: {
                // 获取不到数据，泛型为bean指定类型
                classType = BaseMsgBean.class;
            }
            break;
        }
        return classType;
    }
    
    /**
     * Returns the shared array itself, so a caller's writes change the IV the byte-array methods
     * use until a string method zeroes it again.
     */
    public static byte[] getIvParameter() {
        return IV_PARAMETER;
    }
    
    /**
     * Lowercases the key, then encodes it as UTF-8; a null key stays null, which makes the
     * byte-level cipher fail so the caller returns null.
     */
    private static byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        byte[] keyByte = null;
        if(null != key) {
            keyByte = key.toLowerCase(Locale.getDefault()).getBytes(CHARSET);
        }
        return keyByte;
    }
    
    /**
     * Logs the public fields as "name=value, " pairs, dropping the final separator when anything
     * was appended.
     */
    private static <T> void printBean(T bean) {
        if(null != bean) {
            Field[] fields = bean.getClass().getFields();
            StringBuilder builder = new StringBuilder();
            for(Field field : fields) {
                try {
                    String fieldName = field.getName();
                    Object fieldValue = field.get(bean);
                    builder.append(fieldName + "=" + fieldValue + ", ");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                }
            }
            if(2 < builder.length()) {
                builder.setLength(builder.length() - 2);
            }
            LogUtil.e(builder.toString());
        }
    }
    
    /**
     * Logs the label, the array length and each byte as a signed decimal; a null array logs length
     * 0 and empty brackets.
     */
    private static void printByte(String msg, byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if(null != bytes) {
            for(byte bt : bytes) {
                builder.append(bt + ", ");
            }
            if(2 < builder.length()) {
                builder.setLength(builder.length() - 2);
            }
        }
        int len = null != bytes?bytes.length : 0;
        LogUtil.e(
                StringHandler.format("%s length:%s -> [%s] ", msg, len, builder.toString()));
    }
    
}
