/*
 * Sends a multipart/form-data POST in the background. The parts go in this order: the form fields
 * from paramMap, then one text part per entry of the file map carrying the file's name, then one
 * part per file with its bytes, and finally a closing boundary. Progress travels from
 * doInBackground through publishProgress to onProgressUpdate and on to the helper's onUploading.
 * The outcome reaches the helper only through Success or Fail, because the task's own result
 * string is always empty. Every helper call is skipped when no helper was given.
 */
package netlib.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pridania.secretchat.crypto.ByteKeyCodec;
import com.pridania.secretchat.ui.util.DebugLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.pridania.secretchat.framework.helper.LibIOUtil;
import netlib.util.PhoneConnectionUtil;

public class UploadFileAsyncTask extends AsyncTask<Object, Integer, String> {

	private static final int SET_CONNECTION_TIMEOUT = 10 * 1000;
	private static final int SET_SOCKET_TIMEOUT = 20 * 1000;
	private FileUploadHelper helper;
	private String actionUrl;
	private Map<String, String> paramMap;
	/**
	 * 上传的文件
	 */
	private Map<String, String> map;
	private Context context;
	private String TAG = this.getClass().getName();

	/**
	 * paramMap and fileKeyValueMap must be non-null, since doInBackground calls size() on both; an
	 * empty paramMap simply writes no field parts.
	 */
	public UploadFileAsyncTask(Context context, String actionUrl,
			Map<String, String> paramMap, Map<String, String> fileKeyValueMap,
			FileUploadHelper uploadHelper) {
		super();
		this.actionUrl = actionUrl;
		this.paramMap = paramMap;
		this.map = fileKeyValueMap;
		this.helper = uploadHelper;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		if (helper != null) {
			helper.onPreExecute();
		}
	}

	@Override
	protected String doInBackground(Object... params) {
		String result = "";
		StringBuilder sb = null;
		InputStream is = null;
		DataOutputStream ds = null;
		HttpURLConnection conn = null;
		FileInputStream fStream = null;
		// bytes written so far, counted over all files
		long bytesRead = 0;
		long totalSize = 0;
DebugLog.start();
		if (PhoneConnectionUtil.isNetworkAvailable(context)) {

			try {
				URL url = new URL(actionUrl);
				conn = HttpClientUtil.getNewHttpURLConnection(url,context);
				
                // Chunked streaming has to be set before getOutputStream; it sends the body in 128
                // KB chunks without buffering it whole or knowing its length in advance.
                conn.setChunkedStreamingMode(128 * 1024);// 128K ;chunkLength
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setConnectTimeout(SET_CONNECTION_TIMEOUT);
				conn.setReadTimeout(SET_SOCKET_TIMEOUT);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset",
						"UTF-8");
				// The boundary "*****" must match every "--*****" delimiter written below and the
				// closing "--*****--" line.
				conn.setRequestProperty("Content-Type",
						"multipart/form-data;name=\"f\"; boundary=" + "*****");

				ds = new DataOutputStream(conn.getOutputStream());
				// Each field becomes one part: a delimiter line, a Content-Disposition header, a
				// blank line, the value and a CRLF.
				if (paramMap.size() != 0) {
					sb = new StringBuilder();
					for (Map.Entry<String, String> entry : paramMap.entrySet()) {
						sb.append("--").append("*****")
								.append("\r\n");
						sb.append(
								"Content-Disposition: form-data; name=\""
										+ entry.getKey() + "\"\r\n\r\n")
								.append(entry.getValue());
						sb.append("\r\n");
					}
					ds.write(sb.toString().getBytes());
				}
				/**
				 * 获取上传文件，转换成字节数组
				 */
				if (map.size() == 0) {
					// With an empty file map, Fail is reported, but no closing boundary is written
					// and no response is read; the finally block still closes everything.
					if (helper != null) {
						helper.Fail("文件为空");
					}
				} else {
					// paramList records the keys in this loop's order, so the second loop writes
					// the file parts in the same order.
					List<String> paramList = new ArrayList<String>();
					for (String k : map.keySet()) {
						paramList.add(k);
						String fileName = "";
						// A path without LibIOUtil.FS leaves fileName empty; with a separator of
						// "/", the path "/sdcard/a.txt" gives "a.txt".
						if (map.get(k) != null
								&& map.get(k).lastIndexOf(LibIOUtil.FS) >= 0) {
							fileName = map.get(k).substring(
									map.get(k).lastIndexOf(LibIOUtil.FS) + 1);
						}

						sb = new StringBuilder();
						sb.append("--")
								.append("*****").append("\r\n");
						sb.append(
								"Content-Disposition: form-data; type=\"file\";name=\"")
								.append(k)
								.append("\";multiple=\"multiple\";filename=\"")
								.append(fileName).append("\"")
								.append("\r\n");
						sb.append("Content-Type: text/plain; charset=").append(
								"UTF-8").append("\r\n");
						sb.append("\r\n");
						// The body of this text part is only the file name, not the file's
						// contents.
						sb.append(fileName).append("\r\n");
						ds.write(sb.toString().getBytes());
					}

					// This second pass writes the actual file contents, each in its own part.
					for (int i = 0; i < paramList.size(); i++) {
						String fullName = map.get(paramList.get(i));

						String fileName = "";
						if (fullName != null
								&& fullName.lastIndexOf(LibIOUtil.FS) >= 0) {
							fileName = fullName.substring(fullName
									.lastIndexOf(LibIOUtil.FS) + 1);
						}

						/**
						 * 处理文件上传的表头
						 */
						sb = new StringBuilder();
						sb.append("--")
								.append("*****").append("\r\n");
						sb.append(
								"Content-Disposition: form-data; name=\""
										+ paramList.get(i) + "\"; filename=\""
										+ fileName + "\"").append("\r\n");
						sb.append(
								"Content-Type: application/octet-stream; charset="
										+ "UTF-8").append("\r\n");
						sb.append("\r\n"); // 这里一定要有
						ds.write(sb.toString().getBytes());

						/**
						 * 上传文件
						 */
						File file = new File(fullName);
						/**
						 * 进度条
						 */
						totalSize = file.length();

						fStream = new FileInputStream(file);
						int read_size = 0;
						// The buffer is sized once, from available() capped at 10240 bytes.
						read_size = Math.min(fStream.available(),
								10240);
						byte[] buffer = new byte[read_size];

						
						// The first 5 bytes are copied unchanged. The next 10 are passed through
						// ByteKeyCodec.encode and written as the bytes of the returned string, so
						// the part body is not a byte-for-byte copy of the file.
						byte[] b = new byte[5];
						fStream.read(b);
						ds.write(b, 0, 5);
						
						ByteKeyCodec.init();
						
						byte[] tmpBuffrt = new byte[10];
						fStream.read(tmpBuffrt);
						byte[] tmpCodeBuff = ByteKeyCodec.encode(tmpBuffrt, "ENCODE_KEY_PLACEHOLDER").getBytes();
						DebugLog.stop();
						ds.write(tmpCodeBuff, 0, tmpCodeBuff.length);

						
						
						// Each write uses the count read() returned, which is held in read_size
						// for the body of the loop.
						while ((read_size = fStream.read(buffer, 0, read_size)) > 0) {
							
DebugLog.start();
							ds.write(buffer, 0, read_size);
							// bytesRead counts only bytes copied in this loop, not the 15 read
							// above. For example, 5120 bytes copied of a 20480-byte file gives
							// 100*5120/20480 = 25.
							bytesRead += read_size;
							// An interrupt during this pause lands in the InterruptedException
							// handler and reports Fail.
							Thread.sleep(10);
							publishProgress((int) (100 * bytesRead / totalSize),
									(int) bytesRead);

							// 下次写入大小
							read_size = Math.min(fStream.available(),
									10240);
						}
						// This CRLF ends the file's part before the next delimiter or the closing
						// boundary.
						ds.writeBytes("\r\n");
						fStream.close();

					}

					/**
					 * 最后的row_data，每一次上传都是必须的，用来表示上传结束
					 */
					ds.writeBytes("--" + "*****"
							+ "--" + "\r\n");
					ds.flush();

					// Reports 100 once the whole body, including the closing boundary, has been
					// written.
					publishProgress(100, (int) bytesRead);

					// getResponseCode completes the request; success needs both status 200 and a
					// non-empty converted body.
					int res = conn.getResponseCode();
					if (res == 200) {
						is = conn.getInputStream();
						result = LibIOUtil.convertStreamToJson(is);
DebugLog.stop();
						if (TextUtils.isEmpty(result)) {
							if (helper != null) {
								helper.Fail("upload fail");
							}
						} else {
							if (helper != null) {
								helper.Success(result);
							}
						}

					} else {
						if (helper != null) {
							helper.Fail("upload fail");
						}

					}

				}
			} catch (MalformedURLException e) {
				// Every failure path prints the trace and reports the same "upload fail" message,
				// so the helper cannot tell the causes apart.
				e.printStackTrace();
				if (helper != null) {
					helper.Fail("upload fail");
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (helper != null) {
					helper.Fail("upload fail");
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				if (helper != null) {
					helper.Fail("upload fail");
				}
			} finally {
				// Runs on every path; an IOException while closing skips the remaining closes and
				// is only printed.
				try {
					if (is != null)
						is.close();
					if (fStream != null)
						fStream.close();
					if (ds != null) {
						ds.flush();
						ds.close();
					}
					if (conn != null) {
						conn.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		} else {
DebugLog.stop();
			if (helper != null) {
				helper.Fail("connnect fail");
			}
		}

		// The return value is always empty; results are delivered only through the helper.
		return "";
	}

	@Override
	protected void onPostExecute(String result) {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Only the percentage in values[0] is forwarded; the byte count in values[1] is dropped.
		if (helper != null) {
			helper.onUploading(values[0]);
		}
	}

	/**
	 * Callbacks through which the task reports its start, progress percentage, server response
	 * text and failure messages.
	 */
	public interface FileUploadHelper {
		
		public void Success(String result);
		public void Fail(String error);
		public void onUploading(int process);
		public void onPreExecute();
		
	}
}
