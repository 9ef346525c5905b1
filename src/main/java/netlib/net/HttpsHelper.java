/*
 * Builds and caches one TLS SSLContext whose trust managers and key managers both come from a key
 * store read from an Android raw resource. getInstance rebuilds the context whenever a different
 * resource id is requested or the last build failed. Both the helper and the context are kept in
 * static fields.
 */
package netlib.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpsHelper {
    private static HttpsHelper helper;
    private static SSLContext sslContext;
    private static final String CLIENT_KEY_MANAGER = "X509";
    private static final String CLIENT_AGREEMENT = "TLS";
    private static final String CLIENT_TRUST_MANAGER = "X509";
    private static final String KEYSTORE_PASSWORD = null;
    /**
     * Resource id of the cached context; -1 means none has been built yet.
     */
    private static int rawId = -1;
    private HttpsHelper(Context context){
        // Uses the static rawId that getInstance has just set and stores the result in the shared
        // static field.
        sslContext = getSSLContext(context,rawId);
    }
    public static HttpsHelper getInstance(Context context,int rawId){
        // A new id discards the cached context; calling with id A, then B, then A again rebuilds
        // the context each time.
        if (HttpsHelper.rawId != rawId) {
            HttpsHelper.rawId = rawId;
            sslContext = null;
        }
        // A failed build leaves sslContext null, so every later call tries again.
        if(sslContext == null)
            helper = new HttpsHelper(context);
        return  helper;
    }

    public SSLContext getSSLContext(){
        return  sslContext;
    }

    public SSLContext getSSLContext(Context context,int rawId){
        SSLContext sslContext = null;
        try {
            InputStream inputStream = context.getResources().openRawResource(rawId);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // With a null password, the store is loaded and the key manager is initialised without
            // one.
            if (KEYSTORE_PASSWORD == null) {
                keyStore.load(inputStream, null);
            } else {
                keyStore.load(inputStream, KEYSTORE_PASSWORD.toCharArray());
            }

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(CLIENT_TRUST_MANAGER);
            // Server certificates are checked against the certificates in this same store.
            trustManagerFactory.init(keyStore);
            KeyManagerFactory keyManagerFactory =
                    KeyManagerFactory.getInstance(CLIENT_KEY_MANAGER);
            if (KEYSTORE_PASSWORD == null) {
                keyManagerFactory.init(keyStore, null);
            } else {
                keyManagerFactory.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
            }

            sslContext = SSLContext.getInstance(CLIENT_AGREEMENT);
            // A null SecureRandom lets the platform pick its default source.
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(),
                    null);
            // This changes the default hostname verifier for every HttpsURLConnection in the
            // process, not only for this context.
            HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            return sslContext;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any of the caught failures yields null, which getSSLContext() then returns to callers.
        return null;
    }

}
