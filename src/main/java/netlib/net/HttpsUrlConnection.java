/*
 * Sends a form-encoded POST over HTTP or HTTPS and returns the reply body as text, or a numeric
 * string code on failure. getHttpsContent adds token and language to the caller's params, builds
 * the body, and sets timeouts and device headers. For https it applies the HttpsHelper socket
 * factory, then reads the reply through convertStreamToJson, unwrapping gzip. writeContactsToFile
 * separately appends text to a file.
 */
package netlib.net;

import android.content.Context;

import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.LanguageUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import netlib.util.AppUtil;
import netlib.util.PhoneConnectionUtil;
import netlib.util.PhoneUtil;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpsUrlConnection {
	private final static String TAG = "HttpsUrlConnection";
	/**
	 * 连接服务器超时时间
	 */
	private final static int SET_CONNECTION_TIMEOUT = 10000;
	/**
	 * 数据读取等待的超时时间
	 */
	private final static int SET_SOCKET_TIMEOUT = 100000;

	/**
	 * Joins the stream's lines, each followed by one newline, so CRLF endings become a single
	 * newline; on an IOException mid-read the text read so far is returned. The stream is closed
	 * here.
	 */
	public static String convertStreamToJson(InputStream is) {
		BufferedReader reader = null;
		reader = new BufferedReader(new InputStreamReader(is), 8192);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			DebugLog.log();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		new StringBuilder("HttpsUrlConnection>>>>>>>response=").append(sb.toString());
		DebugLog.log();
		return sb.toString();
	}

	public static String getHttpsContent(Context context, String url, Map<String, String> params, int pos) {
		// No network means no request is made; the same general failure code is also used for a
		// non-success status and for most I/O errors.
		if (!PhoneConnectionUtil.isNetworkAvailable(context)) {
			return "100006";
		}
		// params must be non-null and mutable: token, when non-empty, and language are written
		// into the caller's own map.
		String token = AccountUtil.getToken(context);
		if (token != null && !token.equals("")) {
			params.put("token", token);
		}
		params.put("language", LanguageUtil.getLanguage(context));

		String strResult = "";
		HttpURLConnection connection = null;
		try {
			SSLContext sslCtx = HttpsHelper.getInstance(context, pos).getSSLContext();
			StringBuilder postString = new StringBuilder("");
			if (!params.isEmpty()) {
				// Entries with a null key or value are skipped, and only values are URL-encoded.
				// For token=abc and language=en this builds token=abc&language=en& in map
				// iteration order, and the trailing ampersand is then removed.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (entry.getKey() != null && entry.getValue() != null) {
						 postString.append(entry.getKey()).append('=');
						 postString.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
					}
				}
				 postString.deleteCharAt(postString.length() - 1);
			}

			new StringBuilder("HttpsUrlConnectionrequest url=").append(url).append(postString.toString());
			DebugLog.log();
			new StringBuilder("request url=========>=").append(url).append(postString.toString());
			DebugLog.logRequest();
			// These bytes both set Content-Length and form the written body, so the two agree.
			byte[] mData = postString.toString().getBytes();
			URL reqUrl = new URL(url);
			connection = (HttpURLConnection) reqUrl.openConnection();
			// 启动HTTPS验证
			if (reqUrl.getProtocol() != null && "https".equals(reqUrl.getProtocol())) {
				HttpsURLConnection httpsConn = (HttpsURLConnection) connection;
				SSLSocketFactory sslSocket = sslCtx.getSocketFactory();
				httpsConn.setSSLSocketFactory(sslSocket);
			}
			// 设定 链接超时时间
			connection.setConnectTimeout(SET_CONNECTION_TIMEOUT);
			// 设置读取超时时间
			connection.setReadTimeout(SET_SOCKET_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Length", String.valueOf(mData.length));
			connection.setRequestProperty("Device-Name", PhoneUtil.getPhoneType());//设备机型
			connection.setRequestProperty("Sdk-Version", PhoneUtil.getSDKVersionName());//设备系统版本
			connection.setRequestProperty("Device-Id", PhoneUtil.getIMEI(context));//设备id
			connection.setRequestProperty("App-Version", AppUtil.getVersionName(context));//APP版本号
			connection.setRequestProperty("Device-OS", "Android");//系统平台
			// URLs on the test host are tagged Beta, and all others are tagged formal.
			if (url.contains(".test.pridania.")) {
				connection.setRequestProperty("App-VersionName", "Beta");//APP版本类型
			} else {
				connection.setRequestProperty("App-VersionName", "formal");//APP版本类型
			}

			OutputStream os = connection.getOutputStream();
			os.write(mData);
			os.flush();
			os.close();
			//连接正常
			if (connection.getResponseCode() <= 300) {
				InputStream in = connection.getInputStream();
				// Because the request sets Accept-Encoding itself, a gzip reply is unwrapped here
				// before decoding.
				if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
					in = new GZIPInputStream(in);
				}
				strResult = convertStreamToJson(in);
			} else {//连接异常
				return "100006";
			}
		} catch (ProtocolException e) {
			e.printStackTrace();
			return "100006";
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "100006";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "100006";
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return "100006";
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			return "100001";
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return "100001";
		} catch (IOException e) {
			e.printStackTrace();
			return "100006";
		} finally {
			// Runs on every path, including the early returns, so each connection is released.
			if (connection != null)
				connection.disconnect();
		}

		return strResult;
	}
	/**
	 * 保存到文件
	 */
	protected static void writeContactsToFile(String data, File file)
	{
		FileWriter fileWriter = null;
		try
		{
			// Append mode: each call adds data to the end of the file rather than replacing it.
			fileWriter = new FileWriter(file,true);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.append(data);
			bufferedWriter.close();
			fileWriter.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}


}
