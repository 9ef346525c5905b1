/*
 * Produces an RSA signature over text: the key string goes through Base64.decode into PKCS#8 bytes
 * and becomes a private key, the UTF-8 bytes of content are signed with SHA1WithRSA, and the
 * signature bytes go back through Base64.encode.
 */
package com.pridania.secretchat.framework.helper.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

    private static final String ALGORITHM = "RSA";

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    private static final String DEFAULT_CHARSET = "UTF-8";

    public static String sign(String content, String privateKey){
        String charset = DEFAULT_CHARSET;
        String sign = null;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            java.security.Signature signet = java.security.Signature.getInstance(SIGN_ALGORITHMS);
            signet.initSign(priKey);
            signet.update(content.getBytes(charset));
            byte[] signed = signet.sign();
            sign = Base64.encode(signed);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, such as a malformed key or null content, is only printed, so sign stays
        // null and callers get null instead of an exception.
        return sign;
    }
}
