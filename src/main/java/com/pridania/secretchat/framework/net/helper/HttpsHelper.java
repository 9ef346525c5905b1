/*
 * Builds and caches one SSLContext for the app through a lazily created singleton. A raw resource
 * id selects the key store: -1 means no resource, so the platform's default trust is used, while
 * any other id opens that raw file and trusts only its entries. Every socket-factory method goes
 * through getSSLContext(int), and the URL variant first turns the URL into a raw resource id. Each
 * build also replaces the process-wide default hostname verifier.
 */
package com.pridania.secretchat.framework.net.helper;

import android.content.Context;

import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * https工具类
 * 
 *
 */
public final class HttpsHelper {
    
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HttpsHelper mInstance;
    
    /**
     * Last built context, reused while the requested raw id equals mRawId.
     */
    private SSLContext mSSLContext;
    /** 文件资源 */
    private int mRawId = -1;
    private final String TRUST_MANAGER = "X509";
    private final String KEY_MANAGER = "X509";
    private final String PROTOCOL = "TLS";
    /**
     * A null password means the raw key store is loaded, and its keys are read, without a
     * password.
     */
    private final String KEY_STORE_PASSWORD = null;
    
    /**
     *私有构造器
     */
    private HttpsHelper() {
        super();
        
    }
    
    /**
     * 静态工厂方法
     */
    public synchronized static HttpsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new HttpsHelper();
        }
        return mInstance;
    }
    
    public SSLContext getSSLContext() {
        return getSSLContext(-1);
    }
    
    public synchronized SSLContext getSSLContext(int rawId) {
        // Rebuilds only when nothing is cached or the id changed; alternating ids A, B, A builds
        // three times, and a failed build caches null, so the next call retries.
        if(mSSLContext == null || mRawId != rawId) {
            mRawId = rawId;
            // With -1 both the stream and the password are null, giving an empty key store and
            // default trust.
            mSSLContext = getSSLContext(TRUST_MANAGER, KEY_MANAGER, PROTOCOL
                    , -1 == mRawId ? null : MeTalkApplication.getInstance().getResources().openRawResource(mRawId)
                    , -1 == mRawId ? null : KEY_STORE_PASSWORD);
        }
        return mSSLContext;
    }
    
    /**
     * 获取ssl
     * 
     * @param trustManagerAlgorithm
     * @param keyManagerAlgorithm
     * @param protocol
     * @param inputStream
     * @param keyStorePassword
     * @return
     */
    public SSLContext getSSLContext(String trustManagerAlgorithm, String keyManagerAlgorithm
            , String protocol, InputStream inputStream, String keyStorePassword) {
        SSLContext sslContext = null;
        try {
            KeyStore keyStore = null;
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(inputStream, null == keyStorePassword ? null : keyStorePassword.toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(trustManagerAlgorithm);
            // A null key store makes the trust factory use the system defaults; otherwise only
            // entries of the loaded file are trusted.
            tmf.init(null == inputStream ? null : keyStore);
            
            KeyManagerFactory kmf;
            kmf = KeyManagerFactory.getInstance(keyManagerAlgorithm);
            kmf.init(keyStore, null == keyStorePassword ? null : keyStorePassword.toCharArray());
            
            sslContext = SSLContext.getInstance(protocol);
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
            // Runs on every build and changes the default verifier for all HttpsURLConnection
            // instances in the process, not just this context.
            HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            // Any failure leaves sslContext null, and that null is what is returned.
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
        return sslContext;
    }
    
    /**
     * 获取SSLSocketFactory
     * 
     * @return
     */
    public javax.net.ssl.SSLSocketFactory getSSLSocketFactory() {
        return getSSLContext().getSocketFactory();
    }
    
    /**
     * 获取ssocket工厂
     * 
     * @param rawId res/raw中ca资源的id
     * @return
     */
    public javax.net.ssl.SSLSocketFactory getSSLSocketFactory(int rawId) {
        return getSSLContext(rawId).getSocketFactory();
    }
    
    /**
     * 获取ssocket工厂
     * 
     * @param url
     * @return
     */
    public javax.net.ssl.SSLSocketFactory getSSLSocketFactory(final String url) {
        int id = -1;
        if(!TextUtils.isEmpty(url)) {
            try {
                // 获取资源
                Context context = MeTalkApplication.getInstance();
                final String defType = "raw";
                String name = "release";
                // URLs containing the staging prefix use the raw resource named alpha and all
                // others use release; a null or empty url keeps id -1.
                boolean isAlpha = url.contains("https://staging.example");
                if(isAlpha) {
                    name = "alpha";
                }
                // getIdentifier looks the name up under raw in this package and returns 0 when no
                // such resource exists.
                id = context.getResources().getIdentifier(name, defType, context.getPackageName());
            } catch(Exception ex) {
                ex.printStackTrace();
                LogUtil.e(ex.toString());
            }
        }
        return getSSLSocketFactory(id);
    }
    
}
