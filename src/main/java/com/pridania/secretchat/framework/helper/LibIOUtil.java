package com.pridania.secretchat.framework.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;

import netlib.util.AppUtil;

@SuppressLint("UseValueOf")
public class LibIOUtil {
	
	public static final String METALK = "metalk";

	private static final String upload = "upload";

	public static final String FS = File.separator;
	
	public static final String DOWNLOAD = "data";
	
	public static final String CACHE =".cache";
	
	public static final String FILE_IMAGE =".image";
	
	public static final String FILE_MEMO =".memo";
	
	public static final String FILE_DOCUMENT =".document";
	
	public static final String FILE_OTHER =".other";

	
	private static final String UPLOAD_IMAGE_FILE = "camera_file";

	
	private static final String UPLOAD_CAMERA_FILE = UPLOAD_IMAGE_FILE + ".png";
	
	private static final String UPLOAD_IMAGE_AVATAR_FILE = "avatar.png";
	private static final String UPLOAD_ZIP_FILE = "update.zip";
	
	private static final String DOWNLOADIMAGEPATH = "data";
	
	private static final String HTML = "html";
	

	private static final String DATA = "data";
	
	
	private static final String JSON = "json";
	
	private static final String JSONDATA = "jsonData";
	
	
	
	private static final String PNG = ".png";

	public static final String IMAGE = "image";

	public static final String ICON = ".icon";
	
	/**
	 * Get the current application directory
	 * 
	 */
	public static String getDefaultPath(Context context) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS ;
		return createFileDir(path);
	}
	
	/**
	 * Get the current application directory
	 * 
	 */
	public static String getMetalkPath(Context context) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS ;
		return createFileDir(path);
	}
	public static String getMetalkPath22(Context context) {
		// Unlike the other path builders, this one stops at <storage root>/metalk/ without the
		// package directory.
		String path = null;
		AppUtil.getPackageName(context);
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS 
				;
		return createFileDir(path);
	}
	public static String getMyPath(Context context,String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS
				+ uid + FS
				+ "Theme" + FS
				;
		return createFileDir(path);
	}
	
	
	
	/**
	 * Get the image cache directory
	 * 
	 */
	public static String getImagePath(Context context,String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS
				+ uid + FS
				+ IMAGE + FS
				;
		return createFileDir(path);
	}
	/**
	 * Get the image directory for the gallery
	 * 
	 */
	public static String getImagePathToGallery(Context context,String uid) {
		// The gallery directory nests a second "metalk" folder under the user directory, e.g.
		// .../metalk/<package name>/<uid>/metalk/.
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS
				+ uid + FS
				+ METALK + FS
				;
		return createFileDir(path);
	}
	
	/**
	 * Get the current version of the application cache directory
	 */
	public static String getCachePath(Context context, String id, String filename) {
		// Only the directory part is created; the file name is appended afterwards, so the
		// returned path may point to a file that does not exist yet.
		String path = null;
		
		String baseLocalLocation = getBaseLocalLocation(context);
		String applicationName = AppUtil.getPackageName(context);
		// The user segment comes from the stored "userId" preference, not from a parameter, and
		// defaults to an empty string.
		String userId = SharedPrefsHelper.getValue("userId", "");
		
		path = baseLocalLocation 
				+ FS
				+ METALK + FS 
				+ applicationName+ FS
				+ userId + FS
				+ CACHE + FS
				+ id;
		
		LogUtil.d("LiblOUtils","getCachePath, path:" +path);
		
		// If the directory cannot be created, createFileDir returns null and the result begins
		// with "null".
		return createFileDir(path) +FS+ filename;
	}
	
	/**
	 * Get the path of the update zip file
	 */
	public static String getDefaultUploadZipPath(Context context,String uid) {
		// File paths create only their parent directory, so the zip file itself is never created
		// here.
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS 
				+ uid + FS
				+ UPLOAD_ZIP_FILE;
		if (!isParentDirExist(path)) {
			makeParentDirs(path);
		}
		return path;
	}
	
	/**
	 * Get the current version of the application upload directory
	 */
	public static String getUploadPath(Context context,String uid) {
		// Upload and download share the same "data" directory.
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS +uid + FS
				+ DOWNLOAD + FS
				;
		return createFileDir(path);
	}
	/**
	 * Get the current version of the application image download directory
	 */
	public static String getDowdloadImagePath(Context context,String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS 
				+ DOWNLOADIMAGEPATH + FS
				;
		return createFileDir(path);
	}
	/**
	 * 
	 * Get the current version of the application download cache directory
	 * @param context
	 * @param uid
	 * @return
	 */
	public static String getDownloadPath(Context context,String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS 
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ DOWNLOAD + FS
				;
		return createFileDir(path);
	}
	
	/**
	 * Get the current version of the application data directory
	 */
	public static String getDataPath(Context context,String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS 
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ DATA + FS
				;
		return createFileDir(path);
	}
	

	/**
	 * Get the path of the uploaded avatar picture
	 */
	public static String getUploadCameraAvatarPath(Context context,String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS 
				+ DOWNLOAD + FS
				+ UPLOAD_IMAGE_AVATAR_FILE;
		if (!isParentDirExist(path)) {
			makeParentDirs(path);
		}
		return path;
	}
	/**
	 * Get the path of a named file in the upload directory
	 */
	public static String getUploadCameraAvatarPath1(Context context,String uid,String path1) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS 
				+ DOWNLOAD + FS
				+ path1;
		if (!isParentDirExist(path)) {
			makeParentDirs(path);
		}
		return path;
	}
	
	
	/**
	 * The number is appended before the extension, e.g. num 3 gives camera_file3.png.
	 */
	public static String getUploadCameraPath(Context context,int num,String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS 
				+ DOWNLOAD + FS
				+ UPLOAD_IMAGE_FILE+num+"" + PNG;
		if (!isParentDirExist(path)) {
			makeParentDirs(path);
		}
		return path;
	}
	
	public static String getUploadCameraPath(Context context,String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS 
				+ DOWNLOAD + FS
				+ UPLOAD_CAMERA_FILE;
		if (!isParentDirExist(path)) {
			makeParentDirs(path);
		}
		return path;
	}
	public static String getUploadCameraPath(Context context,String path1,String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS 
				+ DOWNLOAD + FS
				+ path1+PNG;
		if (!isParentDirExist(path)) {
			makeParentDirs(path);
		}
		return path;
	}
	
	
	/**
	 * Get the current version of the application upload directory / data / without creating it
	 */
	public static String getUploadOnlyPath(Context context,String uid) {
		// Returns the same path as getUploadPath but never touches the file system.
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid
				+ FS + DOWNLOAD
				+ FS;
		return path;
	}
	
	/**
	 * 
	 * Get the current version of the application download cache directory
	 * @param context
	 * @param fileType 6 for memo, 1 for image, otherwise document
	 * @return
	 */
	public static String getDownloadPath(Context context, String uid, int fileType) {
		// fileType 6 selects .memo, 1 selects .image, and any other value selects .document, e.g.
		// 2 gives .../data/.document/.
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS 
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ DOWNLOAD + FS
				+ (fileType == 6 ? FILE_MEMO : fileType == 1 ? FILE_IMAGE : FILE_DOCUMENT )
				+ FS;
		LogUtil.d("LiblOUtils","getDownloadPath, path:" + path);
		return createFileDir(path);
	}

	/**
	 * Get the current version of the application download cache directory data / .zip /
	 * @param context
	 * @param uid
	 * @return
	 */
	
	public static String getMemoDownloadPath(Context context,String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS 
				+ METALK + FS 
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ DOWNLOAD + FS
				+ ".zip" + FS;
		LogUtil.d("LiblOUtils","getDownloadPath, path:" + path);
		return createFileDir(path);
	}
	
	
	/**
	 * Get the current version of the application upload directory / upload /
	 */
	public static String getUpMemoPath(Context context, String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ upload + FS;
		return createFileDir(path);
	}
	
	/**
	 * Get the memo directory / .memo /
	 */
	public static String getMemoPath(Context context, String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ FILE_MEMO + FS;
		return createFileDir(path);
	}
	
	/**
	 * Get the memo directory / memo /
	 */
	public static String getMemoPath2(Context context, String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ "memo" + FS;
		return createFileDir(path);
	}
	
	
	/**
	 * Get the current version of the application zip directory / .zip /
	 */
	public static String getZipPath(Context context, String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ ".zip" + FS;
		return createFileDir(path);
	}
	/**
	 * Get the current version of the application zip directory / zip /
	 */
	public static String getZipPath2(Context context, String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ "zip" + FS ;
		return createFileDir(path);
	}
	
	/**
	 * Get the current version of the application json directory / json /
	 */
	public static String getJsonPath(Context context, String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ JSON + FS;
		return createFileDir(path);
	}
	public static String getJsonDataPath(Context context, String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ JSONDATA + FS;
		return createFileDir(path);
	}
	
	/**
	 * Get current version of the application local file storage root
	 * 
	 */
	public static String getBaseLocalLocation(Context context) {
		// Uses external storage only when it is mounted read-write; otherwise falls back to the
		// app's private files directory.
		return getExternalStorageState() ? getSDCardPath() : context.getFilesDir().getAbsolutePath();
	}

	/**
	 * Get the application's external DCIM files directory
	 * @param context
	 * @return
	 */
	public static String getBaseLocalLocation2(Context context) {
		// getExternalFilesDir may return null when external storage is unavailable, which would
		// throw here.
		return context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
	}


	public static String getHtmlPath(Context context, String uid) {
		String path = null;
		path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + uid + FS
				+ HTML + FS;
		return createFileDir(path);
	}


	/**
	 * Get the current version of the application cache directory
	 * @param context
	 * @return
	 */
	public static String getCacheLocation(Context context) {
		// Same rule as getBaseLocalLocation, but the fallback is the app's private cache
		// directory.
		return getExternalStorageState() ? getSDCardPath() : context.getCacheDir().getAbsolutePath();
	}

	/**
	 * Get the SD card root directory
	 * @return
	 */
	public static String getSDCardPath() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		return sdcardDir.toString();
	}

	/**
	 * Access to a file size (byte size)
	 * @param file
	 * @return
	 */
	public static int getFileSize(File file) {
		int size = 0;
		try {
			// The size is whatever available() reports for a fresh stream; on any error the result
			// is 0, and the stream is not closed.
			FileInputStream fis = new FileInputStream(file);
			size = fis.available();
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * To get a directory of the total file size (bytes)
	 * @param folder
	 * @return
	 */
	public static long getFolderSize(File folder) {
		long foldersize = 0;
		// listFiles returns null for a path that is not a readable directory.
		File[] filelist = folder.listFiles();
		if (filelist == null) {
			return foldersize;
		}
		for (int i = 0; i < filelist.length; i++) {
			if (filelist[i].isDirectory()) {
				foldersize += getFolderSize(filelist[i]);
			} else {
				// Recursion sums plain file lengths in every subdirectory; directory entries
				// themselves add nothing.
				foldersize += filelist[i].length();
			}
		}
		return foldersize;
	}

	/**
	 * Format the file size
	 * @param size
	 * @return
	 */
	public static String setFileSize(long size) {

		// Sizes under 1 MB are shown in KB, larger ones in MB, with at most two decimals, e.g.
		// 1536 gives "1.5KB" and 1572864 gives "1.5MB".
		DecimalFormat df = new DecimalFormat("###.##");
		if (size < 1024 * 1024) {
			double a = new Float(size / (float) 1024).doubleValue();
			return (df.format(a) + "KB");
		} else {
			double a = new Float(size / (float) (1024 * 1024)).doubleValue();
			return (df.format(a) + "MB");
		}
	}
	
	/**
	 * Get external storage existence and can be writing
	 * @return
	 */
	public static boolean getExternalStorageState() {
		// Read-only media counts as unavailable, because the callers write files there.
		String storageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			return true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
			return false;
		} else {
			return false;
		}
	}

	
	
	
	/**
	 * Delete all files under a directory, keeping memo directories
	 * @param file
	 * @return
	 */
	public static boolean deleteFolder2(File file) {
		String[] tempList = file.list();
		File temp = null;
		if (tempList != null && tempList.length > 0) {
			for (int i = 0; i < tempList.length; i++) {
				// Handles directory paths given with or without a trailing separator so that child
				// paths never get a doubled separator.
				if (file.getPath().endsWith(File.separator)) {
					temp = new File(file.getPath() + tempList[i]);
				} else {
					temp = new File(file.getPath() + File.separator + tempList[i]);
				}
				if (temp.exists() && temp.isFile()) {
					temp.delete();
				} else if (temp.exists() && temp.isDirectory() && !temp.getPath().contains(FILE_MEMO)) {
					deleteFolder2(temp);
				}
			}
			// Returns true only if the directory itself was removed; failures on individual
			// children are not reported.
			return file.delete();
		} else {
			return file.delete();
		}
	}
	
	/**
	 * Delete all files under a directory
	 * @param file
	 * @return
	 */
	public static boolean deleteFolder(File file) {
		// Depth-first: children are removed before their parent, since File.delete fails on a
		// non-empty directory.
		String[] tempList = file.list();
		File temp = null;
		if (tempList != null && tempList.length > 0) {
			for (int i = 0; i < tempList.length; i++) {
				if (file.getPath().endsWith(File.separator)) {
					temp = new File(file.getPath() + tempList[i]);
				} else {
					temp = new File(file.getPath() + File.separator + tempList[i]);
				}
				if (temp.exists() && temp.isFile()) {
					temp.delete();
				} else if (temp.exists() && temp.isDirectory() ) {
					deleteFolder(temp);
				}
			}
			return file.delete();
		} else {
			return file.delete();
		}
	}
	
	
	/**
	 * Whether the zip directory exists
	 */
	public static boolean isExistZip(Context context, String fileName) {
		boolean flag = false;
		// Here fileName is used as the user directory segment; the check is for a "zip" directory
		// under it.
		String path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + fileName + FS
				+ "zip" + FS ;
		flag =new File(path).exists();
		return flag;
	}
	
	public static boolean isExistMemo(Context context, String fileName) {
		boolean flag = false;
		String path = getBaseLocalLocation(context)
				+ FS
				+ METALK + FS
				+ AppUtil.getPackageName(context)
				+ FS + fileName + FS
				+ "memo" + FS ;
		flag =new File(path).exists();
		return flag;
	}
	
	/**
	 * To determine whether the file exists.
	 * @param path
	 * @return
	 */
	public static boolean isFileExist(String path) {
		boolean flag = false;
		File file = new File(path);
		if (file.exists()) {
			flag = file.isFile() ? true : false;
		}
		return flag;
	}

	/**
	 * To determine whether the folder exists.
	 * @param dirPath
	 * @return
	 */
	public static boolean isDirExist(String dirPath) {
		boolean flag = false;
		File fileDirPath = new File(dirPath);
		if (fileDirPath.exists()) {
			flag = fileDirPath.isDirectory() ? true : false;
		}
		return flag;
	}

	/**
	 * To determine whether the parent directory exists.
	 * 
	 * @param path
	 * @return
	 */
	public static boolean isParentDirExist(String path) {
		File fileDirPath = new File(path);
		File parentName = fileDirPath.getParentFile();
		// getParentFile is null for a path without a parent segment, which would throw here.
		return parentName.exists();
	}

	/**
	 * Create a file directory
	 * 
	 * @param path
	 * @return
	 */
	public static String createFileDir(String path) {
		// Returns the path unchanged when the directory already exists, otherwise the path if
		// mkdirs succeeds and null if it fails.
		if (isDirExist(path)) {
			return path;
		} else {
			return makeDirs(path) ? path : null;
		}
	}

	/**
	 * Create a folder.
	 * 
	 * @param path
	 * @return
	 */
	public static boolean makeDirs(String path) {
		File f = new File(path);
		return f.mkdirs();
	}

	/**
	 * Create the parent directory of the file
	 * 
	 * @param path
	 * @return
	 */
	public static boolean makeParentDirs(String path) {
		File fileDirPath = new File(path);
		// mkdirs returns false when nothing was created, including when the directory already
		// exists.
		return fileDirPath.getParentFile().mkdirs();
	}

	/**
	 * Move or rename a file
	 * 
	 * @param fromPath
	 * @param toPath
	 * @return
	 */
	public static boolean moveFile(String fromPath, String toPath) {
		// renameTo reports failure as false instead of throwing, e.g. across different storage
		// volumes.
		return new File(fromPath).renameTo(new File(toPath));
	}

	/**
	 * Insert an image into the system gallery
	 * 
	 * @param context
	 * @param imagePath
	 * @param name
	 *            used as title and description
	 * @return
	 */
	public static boolean addToSysGallery(Context context, String imagePath, String name) {
		boolean added = false;
		if (context != null) {
			try {
				// Only a missing source file counts as failure; on success the system gallery
				// holds its own copy of the image.
				MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, name, name);
				added = true;
			} catch (FileNotFoundException e) {
			}
		}
		return added;
	}

	/**
     * convert InputStream to String
     * @param is
     * @return
     */
    public static String convertStreamToJson(InputStream is) {      
        // Every line gets a trailing newline, so non-empty input always ends with "\n"; a read
        // error keeps the text read so far.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);                
        StringBuilder sb = new StringBuilder();              
        String line = null;                
        try {                    
            while ((line = reader.readLine()) != null) {                        
                sb.append(line).append("\n");                
            }                
        } catch (IOException e) {
            LogUtil.e("convertStreamToStringconvertStreamToString error");
        } finally {                    
            try {                        
                // The stream is closed here in all cases, so callers must not reuse it.
                is.close();              
            } catch (IOException e) {               
            }            
        }
           
        return sb.toString();
        }
    
    public static String unGzip(HttpEntity entity)  {    
        if (entity == null) {
        	return "";
        }
        try {
            InputStream content = entity.getContent();
            
            GZIPInputStream stream = new GZIPInputStream(content);
            
            // The response is first read as gzip-decompressed text.
            String response = LibIOUtil.convertStreamToJson(stream);
            // If the decompressed text does not look like a JSON object or array, the entity is
            // read again without decompression; this only yields data if the entity can supply its
            // content a second time.
            if (response != null 
            		&& !(response.trim().startsWith("{") && response.trim().endsWith("}"))
    				&& !(response.trim().startsWith("[") && response.trim().endsWith("]"))) {
            	try {
            		response =LibIOUtil.convertStreamToJson(entity.getContent()) ;
				} catch (IllegalStateException e) {
				}
            }
           return response;
        } catch (IOException e) {
           // Rethrows the IOException unchecked so the method need not declare it; callers still
           // see an IOException at runtime.
           throw LibIOUtil.<RuntimeException>sneakyThrow(e);
        }

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure means this cast is never checked, so a checked exception escapes without
        // a throws clause.
        throw (T) thrown;
    }

    public static String convertStreamToStr(InputStream inStream) {  
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        byte[] b = new byte[256];  
        int count = 0;  
        String str = "";  
        try {  
            // read returns -1 at end of stream; a zero-byte read keeps looping.
            while ((count = inStream.read(b)) >= 0) {  
                out.write(b, 0, count);  
            }  
            byte[] data = out.toByteArray();  
            // Bytes are collected first and decoded as UTF-8 in one step, so multi-byte characters
            // split across 256-byte reads stay intact.
            str = new String(data, "UTF-8");
            return str;  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            if (out != null) {  
                try {  
                    out.flush();  
                    out.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        // On a read error this returns the empty string; the input stream is never closed here.
        return str;  
    }
}
