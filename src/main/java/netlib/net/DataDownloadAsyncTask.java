/*
 * Downloads a file from a URL into a download directory for the logged-in user and returns its
 * local path, reusing a file that already exists. getData takes the file name from the last
 * segment of the URL path and uses the shared urlMap to stop two tasks fetching the same URL at
 * once. It then opens an HTTP(S) connection, with a keystore-based SSL context for https, and
 * follows a 302 redirect by calling itself again. Finally it streams the body to disk and
 * publishes cumulative progress. The mode field decides how the start of the stream is handled
 * before the plain copy.
 */
package netlib.net;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.ByteKeyCodec;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.util.DebugLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import netlib.helper.DataServiceHelper;
import com.pridania.secretchat.framework.helper.LibIOUtil;

public class DataDownloadAsyncTask extends
		BaseDataAsyncTask {

	/**
	 * Shared by all instances: its keys are URLs being downloaded right now. An entry is removed
	 * in getData's finally block and before following a redirect.
	 */
	private static HashMap<String, String> urlMap = new HashMap<String,String>();
	/**
	 * Mode values checked in getData; any other value, such as the default 0, copies the whole
	 * body unchanged.
	 */
	private static final int  IMAGEMODE = 1;
	private static final int AUDIOMODE =2;
	private int mode;
	/**
	 * Directory prefix built from the login name prefixed with "+"; getData joins it directly to
	 * the file name from the URL, adding no separator.
	 */
	private String imagePath = null;
	
	private String url;
	/**
	 * Uses image mode, so getData drops the 10-byte prefix.
	 */
	public DataDownloadAsyncTask(Context context, String TAG,
			DataServiceHelper taskhelper, String url) {
		super(TAG, taskhelper);
		this.context = context;
		this.url = url;
		imagePath = LibIOUtil.getDowdloadImagePath(context,
				"+" + ContactDao.getLoginUser(DatabaseManager.getInstance().getDatabase()).getLoginName());
		mode = IMAGEMODE;
	}
	
	public DataDownloadAsyncTask(Context context, String TAG,
			DataServiceHelper taskhelper, String url,int mode) {
		super(TAG, taskhelper);
		this.context = context;
		this.url = url;
		imagePath = LibIOUtil.getDowdloadImagePath(context,
				"+" + ContactDao.getLoginUser(DatabaseManager.getInstance().getDatabase()).getLoginName());
		this.mode = mode;
	}
	/**
	 * Leaves mode at 0, so neither prefix branch in getData runs.
	 */
	public DataDownloadAsyncTask(String TAG,
			DataServiceHelper taskhelper, String url) {
		super(TAG, taskhelper);
		this.url = url;
		imagePath = LibIOUtil.getDowdloadImagePath(context,
				"+" + ContactDao.getLoginUser(DatabaseManager.getInstance().getDatabase()).getLoginName());
	}
	/**
	 * Opens the connection directly. When Wi-Fi is off and the preferred APN row has a non-blank
	 * proxy, it reopens through that proxy as an HTTP proxy on port 80. On any exception it falls
	 * back to a direct connection, or returns null if that fails too. The cursor is closed in
	 * every case.
	 */
	private static HttpURLConnection getDownHttpURLConnection(URL url, Context context) {
		
		HttpURLConnection conn = null;
		Cursor c = null;
		try {
			
			conn = (HttpURLConnection) url.openConnection();
			WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			boolean flag = wifi.isWifiEnabled();
			if (!flag) {
				final String PREFERRED_APN_URI = "content://telephony/carriers/preferapn";
				Uri forUri = Uri.parse(PREFERRED_APN_URI);
				c = context.getContentResolver().query(forUri, null, null, null,null);
				if (c != null) {
					if (c.moveToFirst()) { 
						String proxy = c.getString(c.getColumnIndex("proxy"));
						if (proxy != null && proxy.trim().length() > 0) {
							conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy,80)));
						}
					}
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
			try {
				conn = (HttpURLConnection) url.openConnection();
			} catch(IOException e1) {
				e1.printStackTrace();
				conn = null;
			}
		} finally {
			if (c != null) c.close();
		}
		return conn;
	}
	
	/**
	 * BigInteger is signed, so a digest whose top bit is set gives a leading '-', and leading zero
	 * bytes are dropped, so the hex length varies. If MD5 is unavailable, the input is returned
	 * unchanged.
	 */
	public static String getHash(String input) {
		String hashed = input;
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			digester.update(input.getBytes());
			hashed = new BigInteger(digester.digest()).toString(16);
		} catch (NoSuchAlgorithmException e) {
		}
		return hashed;
	}
	
	/**
	 * Returns null when LibIOUtil reports external storage unavailable. Otherwise it returns the
	 * text after the last FS in the URL path, which drops any query string; for example, the path
	 * /a/b/pic.jpg yields pic.jpg.
	 */
	private String getImagePath(String path) throws MalformedURLException {
		String imagePath = null;
		if (LibIOUtil.getExternalStorageState()) {
			URL url = new URL(path);
			path = url.getPath();
			imagePath = path.substring(path.lastIndexOf(LibIOUtil.FS) + 1);
		}
		return imagePath;
	}
	
	@Override
	protected Object getData() {
		String f = getImageFilePath(url);
		File file = new File(imagePath + f);
		// A file already on disk is returned without any network access.
		if (file.exists()) {
			return imagePath + f;
		}
		
		// Another task already holds this URL, so this one returns a Long from file.length()
		// instead of a path string.
		if (urlMap.containsKey(url)) {

			return file.length();
		} else {
			urlMap.put(url,url);
		}

		URL u;
		try {
			new StringBuilder().append(TAG).append("Image url is ").append(url);
			DebugLog.log();
			u = new URL(url);
		} catch (Exception e) {
			// A URL that cannot be parsed returns Integer 0.
			return 0;
		}
		
		int fileLen = 0;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream bos = null;
		try {
			
				conn = (HttpURLConnection) u.openConnection();
				// For https, a URL containing the staging server address uses the test keystore
				// resource, and every other URL uses the online keystore.
				if ("https".equals(u.getProtocol())) {
					SSLContext sslContext = null;
					if(url.contains("https://staging.messenger.example")){
						sslContext = HttpsHelper.getInstance(context, R.raw.test_server_keystore).getSSLContext();
					}else{
						sslContext = HttpsHelper.getInstance(context, R.raw.online_server_keystore).getSSLContext();
					}
					((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
				}
				// Asks for an uncompressed body so the content length used for progress matches
				// the bytes actually read.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setDoInput(true);

				conn.connect();
				// Any status above 300 ends the download. For 302 it clears the in-flight mark,
				// replaces url with the Location header, deletes the file and recurses, so the new
				// URL passes the same checks. Other statuses return only the bare file name f.
				if (conn.getResponseCode() > 300) {
					if (conn.getResponseCode() == 302) {
						 urlMap.remove(url);
						 url = conn.getHeaderField("location");
						 file.delete();
						 conn.disconnect();
						 return getData();
					}
				
					return f;
				}
				// This is -1 when the server sends no length, and it is passed to publishProgress
				// as is.
				fileLen = conn.getContentLength();
				is = conn.getInputStream();
				
				// createNewFile is false if the file appeared in the meantime; then nothing is
				// written, but the path is still returned.
				if (file.createNewFile()) {
					new StringBuilder().append(TAG).append("f.getAbsolutePath() = ").append(file.getAbsolutePath());
					DebugLog.log();
					bos = new FileOutputStream(file);

					int bytenum = 0;
					int newnum = 0;
					byte[] bytebuffer = new byte[256];
					// In image mode the first 10 bytes are discarded. In audio mode 35 bytes are
					// copied, and the next 32 are written through ByteKeyCodec.transform. A short
					// read here is retried until the bytes arrive.
					if(mode == IMAGEMODE)
					{
						// skip the 10-byte prefix of image files
						new DataInputStream(is).readFully(new byte[10]);
					}else if(mode == AUDIOMODE)
					{
						// copy the 35-byte header, then write the next 32 bytes transformed
						byte[] headbuffer = new byte[35];
						new DataInputStream(is).readFully(headbuffer);
						bos.write(headbuffer);
						byte[] songlenbuffer = new byte[32];
						new DataInputStream(is).readFully(songlenbuffer);
						ByteKeyCodec.init();
						bos.write(ByteKeyCodec.transform(songlenbuffer, "KEY_PLACEHOLDER"));	
					}
					// newnum counts only bytes copied in this loop, not the prefix bytes; after
					// two full reads it is 512.
					while ((bytenum = is.read(bytebuffer)) > 0) 
					{
						newnum += bytenum;
						publishProgress(newnum, fileLen);
						bos.write(bytebuffer, 0, bytenum);	
					}
				}
		} catch (MalformedURLException e) {
			new StringBuilder().append(TAG).append("URL is format error");
			DebugLog.log();
		} catch (IOException e) {
			e.printStackTrace();
			new StringBuilder().append(TAG).append("IO error when download file");
			// The partial file is deleted, but the method still returns the path at the end.
			file.delete();
			DebugLog.log();
			new StringBuilder().append(TAG).append("The URL is ").append(url).append(";the file name ")
					.append(file.getName());
			DebugLog.log();
		} finally {
			try {
				if (bos != null) {
					bos.flush();
					bos.close();
				}
				if (is != null)
					is.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			urlMap.remove(url);
		}
		return imagePath + f;
	}
	
	

	/**
	 * Turns a malformed URL into a null name instead of an exception, then creates directories for
	 * that name through LibIOUtil.
	 */
	public String getImageFilePath(String path) {
		String f = null;
		try {
			f = getImagePath(path);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		LibIOUtil.makeDirs(f);
		return f;
	}
}
