package netlib.net;

import android.os.Handler;

import com.pridania.secretchat.crypto.ByteKeyCodec;
import com.pridania.secretchat.framework.helper.LibIOUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts the text fields and files of UploadEncryptFileUtil.excute as multipart/form-data (boundary
 * "*****"). Each file goes in the upload format of UploadFileAsyncTask: its first 5 bytes as they
 * are, the next 10 as ByteKeyCodec text, then the rest. Reports UPDATE, then SUCCESS with the
 * reply or FAIL, to the handler.
 */
class UploadTask implements Runnable {

	private static final String BOUNDARY = "*****";
	private static final int CONNECT_TIMEOUT = 4000;
	private static final int READ_TIMEOUT = 60 * 1000;

	private final UploadEncryptFileUtil util;
	private final String serverUrl;
	private final Map<String, String> fileMap;
	private final Handler handler;
	private final Map<String, String> paramMap;

	UploadTask(UploadEncryptFileUtil util, String serverUrl, Map<String, String> fileMap, Handler handler,
			Map<String, String> paramMap) {
		this.util = util;
		this.serverUrl = serverUrl;
		this.fileMap = fileMap;
		this.handler = handler;
		this.paramMap = paramMap;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = HttpClientUtil.getNewHttpURLConnection(new URL(serverUrl), util.context);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setChunkedStreamingMode(0);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
			if (paramMap != null) {
				for (Map.Entry<String, String> entry : paramMap.entrySet()) {
					ds.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			long total = 0;
			long sent = 0;
			if (fileMap != null) {
				for (String path : fileMap.values()) {
					total += new File(path).length();
				}
				for (Map.Entry<String, String> entry : fileMap.entrySet()) {
					File file = new File(entry.getValue());
					ds.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8"));
					sent = writeFile(ds, file, sent, total);
					ds.writeBytes("\r\n");
				}
			}
			ds.writeBytes("--" + BOUNDARY + "--\r\n");
			ds.flush();
			ds.close();
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				String result = LibIOUtil.convertStreamToJson(is);
				is.close();
				handler.obtainMessage(UploadProgressCallback.SUCCESS, result).sendToTarget();
				return;
			}
			handler.obtainMessage(UploadProgressCallback.FAIL, "upload fail").sendToTarget();
		} catch (Exception e) {
			handler.obtainMessage(UploadProgressCallback.FAIL, String.valueOf(e.getMessage())).sendToTarget();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private long writeFile(DataOutputStream ds, File file, long sent, long total) throws Exception {
		FileInputStream in = new FileInputStream(file);
		try {
			{
				byte[] head = new byte[5];
				int n = in.read(head);
				if (n > 0) {
					ds.write(head, 0, n);
					sent += n;
				}
				byte[] scrambled = new byte[10];
				n = in.read(scrambled);
				if (n > 0) {
					byte[] part = new byte[n];
					System.arraycopy(scrambled, 0, part, 0, n);
					ByteKeyCodec.init();
					ds.write(ByteKeyCodec.encode(part, "ENCODE_KEY_PLACEHOLDER").getBytes());
					sent += n;
				}
			}
			byte[] buffer = new byte[10240];
			int read;
			while ((read = in.read(buffer)) > 0) {
				ds.write(buffer, 0, read);
				sent += read;
				if (total > 0) {
					handler.obtainMessage(UploadProgressCallback.UPDATE, (int) (100 * sent / total), 0).sendToTarget();
				}
			}
		} finally {
			in.close();
		}
		return sent;
	}
}
