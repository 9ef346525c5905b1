/*
 * Moves files between this device and the server. Downto and recoverFile download, uploadFile and
 * uploadFileBeifen post a file's bytes from a given offset, and the other methods format sizes,
 * copy or write local files and parse server JSON. recoverFile is the resume path: it picks a byte
 * offset from what already exists locally and registers the file id in the shared resumeList. It
 * then downloads on a pooled thread into a staging file, and on the calling thread's Looper copies
 * or unzips the result into the memo folder. Clearing resumeList before a queued task starts makes
 * that task skip its download.
 */
package com.pridania.secretchat.framework.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pridania.secretchat.service.prefs.LoginPrefs;
import com.pridania.secretchat.service.prefs.UploadUrlPrefs;
import com.pridania.secretchat.service.model.HttpUploadModel;
import com.pridania.secretchat.service.model.NetFileModel;
import com.pridania.secretchat.ui.util.LogUtil2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadUtil {

	public static final int jd = 100;

	/**
	 * File ids queued by recoverFile; a download task runs only if its id is still here when it
	 * starts. In this class ids are added, and removed only by clearResumeList.
	 */
	public static List<String> resumeList = new ArrayList<String>();

	/**
	 * 文件下载
	 * @param urlStr 下载地址
	 * @param path 文件保存地址
	 * @param handler 下载进度回调
	 */
	public static void Downto(final String urlStr, final String path, final Handler handler){
		// Runs on a new thread and reports through handler: what=2 for each chunk, with arg1
		// holding that chunk's byte count (up to 1024); what=1 after both streams close; what=0 on
		// any exception. Any file already at path is deleted first, so the new bytes never mix
		// with an earlier file.
		new Thread(new Runnable() {

			@Override
			public void run() {
				File file = new File(path);
				if(file.exists())
					file.delete();
				try {
					URL url;
					url = new URL(urlStr);
					URLConnection conn = url.openConnection();
					conn.getContentLength();
					InputStream input = conn.getInputStream();
					byte[] data=new byte[1024];
					OutputStream output = new FileOutputStream(path);
					int total=0;
					for(int count=0;(count = input.read(data))!=-1;){
						total+=count;
						output.write(data,0,count);
						Message msg = Message.obtain();
						msg.arg1 = count;
						msg.what = 2;
						handler.sendMessage(msg);
					}
					output.close();
					input.close();
					handler.sendEmptyMessage(1);

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Gives MB when the size is above 1 MiB and KB otherwise, dividing by powers of 1024 and
	 * rounding up at two decimals. Example: 1572864 gives 1.5MB; exactly 1048576 gives 1.0, which
	 * is not above 1, so it falls through to 1024.0KB; 1500 gives 1.46484, which rounds up to
	 * 1.47KB.
	 */
	public static String bytes2kb(long bytes){
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal megabyte = new BigDecimal(1024*1024);
		float returnValue = filesize.divide(megabyte, 2 , BigDecimal.ROUND_UP).floatValue();
		if (returnValue > 1)
			return (returnValue + "MB");
		BigDecimal kilobyte = new BigDecimal(1024);
		returnValue = filesize.divide(kilobyte, 2 , BigDecimal.ROUND_UP).floatValue();
		return (returnValue + "KB");
	}

	/**
	 * Same conversion for a decimal string; a non-numeric string makes the BigDecimal constructor
	 * throw NumberFormatException.
	 */
	public static String bytes2kb(String bytes){
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal megabyte = new BigDecimal(1024*1024);
		float returnValue = filesize.divide(megabyte, 2 , BigDecimal.ROUND_UP).floatValue();
		if (returnValue > 1)
			return (returnValue + "MB");
		BigDecimal kilobyte = new BigDecimal(1024);
		returnValue = filesize.divide(kilobyte, 2 , BigDecimal.ROUND_UP).floatValue();
		return (returnValue + "KB");
	}

	/**
	 * 清空待续传列表
	 */
	public static void clearResumeList() {
		// recoverFile tasks still waiting in the pool then find their id missing and return
		// without downloading.
		resumeList.clear();
	}

	public static void clearZip(Context context,String userId) {
		// listFiles returns only direct entries, and File.delete fails on a non-empty
		// subdirectory, so such folders stay.
		File[] file = new File(LibIOUtil.getZipPath(context, userId)).listFiles();//读取该文件夹下的所有文件
		for (File f : file) {
			f.delete();
		}
	}

	/**
	 * Byte copy that overwrites newPath. If oldPath is missing it only logs, and any I/O error is
	 * printed and swallowed, so callers cannot tell success from failure.
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}else{
				LogUtil2.logDebug("原文件不存在");
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	public static int getFileType(String fileName) {
		// The extension runs from the last dot, so the name must contain one: without it
		// lastIndexOf gives -1 and substring throws. Checks use endsWith on that suffix, so
		// ".gzip" also maps to 0, and ".DOCX" is lowercased and maps to 1. Spreadsheets map to 2
		// and slides to 3.
		String fileType = fileName.substring(
				fileName.lastIndexOf("."), fileName.length())
				.toLowerCase();
		if (fileType.endsWith("zip")) {
			return 0;
		} else if (fileType.endsWith("doc") || fileType.endsWith("docx")) {
			return 1;
		} else if (fileType.endsWith("ppt") || fileType.endsWith("pptx")) {
			return 3;
		} else if (fileType.endsWith("xls") || fileType.endsWith("xlsx")) {
			return 2;
		} else if (fileType.endsWith("pdf")) {
			return 4;
		} else {
			return 5;
		}
	}

	/**
	 * Reads with readLine, which drops line breaks, so a file holding "a" and "b" on two lines
	 * returns "ab". A missing file returns an empty string.
	 */
	public static String getFilenews(File file) {
		if (file.exists()) {
			FileReader fr = null;
			try {
				fr = new FileReader(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			BufferedReader br = new BufferedReader(fr);
			String line = "";
			StringBuffer sb = new StringBuffer();
			try {
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				line = sb.toString();
				br.close();
				fr.close();
				return line;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Builds one NetFileModel per element of the "data" array. time_end is read with getString, so
	 * an element lacking it throws; the catch then returns the entries built before it. The other
	 * fields use optString and default to an empty string.
	 */
	public static List<NetFileModel> getListData(String json) {

		List<NetFileModel> list = new ArrayList<NetFileModel>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray result = jsonObject.getJSONArray("data");
			for (int i = 0; i < result.length(); i++)//遍历数组
			{
				JSONObject jsonGroupInfo = result.getJSONObject(i);
				NetFileModel data = new NetFileModel();
				data.setName(jsonGroupInfo.optString("filename"));
				data.setFile_id(jsonGroupInfo.optString("file_id"));
				data.setTime_end(jsonGroupInfo.getString("time_end"));
				data.setUrl(jsonGroupInfo.optString("url"));
				data.setFile_size(jsonGroupInfo.optString("file_size"));
				data.setTime_add(jsonGroupInfo.optString("time_add"));
				String user_id_from = jsonGroupInfo.optString("user_id_from");
				if (user_id_from != null) {
					data.setUser_id_from(user_id_from);
				} else {
					data.setUser_id_from("");
				}
				list.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns null for null input. Only the first element of "data" is read. status is stored
	 * whenever it is present; is_ok and size are stored only when status equals "ok". A parse
	 * error returns whatever was put before it, possibly an empty map.
	 */
	public static Map<String, String> getMap(String json) {
		if (json == null)
			return null;
		Map<String, String> returnVal = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray result = jsonObject.getJSONArray("data");
			JSONObject jsonGroupInfo = result.getJSONObject(0);
			String status = jsonGroupInfo.getString("status");
			returnVal.put("status", status);
			if (status.equals("ok")) {
				String is_ok = jsonGroupInfo.getString("is_ok");
				String size = jsonGroupInfo.getString("size");
				returnVal.put("is_ok", is_ok);
				returnVal.put("size", size);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnVal;
	}

	/**
	 * Writes data as text to filepath + name + ".zip", using the current time formatted as
	 * yyyyMMddHHmm when filename is null or empty. filepath is concatenated directly, so it must
	 * end with a separator. FileWriter truncates any existing file.
	 */
	public static void memoFile(String data, String filename,
	                            String filepath, String uploadUrl, Context context) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
			long timeStamp = System.currentTimeMillis();
			File element = null;
			if (filename == null || "".equals(filename)) {
				element = new File(filepath
						+ sDateFormat.format(timeStamp) + ".zip");
			} else {
				element = new File(filepath + filename + ".zip");
			}
			if (!element.exists()) {
				element.createNewFile();
			}
			FileWriter fileWriter = new FileWriter(element);
			BufferedWriter bw = new BufferedWriter(fileWriter);
			bw.write(data);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil2.logDebug(e.toString());
		}
	}

	/**
	 * 文件续传
	 */
	public static void recoverFile(final NetFileModel netFile,
	                               final Context context, final String userId) {
		// Bound to the calling thread's Looper, so this must be called on a thread that has one;
		// the copy or unzip after the download runs there.
		final Handler handler = new Handler();
		final String path = LibIOUtil.getMemoPath(context,
				userId);
		String name = netFile.getFile_id();
		// localFileCopy is the final location under the memo path, inside a folder named by the
		// file id, or by the id plus ".zip" for zip names. fileupload is the staging download
		// under the up-memo path.
		final File localFileCopy;
		if (netFile.getName().endsWith("zip")) {
			localFileCopy = new File(path + netFile.getFile_id() + ".zip"
					+ "/" + netFile.getName());
		} else {
			localFileCopy = new File(path + netFile.getFile_id() + "/"
					+ netFile.getName());
			LogUtil2.logDebug("======filepath==" + localFileCopy.getPath());
		}
		String downloadfilepath = LibIOUtil.getUpMemoPath(
				context, userId);

		final File fileupload = new File(downloadfilepath
				+ netFile.getName());
		// Canonical containment checks reject names that resolve outside their base folders, such
		// as a name containing "../", before anything is created or fetched.
		if (!isInside(path, new File(path + netFile.getFile_id()))
				|| !isInside(path, localFileCopy)
				|| !isInside(downloadfilepath, fileupload)) {
			LogUtil2.logDebug("======invalid file name==" + netFile.getName());
			return;
		}
		// Offset sent to the server: the full reported size when the final copy already exists,
		// otherwise the staging file's current length. Example: a 40960-byte staging file gives
		// range=40960, and the new bytes append after those 40960.
		long range = 0;
		if (localFileCopy.exists()) {
			range = Long.parseLong(netFile.getFile_size());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

				}
			}, 100);
		} else {
			if (fileupload.exists())
				range = fileupload.length();
		}
		final long resumeOffset = range;
		final String uploadUrl = UploadUrlPrefs.getUploadUrl(context) + "command=downloadFile"
				+ "&token=" + LoginPrefs.getToken(context) + "&" + "fileId="
				+ name + "&range=" + range;

		// Registered before submission so the task's check at start finds it; a clearResumeList
		// call in between cancels the task.
		resumeList.add(netFile.getFile_id());
		ExecutorService exeServiceDown = ThreadUtil.getInstance(context).getFixedThreadPoolDown();
		// 执行下载的线程
		exeServiceDown.execute(new Runnable() {
			@Override
			public void run() {
				InputStream in = null;
				FileOutputStream out = null;
				if (resumeList.contains(netFile.getFile_id())) {
					try {
						long currentPos = resumeOffset;
						if (!fileupload.exists()){
							fileupload.createNewFile();
							fileupload.setWritable(true);
						}
						URL url = new URL(uploadUrl);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						HttpUploadModel model = new HttpUploadModel();
						conn.setConnectTimeout(30 * 1000);
						in = conn.getInputStream();
						byte[] buff = new byte[1024];
						int len = -1;
						// Append mode keeps the bytes already staged, matching the range offset in
						// the URL.
						out = new FileOutputStream(fileupload, true);
						while ((len = in.read(buff)) != -1) {
							out.write(buff, 0, len);
							currentPos = currentPos + len;
							// When the model reports isupload, the SocketException jumps to the
							// silent catch, ending the download and leaving the partial staging
							// file for a later resume.
							if (model.isupload()) {
								throw new SocketException();
							}
						}

						out.close();
						in.close();

						// Reached only after the whole stream was read without an exception.
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Non-zip files are copied into the file id folder; zip files are
								// extracted into the folder named id plus ".zip". The staging file
								// is deleted after the copy, or after a successful extraction.
								if (!netFile.getName().endsWith("zip")) {
									new File(path + netFile.getFile_id()).mkdirs();
									copyFile(
											fileupload.getPath(),
											localFileCopy.getPath());
									fileupload.delete();
								} else {
									try {
										String strUrl = netFile.getFile_id() + ".zip";
										new File(path + strUrl).mkdirs();
										ZipControl.readByApacheZipFile(fileupload.getPath(), path + strUrl);

										fileupload.delete();
									} catch (IOException e) {
										e.printStackTrace();
									}

								}
							}
						});

					} catch (SocketException e) {

					} catch (Exception e) {

					} finally {
						// Closes streams left open when an exception skipped the normal close.
						if (out != null) {
							try {
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (in != null) {
							try {
								in.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				}
			}
		});
	}

	/**
	 * True only when the file's canonical path lies strictly under base. The separator is appended
	 * so that base /a/b does not accept /a/bc/x, and base itself does not count as inside. A
	 * failure to resolve either path returns false.
	 */
	private static boolean isInside(String base, File file) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Post方式请求服务器
	 */
	public static String requestString(String url) {
		// POSTs with no body. It returns the response lines joined without line breaks, an empty
		// string for an empty body, or null on any error, including timeouts (5 s read, 10 s
		// connect).
		String result = null;
		InputStream in = null;
		BufferedReader reader = null;

		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setReadTimeout(5000);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "application/octet-stream");

			/*
			 * 获取响应的输入流对象
			 */
			in = conn.getInputStream();
			/*
			 * 创建BufferedReader对象
			 */
			reader = new BufferedReader(new InputStreamReader(in, "utf-8"));

			/*
			 * 读取服务器返回信息
			 */
			result = "";
			String line = null;
			while ((line = reader.readLine()) != null) {
				result += line;
			}

			reader.close();
			reader = null;
			in.close();
			in = null;
		} catch (Exception e) {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				in = null;
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				reader = null;
			}
			LogUtil2.logDebug("返回字符串＝＝＝" + e.toString());
			result = null;
		}

		return result;
	}

	/**
	 * Overwrites element with data as text; errors are logged and swallowed.
	 */
	public static void saveTimePart(File element, String data) {
		try {
			FileWriter fileWriter = new FileWriter(element);
			BufferedWriter bw = new BufferedWriter(fileWriter);
			bw.write(data);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil2.logDebug(e.toString());
		}
	}

	/**
	 * 上传文件到服务器（断点续传）
	 */
	public static String uploadFile(String urlStr, String filename, long fileSize) {
		// Posts the bytes of filename from offset fileSize to the end as the request body, then
		// returns the reply. Example: a 10000-byte file with fileSize 4096 sends 5904 bytes. Any
		// exception returns null.
		String result = null;
		HttpURLConnection conn;
		DataOutputStream dos;

		try {
			// 以读写方式打开目录文件
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setReadTimeout(10 * 1000);
			conn.setConnectTimeout(20 * 1000);
			/*
			 * 设置传送的method=POST
			 */
			conn.setRequestMethod("POST");
			/*
			 * setRequestProperty
			 */
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			/*
			 * 设置DataOutputStream
			 */
			dos = new DataOutputStream(conn.getOutputStream());
			File beFile = new File(filename);
			RandomAccessFile raf = new RandomAccessFile(beFile, "rw");
			byte[] bytes;
			int len = 0;
			long total = 0;

			raf.seek(fileSize);
			bytes = new byte[1024 * 4];
			while ((len = raf.read(bytes)) != -1) {
				dos.write(bytes, 0, len);
				total = total + len;

			}
			raf.close();
			raf = null;
			dos.flush();
			InputStream l_urlStream;
			/*
			 * 往服务器端写内容 也对呀。这时候才开始对服务器文件进行操作
			 */
			bytes = null;

			// The request completes only once the response is read. Each reply byte is cast to a
			// char, so only single-byte text comes back intact.
			l_urlStream = conn.getInputStream();
			StringBuffer b = new StringBuffer();
			;
			int ch;
			/*
			* 读取服务器返回结果
			*/
			while ((ch = l_urlStream.read()) != -1) {
				b.append((char) ch);
			}
			dos.close();
			l_urlStream = null;
			result = b.toString();
		} catch (Exception e) {
			return null;
		}
		return result;
	}

	/**
	 * 上传文件到服务器（断点续传）
	 */
	public static String uploadFileBeifen(String urlStr, String filename, long fileSize, long fileLength) {
		// Same resumable upload, except that the file is opened read-only, the stream is flushed
		// after each 4 KB chunk, and sending stops when the model reports isupload.
		String result = null;
		HttpURLConnection conn;
		DataOutputStream dos;
		HttpUploadModel model = null;

		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			model = new HttpUploadModel();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setReadTimeout(10 * 1000);
			conn.setConnectTimeout(20 * 1000);
			/*
			 * 设置传送的method=POST
			 */
			conn.setRequestMethod("POST");
			/*
			 * setRequestProperty
			 */
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			/*
			 * 设置DataOutputStream
			 */
			dos = new DataOutputStream(conn.getOutputStream());
			File beFile = new File(filename);
			RandomAccessFile raf = new RandomAccessFile(beFile, "r");
			byte[] bytes;
			int len = 0;
			final long total = raf.length();

			raf.seek(fileSize);
			bytes = new byte[1024 * 4];
			while ((len = raf.read(bytes)) != -1) {
				// Checked before each write, so after a stop fileSize holds the offset of the
				// first unsent byte.
				if (model.isupload()) {
					break;
				}

				dos.write(bytes, 0, len);
				fileSize = fileSize + len;
				try {
					dos.flush();
				} catch (Exception flushE) {
				}

			}
			raf.close();
			raf = null;
			dos.flush();
			final long time = System.currentTimeMillis();
			InputStream l_urlStream;
			/*
			 * 往服务器端写内容 也对呀。这时候才开始对服务器文件进行操作
			 */
			bytes = null;

			l_urlStream = conn.getInputStream();
			StringBuffer b = new StringBuffer();
			;
			int ch;
			/*
			* 读取服务器返回结果
			*/
			while ((ch = l_urlStream.read()) != -1) {
				b.append((char) ch);
			}
			dos.close();
			l_urlStream = null;
			result = b.toString();
		} catch (Exception e) {
			return null;
		}
		// A stopped upload that still got a server reply returns "resume" instead of the reply;
		// errors still return null.
		if (result != null) {
			if (model.isupload()) {
				return "resume";
			}
		}
		return result;

	}
}
