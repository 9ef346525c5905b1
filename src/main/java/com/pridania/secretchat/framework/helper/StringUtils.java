/*
 * Converts between byte arrays and hex text, and builds an upper-case hex MD5 digest of a string's
 * UTF-8 bytes.
 */
package com.pridania.secretchat.framework.helper;

import java.security.MessageDigest;
import java.util.Locale;

public final class StringUtils
{
    public static final String bytesToHex(byte[] in)
    {
        final StringBuffer buffer = new StringBuffer();
        
        for (final byte b : in){
            buffer.append(String.format("%02x", b&0xff));
        }
        
        return buffer.toString().toUpperCase(Locale.getDefault());
    }
    
    /**
     * Reads two characters per byte, high nibble first, so "1F" gives 0x1F. An odd trailing
     * character is ignored, and a character that is not a hex digit makes Byte.decode throw.
     */
    public static final byte[] hexTobytes(String in)
    {
        final byte[] b = in.getBytes();
        
        byte[]ret = new byte[b.length/2];
        
        for (int i = 0; i < ret.length; i++){
            ret[i] = (byte)(((byte)(Byte.decode("0x" + new String(new byte[]{b[2*i]})).byteValue()<<4))|
                    (Byte.decode("0x" + new String(new byte[]{b[2*i+1]})).byteValue()));
        }
        
        return ret;
    }
    
    /**
     * Returns the input unchanged if hashing throws.
     */
    public static final String md5(String s) {        
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));    
        }
        catch (Exception e){
            e.printStackTrace();
        }
        
        return s;
    }
}
