/*
 * Downloads one URL to a given path over HTTP or HTTPS and reports progress and errors to an
 * optional callback. A static map marks URLs that are in flight, so a second call for the same URL
 * returns the path at once, as does a call whose target file already exists. HTTPS connections use
 * the SSL context that HttpsHelper builds from a bundled key store. A 302 answer is followed by
 * calling downLoad again with the new location. Image and audio modes alter the first bytes of the
 * body before the rest is copied.
 */
package netlib.net;

import android.content.Context;

import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.ByteKeyCodec;
import com.pridania.secretchat.ui.util.DebugLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 文件下载
 */
public class HttpsDownloadUtil{
    private static HashMap<String,String> urlMap = new HashMap<String, String>();
    /**
     * These mode values match loadSync's 1 for images and 2 for audio; any other value copies the
     * body unchanged.
     */
    private static final int IMAGEMODE = 1;
    private static final int AUDIOMODE = 2;

    /**
     * 下载文件
     * 
     * @param urlStr
     *            the File's url address
     * @param path
     *            the save path name
     * @return the save path
     */
    public static String downLoad(String flag,Context context ,String urlStr,
            String path, int downLoadMode, DownloadCallBack callback)
    {
        URL url = null;
        HttpURLConnection urlConn = null;

        File f = new File(path);
        // The path is returned whether or not a file was written, so callers must check the file
        // itself.
        if(f.exists()||urlMap.containsKey(urlStr))
            return path;
        urlMap.put(urlStr, urlStr);
        try
        {
        	new StringBuilder().append(flag).append("Image url is ").append(urlStr);
        	DebugLog.log();
        	
            url = new URL(urlStr);
        }
        catch (Exception e)
        {
            return path;
        }

        int len = 0;                          //每次读取的数据
        byte b[] = new byte[256];             //每次读取的数据缓存
        OutputStream os = null;               //输出流
        InputStream is = null;
        int total = 0;                        //总共读取的数据量
        Boolean bFlag = true;
        try
        {
            urlConn = (HttpURLConnection) url.openConnection();
            if("https".equals(url.getProtocol())){
            	SSLContext s = null;
            	if(urlStr.contains("https://download.staging.example")){
            		s = HttpsHelper.getInstance(context, R.raw.pridania).getSSLContext();
            	}else{
            		s = HttpsHelper.getInstance(context, R.raw.pridania).getSSLContext();
            	}
            	
            	((HttpsURLConnection)urlConn).setSSLSocketFactory(s.getSocketFactory());
            }
            
            // Asks for an unencoded body so that the bytes read match getContentLength, which the
            // progress percentage divides by.
            urlConn.setRequestProperty("Accept-Encoding", "identity");
            urlConn.setRequestMethod("GET");
            urlConn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            urlConn.setRequestProperty("Charset", "UTF-8");
            urlConn.setDoInput(true);
            urlConn.connect();
            // Codes above 300 never write a file, while 300 itself is treated as success.
            if (urlConn.getResponseCode() > 300)
            {
                if (urlConn.getResponseCode() == 302)
                {
                    // The redirect target is saved to the same path; the in-flight mark for the
                    // old URL and this connection are released first, and the finally block runs
                    // again when the recursive call returns.
                    String newUrl = urlConn.getHeaderField("location");
                    urlMap.remove(urlStr);
                    f.delete();
                    if (urlConn != null)
                    {
                        urlConn.disconnect();
                    }
                    return downLoad(flag, context, newUrl, path, downLoadMode, callback);
                }

                return path;
            }

            int size = urlConn.getContentLength();
            is = urlConn.getInputStream();
            // createNewFile fails when the file already exists; then nothing is written, though
            // the stream is still opened and closed.
            if (!f.createNewFile())
            {
                bFlag = false;
                os = null;
            } else
            {
            	new StringBuilder().append(flag).append("f.getAbsolutePath() = ").append(f.getAbsolutePath());
            	DebugLog.log();
                os = new FileOutputStream(f);
            }
            
            if (bFlag)
            {
                if (downLoadMode == IMAGEMODE)
                {
                    // Image mode reads and discards the first 10 bytes so they never reach the
                    // file.
                    new DataInputStream(is).readFully(new byte[10]);
                }else if(downLoadMode==AUDIOMODE){     //音频文件下载
                	
                	// Audio mode copies the first 35 bytes as they are, then writes 32 bytes
                	// passed through ByteKeyCodec.decode, then the rest of the body.
                	byte[] headByte = new byte[35];
                	new DataInputStream(is).readFully(headByte);
                	os.write(headByte);
                	byte[] randomByte = new byte[32];
                	new DataInputStream(is).readFully(randomByte);
                	ByteKeyCodec.init();
                	os.write(ByteKeyCodec.decode(randomByte, "YOUR_DECODE_KEY"));
                }
                while ((len = is.read(b)) > 0)
                {
                    total += len;
                    if(callback!=null){
                    	// Progress is total*100/size; with size 1000 and 256 bytes read it reports
                    	// 25.
                    	callback.onDownloadProgress( (total*100)/size,urlStr);
                    }
                    os.write(b,0,len);
                }
            }
        }
        catch (Exception e)
        {
            // Deletes a partial file and reports onError; the exception is not rethrown.
            if (f.exists())
            {
                f.delete();
            }
            
            if(callback!=null){
            	callback.onError();
            }
            
            e.printStackTrace();
            
            new StringBuilder().append(flag).append("IOException====>URL is format error");
            DebugLog.print();
            new StringBuilder().append(flag).append("IO error when download file");
            DebugLog.log();
            new StringBuilder().append(flag).append("The URL is ").append(urlStr).append(";the file name ").append(f.getName());
            DebugLog.log();
        }
        finally
        {
            try
            {
                // 关闭流
                if (os != null)
                {
                    os.flush();
                    os.close();
                }
                if (is != null)
                {
                    is.close();
                }
                if (urlConn != null)
                {
                    urlConn.disconnect();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Clearing the in-flight mark here lets a later call retry the same URL.
            urlMap.remove(urlStr);
        }

        return path;
    }

}
