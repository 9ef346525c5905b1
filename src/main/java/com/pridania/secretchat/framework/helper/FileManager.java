/*
 * Keeps an app-wide, static catalogue of the user's files and the current selection. It tracks
 * local images, office documents and zipped memo folders found on the device, plus cloud files
 * listed by the server, each kept as parallel lists of titles and groups. initFiles must run
 * first: it resolves storage paths, allocates the lists, builds the shared comparator, starts a
 * background scan of MediaStore and the memo folder, and requests the server list, which a second
 * background task sorts into the cloud lists. The shared selection in mChecks drives preview,
 * upload, download, delete and forward, while TransmissionBinder lists track transfers until
 * removeFileBinder reports that none remain.
 */
package com.pridania.secretchat.framework.helper;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.tools.AddFileModel;
import com.pridania.secretchat.beans.tools.FileListModel;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.chat.activity.MeTalkForwardActivity;
import com.pridania.secretchat.dynamic.activity.ShowImagesActivity;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.helper.aws3.TransmissionBinder;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.service.beans.FileMsgBean;
import com.pridania.secretchat.framework.service.beans.body.FileBodyBean;
import com.pridania.secretchat.metalkdb.SqlBuilder;
import com.pridania.secretchat.tools.activity.ChattingRecordActivity;
import com.pridania.secretchat.tools.activity.FileDetailActivity;
import com.pridania.secretchat.ui.util.DownLoadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observer;

/**
 * Every member is static, so all screens share the same lists and selection; the two AsyncTasks
 * below fill the local and cloud lists from a worker thread.
 */
public class FileManager {
	
	/**
	 * Type codes produced by getFileType from a file extension and stored in FileModel.type; OTHER
	 * covers an empty path and any extension not listed there.
	 */
	public static final int OTHER = -1;
	public static final int IMAGE = 1;
	public static final int DOC = 2;
	public static final int EXCEL = 3;
	public static final int PPT = 4;
	public static final int PDF = 5;
	public static final int MEMO = 6;
	public static final int DB = 7;
	
	/**
	 * findAllMemos keeps only memo directories whose names end with this suffix, and getFileType
	 * maps the "zip" extension to MEMO.
	 */
	public static final String MEMO_SUFFIX = ".zip";
	
	/**
	 * Set by initFiles only while null; findAllMemos and addImages append names directly to
	 * mMemoPath and mDownloadPath, so both are used as if they end with a separator.
	 */
	public static String mMemoPath;
	public static String mLocalPath;
	public static String mDownloadPath;
	public static String mDownloadMemoPath;
	
	/**
	 * Each titles list runs parallel to its list of groups below: titles.get(i) names group i, so
	 * every insert or removal must touch both lists at the same index.
	 */
	public static List<String> mMemosTitles; // local zip file list
	public static List<String> mDocumentsTitles; // local documents list
	public static List<String> mImagesTitles; // local images list
	
	/**
	 * Groups of FileModels; for memos each group holds the files inside one memo folder, for
	 * documents one group per TITLE_FILE entry, for images up to two groups.
	 */
	public static List<List<FileModel>> mMemos;
	public static List<List<FileModel>> mDocuments;
	public static List<List<FileModel>> mImages;
	
	/** upload size limit, compared with FileModel.fileSize */
	public static String mFileSizeLimit;
	
	/**
	 * Created lazily by addOnFileLoadListener and dropped by deleteCache; notified after loads,
	 * selection changes, edit-state changes, deletions and transfers start.
	 */
	private static List<OnFileLoadListener> mListeners;

	/**
	 * Only stored and broadcast through setEditState; listeners read it back with getEditState.
	 */
	private static boolean mIsEditing;
	/**
	 * The shared selection, which can mix local and cloud files; checkFile caps additions at
	 * mMaxCheckedCount, and delete and preview clear it when they finish.
	 */
	private static List<FileModel> mChecks;
	private static final int MAX_CHECK = 6;
	/**
	 * Starts at MAX_CHECK (6) and keeps whatever setMaxCheckedCount last gave it; nothing here
	 * resets it.
	 */
	private static int mMaxCheckedCount = MAX_CHECK;
	/**
	 * Document group titles in their display order, which sortData uses as the reference; index 0
	 * is also the fallback title for types outside the four document kinds.
	 */
	private static final String[] TITLE_FILE = new String[]{"WORD", "EXCEL", "PPT", "PDF"};
	/**
	 * initFiles replaces these defaults with R.array.title_images; index 0 titles images outside
	 * mDownloadPath, index 1 the downloaded ones, and addFileToModel finds the downloaded group by
	 * this title.
	 */
	private static String[] TITLE_IMAGE = new String[]{"相机图片", "已下载图片"};
	
	/**
	 * Built once in initFiles and used by every sort here, so the background tasks rely on
	 * initFiles having created it first.
	 */
	private static Comparator<FileModel> mComparator;

	/**
	 * Upload and download binders stay listed until removeFileBinder takes them out; upload and
	 * download clear them before each batch.
	 */
	private static List<OnFileTransmissionListener> mTransmissionListeners;
	private static List<TransmissionBinder> mUploadFiles;
	private static List<TransmissionBinder> mDownloadFiles;

	/**
	 * Non-null from the moment initFiles starts a scan until deleteCache, which is what stops a
	 * second initFiles call from scanning again.
	 */
	private static FileAsyncTask mFileTask;
	/**
	 * Runs the local scan off the main thread and then notifies listeners from onPostExecute,
	 * which AsyncTask calls on the main thread.
	 */
	private static final class FileAsyncTask extends AsyncTask<Void, Void, Void> {

		private ContentResolver mResolver;
		/**
		 * Raised in onPreExecute and lowered in onPostExecute; isLoadingData reads it.
		 */
		private boolean isRunning = false;
		
		public FileAsyncTask(ContentResolver resolver) {
			this.mResolver = resolver;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Images are found first, then each document MIME type gets its own query, appending
			// to the same docs list before sorting and grouping; memo folders are read last.
			long start = System.currentTimeMillis();
			List<FileModel> images = new ArrayList<FileModel>();
			List<FileModel> docs = new ArrayList<FileModel>();
			
			// addImages reads mDownloadPath and appends to mImages, both of which initFiles must
			// have set.
			addImages(mResolver, images);
			
			// add DOC
			scanAllFile(new String[]{"application/msword"}, docs);
			// add DOCX
			scanAllFile(new String[]{"application/vnd.openxmlformats-officedocument.wordprocessingml.document"}, docs);
			// add PPT
			scanAllFile(new String[]{"application/vnd.ms-powerpoint"}, docs);
			// add PPTX
			scanAllFile(new String[]{"application/vnd.openxmlformats-officedocument.presentationml.presentation"}, docs);
			// add XLS
			scanAllFile(new String[]{"application/vnd.ms-excel"}, docs);
			// add XLSX
			scanAllFile(new String[]{"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"}, docs);
			// add PDF
			scanAllFile(new String[]{"application/pdf"}, docs);


			// Sorting before grouping means each document group comes out newest first, since
			// addFiles keeps the order it is given.
			Collections.sort(docs, mComparator);
			addFiles(docs);
			
			long end = System.currentTimeMillis();
			LogUtil.d(TAG, "find all files" + ", time:" + (end - start) + ", documents:" + mDocuments);
			
			// Reads mMemoPath; any failure there is caught inside findAllMemos, so listeners are
			// still notified afterwards.
			findAllMemos();
			LogUtil.d(TAG, "find all memos" + ", time:" + (System.currentTimeMillis() - end) + ", memos:" + mMemosTitles);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Each listener gets onFinish, then onFileChecked with false for all five flags, then
			// onEditStateChange, so every screen redraws after the scan.
			if (mListeners != null) {
				for (OnFileLoadListener listener : mListeners) {
					listener.onFinish();
					listener.onFileChecked(false, false, false, false, false);
					listener.onEditStateChange();
				}
			}
			isRunning = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isRunning = true;
		}
	}
	
	/**
	 * Replaced each time a server list arrives; loadCloudFile cancels the earlier task before
	 * starting a new one.
	 */
	private static CloudFileTask mCloudTask;
	private static final class CloudFileTask extends AsyncTask<FileListModel, Void, Void> {
		private boolean isRunning = false;
		@Override
		protected Void doInBackground(FileListModel... params) {
			// Only params[0] is processed; with no argument nothing is rebuilt, but onPostExecute
			// still notifies listeners.
			if (params != null && params.length != 0) {
				findAllCloudFiles(params[0]);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Same notification sequence as the local scan, so listeners can't tell which of the
			// two loads finished.
			if (mListeners != null) {
				for (OnFileLoadListener listener : mListeners) {
					listener.onFinish();
					listener.onFileChecked(false, false, false, false, false);
					listener.onEditStateChange();
				}
			}
			isRunning = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isRunning = true;
		}
		
	}
	
	/**
	 * Callbacks for screens showing these lists; onFileChecked carries the button states computed
	 * in checkFile.
	 */
	public static interface OnFileLoadListener {
		public void onFinish();
		/**
		 * Flags arrive in the order preview, upload, download, delete, selection; checkFile passes
		 * the same value for the last two.
		 */
		public void onFileChecked(boolean previewButtonEnable, boolean uploadButtonEnable, boolean downloadButtonEnable, boolean deleteButtonEnable, boolean fileSelectCased);
		public void onEditStateChange();
	}
	
	/**
	 * Fired by removeFileBinder whenever both the upload and download lists are empty after a
	 * removal.
	 */
	public static interface OnFileTransmissionListener {
		public void onFileTransmissionFinish();
	}
	
	/**
	 * Safe to call repeatedly: paths resolve only while null, the lists are allocated only while
	 * all three local title lists are null, and the scan starts only while no task exists; a null
	 * context does nothing at all.
	 */
	public static void initFiles(Context context) {
		if (context != null) {
			// The image titles are refreshed on every call, even when the lists already exist.
			TITLE_IMAGE = context.getResources().getStringArray(R.array.title_images);
			if (mMemoPath == null) {
				// Paths are per user, with "default" standing in when no userId has been saved.
				mMemoPath = LibIOUtil.getMemoPath(context, SharedPrefsHelper.getValue("userId", "default"));
			}
			Log.d("ChattingRecordActivity", "initFiles, mMemoPath : " + mMemoPath);
			if (mLocalPath == null) {
				mLocalPath = LibIOUtil.getBaseLocalLocation(context);
			}
			
			if (mDownloadPath == null) {
				mDownloadPath = LibIOUtil.getDownloadPath(context, SharedPrefsHelper.getValue("userId", "default"), FileManager.IMAGE);
			}
			if (mDownloadMemoPath == null) {
				mDownloadMemoPath = LibIOUtil.getDownloadPath(context, SharedPrefsHelper.getValue("userId", "default"), FileManager.MEMO);
			}
			// The cloud lists and the selection are allocated in the same step, so after
			// deleteCache they are all rebuilt together.
			if (mMemosTitles == null && mDocumentsTitles == null && mImagesTitles == null) {
				mMemosTitles = new ArrayList<String>();
				mDocumentsTitles = new ArrayList<String>();
				mImagesTitles = new ArrayList<String>();
				mMemos = new ArrayList<List<FileModel>>();
				mDocuments = new ArrayList<List<FileModel>>();
				mImages = new ArrayList<List<FileModel>>();
				
				mCloudMemosTitles = new ArrayList<String>();
				mCloudDocumentsTitles = new ArrayList<String>();
				mCloudMemos = new ArrayList<List<FileModel>>();
				mCloudDocuments = new ArrayList<List<FileModel>>();
				mCloudImages = new ArrayList<List<FileModel>>();
				mChecks = new ArrayList<FileModel>();
				
			}
			if (mComparator == null) {
				// Local files sort by lastTime and cloud files by getCreateDate, both newest
				// first; for example lastTime 200 against 100 returns -1, placing the 200 file
				// first.
				mComparator = new Comparator<FileModel>() {
					@Override
					public int compare(FileModel f1, FileModel f2) {
						if (f1.isLocalFile && f2.isLocalFile) {
							if (f1.lastTime > f2.lastTime) {
								return -1;
							} else if (f1.lastTime == f2.lastTime) {
								return 0;
							}
						} else if (!f1.isLocalFile && !f2.isLocalFile) {
							if (f1.getCreateDate() > f2.getCreateDate()) {
								return -1;
							} else if (f1.getCreateDate() == f2.getCreateDate()) {
								return 0;
							}
						}
						return 1;
					}
				};
			}
			
			// The local scan and the cloud fetch start together, and each completion notifies
			// listeners on its own.
			if (mFileTask == null) {
				mFileTask = new FileAsyncTask(context.getContentResolver());
				mFileTask.execute();
				loadCloudFile(context);
			}
		}
	}
	
	public static boolean isLoadingData() {
		// True while either task is between onPreExecute and onPostExecute.
		return (mFileTask != null && mFileTask.isRunning) || (mCloudTask != null && mCloudTask.isRunning);
	}
	
	public static void loadCloudFile(final Context context) {
		// Fetches the user's file list; onError and onCompleted do nothing, so a failed request
		// leaves the cloud lists as they were.
		APIService.getFileList(new Observer<FileListModel>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				
			}

			@Override
			public void onNext(FileListModel model) {
				// Only code 200 with a non-null model counts as success and is handed to a new
				// CloudFileTask.
				if (model != null && model.code == 200) {
					// Each run clears and refills the same static cloud lists, so any earlier task
					// is cancelled before a fresh one starts.
					if (mCloudTask != null) {
						mCloudTask.cancel(true);
						mCloudTask = null;
					}
					mCloudTask = new CloudFileTask();
					mCloudTask.execute(model);
				} else {
					// A non-null failure shows the message mapped from its code; a null model
					// shows the generic connection failure text.
					if (model != null) {
						Toast.makeText(context, ErrorCodeUtil.getErrorMsg(model.code, model.msg, context), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.conect_fail, Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		}, SharedPrefsHelper.getValue("userId", ""));
	}
	
	/**
	 * Cancels a running scan and drops the listeners, paths and all local and cloud lists so the
	 * next initFiles reloads everything; mLocalPath, the selection, the transfer lists, the cloud
	 * task and the edit state are kept, and context is not used.
	 */
	public static void deleteCache(Context context) {
		if (mFileTask != null && mFileTask.isRunning) {
			mFileTask.cancel(true);
		}
		mFileTask = null;
		mListeners = null;
		mMemoPath = null;
		mDownloadPath = null;
		mDownloadMemoPath = null;
		
		mImages = null;
		mImagesTitles = null;
		mMemos = null;
		mMemosTitles = null;
		mDocuments = null;
		mDocumentsTitles = null;

		mCloudImages = null;
		mCloudMemos = null;
		mCloudMemosTitles = null;
		mCloudDocuments = null;
		mCloudDocumentsTitles = null;
	}
	
	public static void copyFile(String oldPath$Name, String newPath$Name) {
		// Copies in 1 KB chunks and returns silently when the source is missing, not a regular
		// file or unreadable; exceptions are only printed, so the caller can't tell success from
		// failure, and an existing destination is overwritten.
		try {
			int bytesum = 0;
			File  oldFile = new File(oldPath$Name);
			if (!oldFile.exists() || !(oldFile.isFile()) || !(oldFile.canRead())) {
				return;
			}
			if (!oldFile.exists()) {
				return;
			}
			InputStream inStream = new FileInputStream(oldPath$Name);
			FileOutputStream fs = new FileOutputStream(newPath$Name);
			byte[] buffer = new byte[1024];
			int byteread = 0; // 读取的字节数
			// read returns -1 at end of stream; bytesum is the running total printed after each
			// chunk, so a 2500-byte file prints 1024, 2048 and 2500.
			while ((byteread = inStream.read(buffer)) != -1) {
				bytesum += byteread; //字节数 文件大小
				System.out.println(bytesum);
				fs.write(buffer, 0, byteread);
			}
			fs.close();
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 复制整个目录的内容
	 */
	public static void copyFolder(String oldFolderPath, String newFolderPath) {
		// Creates the destination first, copies each regular file in 5 KB chunks, and recurses
		// into subfolders; an exception stops the rest of the copy and is only printed.
		try {
			(new File(newFolderPath)).mkdirs(); //如果文件夹不存在 则建立新文件夹
			File  folder = new File(oldFolderPath);
			if (folder.exists() && folder.isDirectory() && folder.canRead()) {
				String[] files = folder.list();
				File newOldFolder = null;
				// The source path for each entry is built with or without an added separator
				// depending on how oldFolderPath ends.
				for (int i = 0; i < files.length; i++) {
					if (oldFolderPath.endsWith(File.separator)) {
						newOldFolder = new File(oldFolderPath + files[i]);
					} else {
						newOldFolder = new File(oldFolderPath + File.separator + files[i]);
					}
					if (newOldFolder.isFile()) {
						InputStream input = new FileInputStream(newOldFolder);
						OutputStream output = new FileOutputStream(newFolderPath + "/" + newOldFolder.getName().toString());
						byte[] b = new byte[1024 * 5];
						int len;
						while ((len = input.read(b)) != -1) {
							output.write(b, 0, len);
						}
						output.flush();
						output.close();
						input.close();
					}
					if (newOldFolder.isDirectory()) {  //如果是子文件夹
						// Subfolder paths on both sides are built with "/", and the recursive call
						// creates the matching destination folder.
						copyFolder(oldFolderPath + "/" + files[i], newFolderPath + "/" + files[i]);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("复制整个文件夹内容操作出错");
			e.printStackTrace();
		}
	}
	
	public static String filterHttpHeadString(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		} else if (url.startsWith("http") || url.startsWith("/")) {
			int startIndex = url.lastIndexOf("/");
			
			if (startIndex + 1 <= url.length()) {
				url = url.substring(startIndex + 1);
			} else {
				url = url.substring(startIndex);
			}
		}
		return url;
	}
	
	/**
	 * Strips everything from the last dot, so "a.b.docx" becomes "a.b" and ".profile" becomes "";
	 * an empty name gets the localized unnamed-folder or unnamed-file text instead.
	 */
	public static String filterString(Context context, String name, boolean isDirectory) {
		if (TextUtils.isEmpty(name)) {
			if (isDirectory) {
				name = context.getString(R.string.unnamed_folders);
			} else {
				name = context.getString(R.string.unnamed_file);
			}
		} else {
			if (name.contains(".")) {
				int index = name.lastIndexOf(".");
				name = name.substring(0, index);
			}
		}
		return name;
	}
	
	/**
	 * Same dot stripping without the empty-name fallback, so name must not be null.
	 */
	public static String filterString(String name) {
		if (name.contains(".")) {
			int index = name.lastIndexOf(".");
			name = name.substring(0, index);
		}
		return name;
	}
	
    /**
     * 往媒体库插入数据
     * @param context
     * @param video
     */
    public static void saveVideoToMedia(Context context, File video){
        // Inserts a row for an existing video file into the external MediaStore video table with
        // its path, name, size and a fixed "video/mp4" type; any exception is printed and ignored.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, video.getAbsolutePath());
            values.put(MediaStore.Video.Media.TITLE, video.getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.SIZE, video.length());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());

            values.put(MediaStore.Video.Media.DATA, video.getAbsolutePath());
            values.put(MediaStore.Video.Media.TITLE, video.getName());
            Uri newUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            Log.d(TAG, "newUri:" + newUri + ", file:" + video);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
	
	public static void scanAllFile(String[] type, List<FileModel> docs) {
		// type is passed as the selection arguments for a single "?", so it must hold exactly one
		// MIME type; rows whose file no longer exists are skipped, and any exception ends the scan
		// with only a printed trace.
		try {
			String[] projections = {MediaStore.Files.FileColumns.TITLE,//名称
					MediaStore.Files.FileColumns.DATA, //地址_DATA
					MediaStore.Files.FileColumns.MIME_TYPE};
			Uri uri = MediaStore.Files.getContentUri("external");
			ContentResolver resolver = MeTalkApplication.getInstance().getContentResolver();
			String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
			Cursor c = resolver.query(uri, projections, selection, type, null);
			Log.d(TAG, "c:" + c);
			if (c != null) {
				while(c.moveToNext()) {
					String name = c.getString(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
					String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
					
					String type_ = c.getString(c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
					Log.d(TAG, "scanAllFile, title:" + name + ", data:" + path + ", type :" + type_);
					File file = new File(path);
					if (file.exists()) {
						// The type comes from the path's extension, not the MIME column, so a PDF
						// stored as "x.bin" becomes OTHER and addFiles later leaves it out of
						// every group.
						docs.add(new FileModel(file, getFileType(path)));
					}
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getEditState() {
		return mIsEditing;
	}
	
	/**
	 * Every registered listener gets onEditStateChange, even when the value is unchanged.
	 */
	public static void setEditState(boolean isEditing) {
		FileManager.mIsEditing = isEditing;
		if (mListeners != null) {
			for (OnFileLoadListener listener : mListeners) {
				listener.onEditStateChange();
			}
		}
	}
	
	/**
	 * Null and already-registered listeners are ignored; listeners stay referenced until removed
	 * or until deleteCache drops the whole list.
	 */
	public static void addOnFileLoadListener(OnFileLoadListener listener) {
		if (listener != null) {
			if (mListeners == null) {
				mListeners = new ArrayList<FileManager.OnFileLoadListener>();
			}
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}
	
	public static void removeOnFileLoadListener(OnFileLoadListener listener) {
		if (mListeners != null && listener != null) {
			mListeners.remove(listener);
		}
	}
	
	/**
	 * Matching uses FileModel.equals through List.contains.
	 */
	public static boolean hasChecked(FileModel model) {
		return mChecks != null && mChecks.contains(model);
	}
	
	public static boolean hasChecked() {
		return mChecks != null && mChecks.size() != 0;
	}
	
	/**
	 * Toggles the model in the selection and returns true only when it was added; with a limit of
	 * 6 and six files checked, a new file is refused with a toast and false, and removing a file
	 * also returns false; listeners are told the new button states in every case, even for a null
	 * model.
	 */
	public static boolean checkFile(Context context, FileModel model) {
		if (mChecks == null) {
			mChecks = new ArrayList<FileModel>();
		}
		boolean result = false;
		if (model != null) {
			if (mChecks.contains(model)) {
				mChecks.remove(model);
			} else if (mChecks.size() < mMaxCheckedCount) {
				mChecks.add(model);
				result = true;
			} else {
				Toast.makeText(context, context.getString(R.string.file_select_max_count, mMaxCheckedCount), Toast.LENGTH_SHORT).show();
			}
		}
		
		if (mListeners != null) {
			for (OnFileLoadListener listener : mListeners) {
				// The preview flag passes OPERATION_PREVIEW, so preview is enabled whenever any
				// image is checked; delete and selection flags depend only on there being a
				// selection.
				listener.onFileChecked(getOperable(OPERATION_PREVIEW), getOperable(OPERATION_UPLOAD), getOperable(OPERATION_DOWNLOAD), mChecks.size() != 0, mChecks.size() != 0);
			}
		}
		return result;
	}
	
	private static boolean getOperable(int operation) {
		// Counts checked files that fit the operation and reports whether there is at least one; a
		// local image plus a cloud document enables preview, upload and download all at once.
		int operable = 0;
		for (FileModel model : mChecks) {
			switch (operation) {
			case OPERATION_PREVIEW:
				if (IMAGE == model.type) {
					operable += 1;
				}
				break;
			case OPERATION_UPLOAD:
				if (model.isLocalFile) {
					operable += 1;
				}
				break;
			case OPERATION_DOWNLOAD:
				if (!model.isLocalFile) {
					operable += 1;
				}
				break;
			default:
				break;
			}
		}
		return (operable != 0) ? true : false;
	}
	
	public static int getCheckedCount() {
		return mChecks != null ? mChecks.size() : 0;
	}
	
	/**
	 * Returns the live list, so changes made by the caller change the selection itself.
	 */
	public static List<FileModel> getCheckedFiles() {
		if (mChecks == null) {
			mChecks = new ArrayList<FileModel>();
		}
		return mChecks;
	}
	
	public static void clearCheckedFiles() {
		if (mChecks == null) {
			mChecks = new ArrayList<FileModel>();
		} else {
			mChecks.clear();
		}
	}
	
	/**
	 * No range check is made; a value of 0 makes checkFile refuse every new file.
	 */
	public static void setMaxCheckedCount(int maxCheckedCount) {
		FileManager.mMaxCheckedCount = maxCheckedCount;
	}
	
	/**
	 * Maps the extension of a file name or path to one of the type constants.
	 */
	public static int getFileType(String path) {
		// The extension is the text after the last dot, lowercased; with no dot lastIndexOf gives
		// -1, so the whole path is compared, e.g. "/sdcard/Report.DOCX" is DOC while "README" and
		// "a.tar.gz" are OTHER.
		int type = OTHER;
		if(!TextUtils.isEmpty(path)) {
			String ext = path.substring(path.lastIndexOf(".")+1, path.length()).toLowerCase();
			if(ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")) {
				type = IMAGE;
			} else if(ext.equals("doc") || ext.equals("docx")) {
				type = DOC;
			} else if(ext.equals("xls") || ext.equals("xlsx")) {
				type = EXCEL;
			} else if(ext.equals("ppt") || ext.equals("pptx")) {
				type = PPT;
			} else if(ext.equals("pdf")) {
				type = PDF;
			} else if (ext.equals("zip")) {
				type = MEMO;
			} else if (ext.equals("db")) {
				type = DB;
			}
		}
		return type;
	}
	/**
	 * 不同类型文件的图标
	 */
	public static int getFileTypeImageResource(String fileName) {
		// Images, DB files and OTHER all share the default picture; only documents and memos get
		// their own icons.
		int resourceId = R.drawable.dynamic_default_pic;
		switch (getFileType(fileName)) {
		case DOC:
			resourceId = R.drawable.smallword;
			break;
		case EXCEL:
			resourceId = R.drawable.smallexl;
			break;
		case PPT:
			resourceId = R.drawable.smallppt;
			break;
		case PDF:
			resourceId = R.drawable.smallpdf;
			break;
		case MEMO:
			resourceId = R.drawable.smallbeiwang;
			break;
		case IMAGE:
		case OTHER:
		default:
			resourceId = R.drawable.dynamic_default_pic;
			break;
		}
		return resourceId;
	}
	/**
	 * 不同类型文件的图标
	 */
	public static int getFileTypeImageResource(FileModel model) {
		// Same mapping, taken from model.fileName, so model must be non-null.
		int resourceId = R.drawable.dynamic_default_pic;
		switch (getFileType(model.fileName)) {
		case FileManager.DOC:
			resourceId = R.drawable.smallword;
			break;
		case FileManager.EXCEL:
			resourceId = R.drawable.smallexl;
			break;
		case FileManager.PPT:
			resourceId = R.drawable.smallppt;
			break;
		case FileManager.PDF:
			resourceId = R.drawable.smallpdf;
			break;
		case FileManager.MEMO:
			resourceId = R.drawable.smallbeiwang;
			break;
		case IMAGE:
		case OTHER:
		default:
			resourceId = R.drawable.dynamic_default_pic;
			break;
		}
		return resourceId;
	}
	
	public static void forward(Context context, List<FileModel> models) {
		// Wraps each file's name, size, URL, md5 and dates in a FileMsgBean and hands the list to
		// MeTalkForwardActivity under "baseMsgBeans"; a null context or an empty list does
		// nothing.
		if (context != null && models != null && models.size() > 0) {
			Intent intent = new Intent(context, MeTalkForwardActivity.class);
			
			List<Object> baseMsgBeans = new ArrayList<Object>();
			for (FileModel model : models) {
				FileBodyBean body = new FileBodyBean(model.fileName, model.fileSize, model.fileUrl, model.md5, model.createDate, model.expiredDate);
				baseMsgBeans.add(new FileMsgBean(body));
			}
			intent.putExtra("baseMsgBeans", (Serializable)baseMsgBeans);
			context.startActivity(intent);
		}
	}
	
	public static void forward(Context context, FileModel model) {
		if (context != null && model != null) {
			Intent intent = new Intent(context, MeTalkForwardActivity.class);
			
			List<Object> baseMsgBeans = new ArrayList<Object>();
			FileBodyBean body = new FileBodyBean(model.fileName, model.fileSize, model.fileUrl, model.md5, model.createDate, model.expiredDate);
			baseMsgBeans.add(new FileMsgBean(body));
			intent.putExtra("baseMsgBeans", (Serializable)baseMsgBeans);
			context.startActivity(intent);
		}
	}
	
	public static void openFile(Context context, FileModel file) {
		// Only a local file whose fileUrl ends in ".zip" opens in ChattingRecordActivity; cloud
		// memos and every other file go to FileDetailActivity.
		if (getFileType(file.fileUrl) == MEMO && file.isLocalFile) {
			openMemo(context, file);
		} else {
			openDocumentOrImage(context, file);
		}
	}
	
	public static void openMemo(Context context, FileModel memo) {
		Intent intent = new Intent(context, ChattingRecordActivity.class);
		intent.putExtra("model", memo);
		context.startActivity(intent);
	}
	
	public static void openDocumentOrImage(Context context, FileModel file) {
		Intent intent = new Intent(context, FileDetailActivity.class);
		intent.putExtra("file", file);
		context.startActivity(intent);
	}

	// 打开文档或者图片
	public static void openOther(Context context, String path) {
		int type = getFileType(path);
		
		if(type == FileManager.IMAGE) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(path));
			intent.setDataAndType(uri, "image/*");
			context.startActivity(intent);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Uri uri = Uri.fromFile(new File(path));

		// Both extensions of each family share one MIME type, so "plan.docx" is sent as
		// "application/msword" and ".xlsx" as "application/vnd.ms-excel"; OTHER and DB files get
		// no type at all.
		if (type == DOC) {
			intent.setDataAndType(uri, "application/msword");
		} else if (type == EXCEL) {
			intent.setDataAndType(uri, "application/vnd.ms-excel");
		} else if (type == PPT) {
			intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		} else if (type == PDF) {
			intent.setDataAndType(uri, "application/pdf");
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.cPadTip, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void delete(Context context) {
		// Local files are deleted from disk and the lists right away; cloud files are collected
		// into one server call and leave the lists only after it succeeds.
		if (mChecks != null) {
			StringBuilder builder = null;
			final List<FileModel> deletes = new ArrayList<FileModel>();
			for (final FileModel model : mChecks) {
				if (model != null) {
					if (model.isLocalFile) {
						File file = new File(model.fileUrl);
						if (file.exists()) {
							boolean result = file.delete();
							Log.d(TAG, "delete File:" + result);
							if (model.type == FileManager.MEMO) {
								// A memo's parent folder is deleted as well; File.delete removes a
								// directory only when it is already empty.
								result = file.getParentFile().delete();
								Log.d(TAG, "delete File:" + result);
							}
						} else {
							Toast.makeText(context, context.getResources().getString(R.string.File_no_longer_exists), Toast.LENGTH_SHORT).show();
						}
						// The model leaves the lists even when its file was already missing.
						delete(model);
					} else {
						if (builder == null) {
							builder = new StringBuilder();
						}
						// Ids are joined with commas and the last one is trimmed before the call,
						// so ids 12 and 40 are sent as "12,40".
						builder.append(model._id).append(",");
						deletes.add(model);
					}
				}
			}
			// The selection is cleared before the server replies, which is why the cloud files
			// were copied into deletes.
			clearCheckedFiles();
			// TextUtils.isEmpty treats a null builder as empty, so with no cloud files only
			// onFinish runs.
			if (TextUtils.isEmpty(builder)) {
				for (OnFileLoadListener listener : mListeners) {
					listener.onFinish();
				}
			} else {
				APIService.deleteFile(new Observer<BaseModel>() {
					@Override
					public void onNext(BaseModel object) {
						if (object.code == 200) {
							for (FileModel model : deletes) {
								delete(model);
							}
							for (OnFileLoadListener listener : mListeners) {
								listener.onFinish();
							}
						} else {
							Toast.makeText(context, ErrorCodeUtil.getErrorMsg(object.code, object.msg, context), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Throwable e) {
						Toast.makeText(context, context.getResources().getString(R.string.internet_connection_unstable), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCompleted() {}
				}, SharedPrefsHelper.getValue("userId", ""), builder.substring(0, builder.length() - 1));
			}
		}
	}
	
	public static void delete(FileModel model) {
		// Finds the group by the type of fileName and removes the model; a group left empty is
		// removed with its title, and listeners are notified even when nothing matched.
		int type = getFileType(model.fileName);
		if(type == MEMO) {
			if (model.isLocalFile && mMemosTitles != null && mMemos != null) {
				// Local memo titles are folder names, so the match needs model.fileName to equal
				// the folder name.
				int index = mMemosTitles.indexOf(model.fileName);
				if (index > -1) {
					mMemosTitles.remove(index);
					mMemos.remove(index);
					MediaScannerConnection.scanFile(MeTalkApplication.getInstance().getApplicationContext(), new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + model.fileUrl}, null, null);
				}
			} else if (mCloudMemosTitles != null && mCloudMemos != null) {
				int index = mCloudMemosTitles.indexOf(model.fileName);
				if (index > -1) {
					mCloudMemosTitles.remove(index);
					mCloudMemos.remove(index);
				}
			}
		} else if (type == IMAGE) {
			if (model.isLocalFile && mImages != null && mImagesTitles != null) {
				if (mImages.size() > 0) {
					// Group 0 is tried first and group 1 second, whatever titles they carry;
					// removal uses FileModel.equals.
					int index = mImages.get(0).indexOf(model);
					if (index > -1) {
						mImages.get(0).remove(index);
						// When group 0 empties it is removed with its title, and the remaining
						// group shifts down to index 0.
						if (mImages.get(0).size() == 0) {
							mImagesTitles.remove(0);
							mImages.remove(0);
							MediaScannerConnection.scanFile(MeTalkApplication.getInstance().getApplicationContext(), new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + model.fileUrl}, null, null);
						}
					} else {
						if (mImages.size() > 1) {
							index = mImages.get(1).indexOf(model);
							if (index > -1) {
								mImages.get(1).remove(index);
								if (mImages.get(1).size() == 0) {
									mImagesTitles.remove(1);
									mImages.remove(1);
								}
							}
						}
					}
				}
			} else if (mCloudImages != null && mCloudImages.size() > 0) {
				mCloudImages.get(0).remove(model);
			}
		} else if (type != OTHER) {
			// A DB file reaches this branch too and falls to the last case, so it is looked up
			// under the WORD title.
			String name = "";
			if (type == DOC) {
				name = TITLE_FILE[0];
			} else if (type == EXCEL) {
				name = TITLE_FILE[1];
			} else if (type == PPT) {
				name = TITLE_FILE[2];
			} else if (type == PDF) {
				name = TITLE_FILE[3];
			} else {
				name = TITLE_FILE[0];
			}
			if (model.isLocalFile && mDocumentsTitles != null && mDocuments != null) {
				int index = mDocumentsTitles.indexOf(name);
				if (index > -1) {
					mDocuments.get(index).remove(model);
					if (mDocuments.get(index).size() == 0) {
						mDocumentsTitles.remove(index);
						mDocuments.remove(index);
						MediaScannerConnection.scanFile(MeTalkApplication.getInstance().getApplicationContext(), new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + model.fileUrl}, null, null);
					}
				}
			} else if (mCloudDocumentsTitles != null && mCloudDocuments != null) {
				int index = mCloudDocumentsTitles.indexOf(name);
				if (index > -1) {
					mCloudDocuments.get(index).remove(model);
					if (mCloudDocuments.get(index).size() == 0) {
						mCloudDocumentsTitles.remove(index);
						mCloudDocuments.remove(index);
					}
				}
			}
		} else {
			LogUtil.e(TAG, "该网盘文件后缀名不为规定类型：name:" + model.fileName + ", url:" + model.fileUrl + ", _id :" + model._id);
		}
		// mListeners must be non-null here, since it is iterated without a check.
		for (OnFileLoadListener listener : mListeners) {
			listener.onFinish();
		}
	}
	
	public static void preview(Context context) {
		// Sends the fileUrl of every checked image to ShowImagesActivity under "imagelist", even
		// when there are none, and then clears the selection.
		if (mChecks != null) {
			List<String> images = new ArrayList<String>();
			for (FileModel model : mChecks) {
				if (IMAGE == model.type) {
					images.add(model.fileUrl);
				}
			}
			Intent intent = new Intent(context, ShowImagesActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("imagelist", (Serializable)images);
			intent.putExtras(bundle);
			context.startActivity(intent);
			clearCheckedFiles();
		}
	}
	
	public static TransmissionBinder uploadFile(FileModel model, String awsType, long size, String md5) {
		// Starts the upload of model.fileUrl under awsType, records the binder in mUploadFiles and
		// returns it so the caller can follow or cancel the transfer.
		TransmissionBinder binder = new TransmissionBinder(model, size, md5);
		Aws3Manager.getInstance().upload(awsType, model.fileUrl, binder);
		if (mUploadFiles == null) {
			mUploadFiles = new ArrayList<TransmissionBinder>();
		}
		if (!mUploadFiles.contains(binder)) {
			mUploadFiles.add(binder);
		}
		return binder;
	}
	
	public static TransmissionBinder uploadFile(FileModel model, String awsType) {
		TransmissionBinder binder = new TransmissionBinder(model);
		Aws3Manager.getInstance().upload(awsType, model.fileUrl, binder);
		if (mUploadFiles == null) {
			mUploadFiles = new ArrayList<TransmissionBinder>();
		}
		if (!mUploadFiles.contains(binder)) {
			mUploadFiles.add(binder);
		}
		return binder;
	}
	
	public static void addFileToModel(FileModel model) {
		// DB and OTHER files are ignored with no notification; every other file joins its local or
		// cloud group, and listeners get onFinish.
		if (model.type != DB && model.type != OTHER) {
			if (model.type == MEMO) {
				List<FileModel> values = new ArrayList<FileModel>();
				values.add(model);
				// Each memo gets its own new title and one-item group, even when a memo with the
				// same name is already listed.
				if (model.isLocalFile) {
					if (mMemosTitles == null) { 
						mMemosTitles = new ArrayList<String>();
					}
					if (mMemos == null) {
						mMemos = new ArrayList<List<FileModel>>();
					}
					mMemosTitles.add(model.fileName);
					mMemos.add(values);
					MediaScannerConnection.scanFile(MeTalkApplication.getInstance().getApplicationContext(), new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + model.fileUrl}, null, null);
				} else {
					if (mCloudMemosTitles == null) { 
						mCloudMemosTitles = new ArrayList<String>();
					}
					if (mCloudMemos == null) {
						mCloudMemos = new ArrayList<List<FileModel>>();
					}
					mCloudMemosTitles.add(model.fileName);
					mCloudMemos.add(values);
				}
			} else if (model.type == IMAGE) {
				if (model.isLocalFile) {
					if (mImages == null) {
						mImages = new ArrayList<List<FileModel>>();
					}
					if (mImagesTitles == null) {
						mImagesTitles = new ArrayList<String>();
					}
					
					// The new image joins the downloaded-images group, found by its title; when
					// there is none yet, the group and its title are added together.
					int index = mImagesTitles.indexOf(TITLE_IMAGE[1]);
					// The index check also covers a title list that has grown longer than the list
					// of groups.
					if (index > -1 && index < mImages.size()) {
						mImages.get(index).add(model); // 已下载图片
					} else {
						List<FileModel> values = new ArrayList<FileModel>();
						values.add(model);
						mImages.add(values);
						mImagesTitles.add(TITLE_IMAGE[1]);
					}
					MediaScannerConnection.scanFile(MeTalkApplication.getInstance().getApplicationContext(), new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + model.fileUrl}, null, null);
				} else {
					if (mCloudImages == null) {
						mCloudImages = new ArrayList<List<FileModel>>();
					}
					// Cloud images always share the single group at index 0.
					if (mCloudImages.size() != 0) {
						List<FileModel> values = mCloudImages.get(0);
						values.add(model);
						mCloudImages.set(0, values); 
					} else {
						List<FileModel> values = new ArrayList<FileModel>();
						values.add(model);
						mCloudImages.add(values);
					}
				}
			} else if (model.type != OTHER) {
				String name = "";
				if (model.type == DOC) {
					name = TITLE_FILE[0];
				} else if (model.type == EXCEL) {
					name = TITLE_FILE[1];
				} else if (model.type == PPT) {
					name = TITLE_FILE[2];
				} else if (model.type == PDF) {
					name = TITLE_FILE[3];
				} else {
					name = TITLE_FILE[0];
				}
				if (model.isLocalFile) {
					if (mDocumentsTitles == null) {
						mDocumentsTitles = new ArrayList<String>();
					}
					if (mDocuments == null) {
						mDocuments = new ArrayList<List<FileModel>>();
					}
					// A local document joins the group for its title, created if missing;
					// sortData then restores the WORD, EXCEL, PPT, PDF order.
					if (!mDocumentsTitles.contains(name)) {
						mDocumentsTitles.add(name);
					}
					int index = mDocumentsTitles.indexOf(name);
					if (index > -1){
						// A newly added title sits at the end, so its group is appended as well;
						// with titles [EXCEL], adding a DOC appends WORD at index 1 with a new
						// group, and sortData swaps them to [WORD, EXCEL].
						if (index >= mDocuments.size()) {
							List<FileModel> values = new ArrayList<FileModel>();
							values.add(model);
							mDocuments.add(values);
						} else {
							mDocuments.get(index).add(model);
						}
					}
					sortData(TITLE_FILE, mDocumentsTitles, mDocuments);
					MediaScannerConnection.scanFile(MeTalkApplication.getInstance().getApplicationContext(), new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + model.fileUrl}, null, null);
				} else {
					if (mCloudDocumentsTitles == null) {
						mCloudDocumentsTitles = new ArrayList<String>();
					}
					if (mCloudDocuments == null) {
						mCloudDocuments = new ArrayList<List<FileModel>>();
					}
					// Cloud documents follow the same title lookup, append and sort steps as local
					// ones, without the media rescan.
					if (!mCloudDocumentsTitles.contains(name)) {
						mCloudDocumentsTitles.add(name);
					}
					int index = mCloudDocumentsTitles.indexOf(name);
					if (index > -1){
						if (index >= mCloudDocuments.size()) {
							List<FileModel> values = new ArrayList<FileModel>();
							values.add(model);
							mCloudDocuments.add(values);
						} else {
							mCloudDocuments.get(index).add(model);
						}
					}
					Log.d(TAG, "mCloudDocumentsTitles:" + mCloudDocumentsTitles + ", mCloudDocuments:" + mCloudDocuments);
					sortData(TITLE_FILE, mCloudDocumentsTitles, mCloudDocuments);
				}
			}
			if (mListeners != null) {
				for (OnFileLoadListener listener : mListeners) {
					listener.onFinish();
				}
			}
		}
	}
	
	public static void addOnFileTransmissionListener(OnFileTransmissionListener listener) {
		// Null and already-registered listeners are ignored.
		if (listener != null) {
			if (mTransmissionListeners == null) {
				mTransmissionListeners = new ArrayList<FileManager.OnFileTransmissionListener>();
			}
			if (!mTransmissionListeners.contains(listener)) {
				mTransmissionListeners.add(listener);
			}
		}
	}
	
	public static void removeFileBinder(TransmissionBinder binder, boolean shouldCancel) {

		// 当前该文件可能不在传输队列中了
		if (binder != null) {
			if (shouldCancel) {
				binder.interrupt();
			}
			if (mUploadFiles != null && mUploadFiles.contains(binder)) {
				mUploadFiles.remove(binder);
			} else if (mDownloadFiles != null && mDownloadFiles.contains(binder)) {
				mDownloadFiles.remove(binder);
			}
		}
		if (mTransmissionListeners != null) {
			// With both lists empty or null, every transmission listener is told transfers are
			// done, even if the binder passed in was null.
			if ((mUploadFiles == null || mUploadFiles.size() == 0) && (mDownloadFiles == null || mDownloadFiles.size() == 0)) {
				for (OnFileTransmissionListener listener : mTransmissionListeners) {
					listener.onFileTransmissionFinish();
				}
			}
		}
	}
	
	public static void removeOnFileTransmissionListener(OnFileTransmissionListener listener) {
		if (mTransmissionListeners != null && listener != null) {
			mTransmissionListeners.remove(listener);
		}
	}
	
	public static void uploadFileUrl(final String fileName, final String url, final long fileSize, final String md5) {
		// Registers an uploaded file with the server; on code 200 it becomes a cloud FileModel
		// with the returned id and joins the cloud lists through addFileToModel.
		APIService.addFile(new Observer<AddFileModel>() {
			@Override
			public void onNext(AddFileModel object) {
				if (object != null && object.code == 200) {
					LogUtil.d(TAG, "onNext, 上传成功, " + object.msg + ",fileUrl:" + url + ", fileName:" + fileName);
					FileModel model = new FileModel(false, object.getId(), url, fileSize, fileName, getFileType(fileName));
					model.md5 = md5;
					addFileToModel(model);
				} else if (object != null) {
					Context context = MeTalkApplication.getInstance().getApplicationContext();
					// Codes 275 and 280 show the server's message directly, while other codes go
					// through ErrorCodeUtil; a null response uses code 0 and an empty message.
					if (object.code == 275 || object.code == 280) {
						Toast.makeText(context, object.msg, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, ErrorCodeUtil.getErrorMsg(object.code, object.msg, context), Toast.LENGTH_SHORT).show();
					}
				} else {
					Context context = MeTalkApplication.getInstance().getApplicationContext();
					Toast.makeText(context, ErrorCodeUtil.getErrorMsg(0, "", context), Toast.LENGTH_SHORT).show();
					LogUtil.d(TAG, "onNext, 上传失败，返回为空");
				}
			}

			@Override
			public void onError(Throwable e) {
				LogUtil.d(TAG, "onError, 上传失败，e：" + e.toString());
			}

			@Override
			public void onCompleted() {
				LogUtil.d(TAG, "onCompleted, 上传成功");
			}
		}, SharedPrefsHelper.getValue("userId", ""), fileName, url, fileSize, md5);
	}
	
	/**
	 * Operation codes read by getOperable to decide which buttons a selection enables.
	 */
	private static final int OPERATION_PREVIEW = 0;
	private static final int OPERATION_UPLOAD = 1;
	private static final int OPERATION_DOWNLOAD= 2;

	public static void download(Context context) {
		// Clears the download list, starts one download for each checked cloud file and notifies
		// listeners; the selection is kept.
		if (mDownloadFiles != null) {
			mDownloadFiles.clear();
		}
		if (mChecks != null) {
			for (FileModel model : mChecks) {
				if (model != null) {
					if (!model.isLocalFile) {
						download(context, model);
					}
				}
			}
			if (mListeners != null) {
				for (OnFileLoadListener listener : mListeners) {
					listener.onFinish();
				}
			}
		}
	}
	
	/**
	 * Both return the live lists, which stay null until the first transfer of that kind.
	 */
	public static List<TransmissionBinder> getUploadBinders() {
		return mUploadFiles;
	}
	
	public static List<TransmissionBinder> getDownloadBinders() {
		return mDownloadFiles;
	}
	
	public static void upload(Context context) {
		// Clears the upload list and uploads each checked local file still on disk; files that
		// have vanished trigger a toast and are dropped from the lists.
		if (mUploadFiles != null) {
			mUploadFiles.clear();
		}
		if (mChecks != null) {
			for (FileModel model : mChecks) {
				if (model != null && model.isLocalFile) {
					if (new File(model.fileUrl).exists()) {
						uploadFile(context, model);
					} else {
						Toast.makeText(context, context.getResources().getString(R.string.File_no_longer_exists), Toast.LENGTH_SHORT).show();
						delete(model);
					}
				}
			}
			if (mListeners != null) {
				for (OnFileLoadListener listener : mListeners) {
					listener.onFinish();
				}
			}
		}
	}
	
	public static TransmissionBinder download(Context context, FileModel file) {
		// The target name depends on the type: memos use StringHandler.md5 of the URL inside the
		// memo download folder, images the last URL segment, and other files the last segment of
		// fileName.
		TransmissionBinder binder = new TransmissionBinder(file);
		if (!TextUtils.isEmpty(file.fileUrl)) {
			String folder = "";
			String url = "";
			if (file.type == MEMO) {
				folder = LibIOUtil.getMemoDownloadPath(context, SharedPrefsHelper.getValue("userId", ""));
				url = folder + StringHandler.md5(file.fileUrl);
			} else if (file.type == FileManager.IMAGE) {
				folder = LibIOUtil.getDownloadPath(context, SharedPrefsHelper.getValue("userId", ""), file.type);
				url = folder + filterHttpHeadString(file.fileUrl);
			} else {
				folder = LibIOUtil.getDownloadPath(context, SharedPrefsHelper.getValue("userId", ""), file.type);
				url = folder + filterHttpHeadString(file.fileName);
			}
			// The target must resolve inside its folder; a fileName of "../../x.pdf" is returned
			// unchanged by filterHttpHeadString and resolves outside, so the unregistered binder
			// is returned without starting anything.
			if (!isInsideFolder(folder, url)) {
				Log.d(TAG, "download target outside of download folder, url:" + url);
				return binder;
			}
			// URLs on the development endpoint and unknown hosts go through DownLoadUtils with a
			// progress listener from the binder, while the production endpoint goes through
			// Aws3Manager.
			if (file.fileUrl.startsWith(APIService.kAS3DevelopmentEndPoint)) {
				Log.d(TAG, "model.fileUrl is 5.0.0, development;      url:" + file.fileUrl);
				DownLoadUtils.downloadFileWithProgress(file.fileUrl, url, binder.progressListener(url));
			} else if (file.fileUrl.startsWith(APIService.getkAS3EndPoint())) {
				Log.d(TAG, "model.fileUrl is production;      url:" + file.fileUrl);
				Aws3Manager.getInstance().download(file.fileUrl, url, binder);
			} else {
				Log.d(TAG, "model.fileUrl is ali url;      url:" + file.fileUrl);
				DownLoadUtils.downloadFileWithProgress(file.fileUrl, url, binder.progressListener(url));
			}
			// Only started transfers are recorded; an empty fileUrl returns a binder that was
			// never registered.
			if (mDownloadFiles == null) {
				mDownloadFiles = new ArrayList<TransmissionBinder>();
			}
			if (!mDownloadFiles.contains(binder)) {
				mDownloadFiles.add(binder);
			}
		}
		return binder;
	}
	
	private static boolean isInsideFolder(String folder, String path) {
		// Canonical paths resolve ".." and symbolic links, and the trailing separator stops
		// "/dl2/a" from matching base "/dl"; the folder itself doesn't count as inside, and an
		// IOException gives false.
		try {
			String base = new File(folder == null ? "" : folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	public static void uploadFile(Context context, final FileModel file) {
		// When mFileSizeLimit is null or not numeric the parse failure is caught and the upload
		// goes ahead unchecked; with a limit of "10485760", a 20000000-byte file is refused with a
		// toast.
		try {
			long fileSizeUpperLimit = Long.parseLong(mFileSizeLimit);
			if (file.fileSize > fileSizeUpperLimit) {
				Toast.makeText(context, R.string.file_size_limit, Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A memo folder is zipped first, and the zip is uploaded with the original size, passing
		// the folder path as the md5 argument of the four-argument overload.
		if (getFileType(file.fileName) == MEMO) {
			String path = ZipControl.zipFile(context, file.fileUrl);
			uploadFile(new FileModel(new File(path), MEMO), "pan", file.fileSize, file.fileUrl);
		} else {
			uploadFile(file, "pan");
		}
	}
	
	// keeps the titles (and their lists) in the order given by data
	private static void sortData(String[] data, List<String> names, List<List<FileModel>> list) {
		// Makes one pass from the last adjacent pair of data to the first, swapping two titles
		// when both are present and the later one sits before the earlier one; [EXCEL, WORD]
		// becomes [WORD, EXCEL], while titles missing from data are never moved.
		if (data != null) {
			for (int i = data.length - 1; i > 0; i--) {
				int current = names.indexOf(data[i]);
				int previous = names.indexOf(data[i - 1]);
				if (previous != -1 && current != -1 && current < previous) {
					swipe(previous, current, names, list);
				}
			}
		}
	}
	
	private static void swipe(int from, int to, List<String> names, List<List<FileModel>> list) {
		// Swaps the two indices in both lists together so each title stays paired with its group;
		// an out-of-range index is only printed.
		try {
			String tempString = names.get(from);
			names.set(from, names.get(to));
			names.set(to, tempString);
			List<FileModel> tempList = list.get(from);
			list.set(from, list.get(to));
			list.set(to, tempList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void addFiles(List<FileModel> docs) {
		// Splits docs into four groups in TITLE_FILE order and appends only the non-empty ones
		// with their titles, keeping the incoming order within each group; images and other types
		// are dropped.
		List<FileModel> word = new ArrayList<FileModel>();
		List<FileModel> exel = new ArrayList<FileModel>();
		List<FileModel> ppt = new ArrayList<FileModel>();
		List<FileModel> pdf = new ArrayList<FileModel>();
		
		for (FileModel model : docs) {
			if (model != null) {
				if (DOC == model.type) {
					word.add(model);
				} else if (EXCEL == model.type) {
					exel.add(model);
				} else if (PPT == model.type) {
					ppt.add(model);
				} else if (PDF == model.type) {
					pdf.add(model);
				}
			}
		}
		
		if (word.size() != 0) {
			mDocuments.add(word);
			mDocumentsTitles.add(TITLE_FILE[0]);
		}
		if (exel.size() != 0) {
			mDocuments.add(exel);
			mDocumentsTitles.add(TITLE_FILE[1]);
		}
		if (ppt.size() != 0) {
			mDocuments.add(ppt);
			mDocumentsTitles.add(TITLE_FILE[2]);
		}
		if (pdf.size() != 0) {
			mDocuments.add(pdf);
			mDocumentsTitles.add(TITLE_FILE[3]);
		}
	}
	
	private static void addImages(ContentResolver resolver, List<FileModel> images) {
		// Queries JPEG and PNG images, keeps those still on disk and sorts them newest first by
		// the comparator, overriding the cursor's DATE_MODIFIED order.
		Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);// 创建一个Cursor 对象，读取存储卡所有图片信息
		if (c != null) {
			while (c.moveToNext()) {
				String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
				File pic = new File(path);
				if (pic.exists()) {
					images.add(new FileModel(pic, IMAGE));
				}
			}
			c.close();
		}
		Collections.sort(images, mComparator);
		List<FileModel> cameraImages = new ArrayList<FileModel>();
		List<FileModel> downImages = new ArrayList<FileModel>();
		for (FileModel model : images) {
			// Images stored under mDownloadPath form the downloaded group; everything else counts
			// as camera images.
			if (model.fileUrl.startsWith(mDownloadPath)) {
				downImages.add(model);
			} else {
				cameraImages.add(model);
			}
		}
		// The download folder is also listed directly, so files the media store hasn't indexed are
		// added, with no extension check, unless an equal model is already present.
		File down = new File(mDownloadPath);
		if (down.exists()) {
			String[] imagess = down.list();
			if (imagess != null && imagess.length > 0) {
				for (String nemo : imagess) {
					FileModel model = new FileModel(new File(mDownloadPath + nemo), IMAGE);
					if (!downImages.contains(model)) {
						downImages.add(model);
					}
				}
			}
		}
		
		// Camera images are appended before downloaded ones, matching the TITLE_IMAGE index order.
		if (cameraImages.size() != 0) {
			mImagesTitles.add(TITLE_IMAGE[0]);
			mImages.add(cameraImages);
		}
		if (downImages.size() != 0) {
			mImagesTitles.add(TITLE_IMAGE[1]);
			mImages.add(downImages);
		}
	}
	
	private static void findAllMemos() {
		// Memo folders are directories under mMemoPath ending in ".zip" that have at least one
		// entry; each becomes a title holding the folder name and a group holding one FileModel
		// per contained file.
		try {
			File destDir = new File(mMemoPath);
			if(destDir.listFiles() != null) {
				List<FileModel> datas = new ArrayList<FileModel>();
				for (File file : destDir.listFiles()) {
					// 过滤非zip文件以及没有内容的文件夹
					if (file != null && file.isDirectory() && file.getName().endsWith(MEMO_SUFFIX) && file.length() != 0
							&& file.listFiles() != null && file.listFiles().length > 0) {
						// This temporary model only carries the name and modification time needed
						// for sorting newest first.
						FileModel model = new FileModel();
						model.fileName = file.getName();
						model.lastTime = file.lastModified();
						model.isLocalFile = true;
						datas.add(model);
					}
				}
				Collections.sort(datas, mComparator);
				for (int i = 0; i < datas.size(); i++) {
					// Each folder is listed again to build its group; an exception is logged and
					// leaves the groups added so far in place.
					File destFile = new File(mMemoPath + datas.get(i).fileName);
					List<FileModel> sub = new ArrayList<FileModel>();
					for (File file : destFile.listFiles()) {
						sub.add(new FileModel(file, MEMO));
					}
					mMemos.add(sub);
					mMemosTitles.add(datas.get(i).fileName);
				}
				LogUtil.d(TAG, "memos:" + datas + "size:" + datas.size());
				LogUtil.d(TAG, "mMemos:" + mMemos + "size:" + (mMemos == null ? 0 : mMemos.size()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("has an error when get memos＝＝＝＝＝＝＝" + e.toString());
		}
	}
	
	private static final String TAG = "FileManager";
	
	/**
	 * Cloud counterparts of the local lists; mCloudImages has no titles list, and the code here
	 * only ever fills its group 0.
	 */
	public static List<String> mCloudMemosTitles;
	public static List<String> mCloudDocumentsTitles;
	public static List<List<FileModel>> mCloudMemos;
	public static List<List<FileModel>> mCloudDocuments;
	public static List<List<FileModel>> mCloudImages;

	/** get cloud files data */
	private static void findAllCloudFiles(FileListModel fileList) {
		// Sorts the server list newest first by creation date, clears every cloud list, places
		// each unexpired file into its group, and finally orders the document titles.
		if (fileList != null && fileList.myfileList != null) {
			long now = System.currentTimeMillis();
			
			Collections.sort(fileList.myfileList, mComparator);
			if (mCloudImages != null) {
				mCloudImages.clear();
			} else {
				mCloudImages = new ArrayList<List<FileModel>>();
			}
			if (mCloudMemos != null) {
				mCloudMemos.clear();
			} else {
				mCloudMemos = new ArrayList<List<FileModel>>();
			}
			if (mCloudMemosTitles != null) {
				mCloudMemosTitles.clear();
			} else {
				mCloudMemosTitles = new ArrayList<String>();
			}
			if (mCloudDocumentsTitles != null) {
				mCloudDocumentsTitles.clear();
			} else {
				mCloudDocumentsTitles = new ArrayList<String>();
			}
			if (mCloudDocuments != null) {
				mCloudDocuments.clear();
			} else {
				mCloudDocuments = new ArrayList<List<FileModel>>();
			}
			int index = -1;
			try {
				for (FileModel model : fileList.myfileList) {
					if (model != null) {
						// skip files that are not permanent and already expired
						if (!"10".equals(model.permenent) && (Long.parseLong(model.expiredDate) < now)) {
							continue;
						}
						// The type comes from the file name's extension, and fileUrl is replaced
						// by SqlBuilder.toAbsoluteUrl before it is stored.
						model.type = getFileType(model.fileName);
						model.fileUrl = SqlBuilder.toAbsoluteUrl(model.fileUrl);
						String name = "";
						if (DOC == model.type) {
							name = TITLE_FILE[0];
						} else if (EXCEL == model.type) {
							name = TITLE_FILE[1];
						} else if (PPT == model.type) {
							name = TITLE_FILE[2];
						} else if (PDF == model.type) {
							name = TITLE_FILE[3];
						} else {
							name = TITLE_FILE[0];
						}
						// The title and its index are looked up for every file, but only the
						// document cases below use them.
						if (mCloudDocumentsTitles != null) {
							index = mCloudDocumentsTitles.indexOf(name);
						}
						List<FileModel> values = null;
						switch (model.type) {
						case IMAGE:	
							if (mCloudImages != null && mCloudImages.size() > 0) {
								values = mCloudImages.get(0);
							}
							if (values == null) {
								List<FileModel> images = new ArrayList<FileModel>();
								images.add(model);
								mCloudImages.add(images);
							} else {
								if (!values.contains(model)) {
									values.add(model);
								}
							}
							break;
						case MEMO:
							List<FileModel> sub = new ArrayList<FileModel>();
							mCloudMemosTitles.add(model.fileName);
							sub.add(model);
							mCloudMemos.add(sub);
							break;
						case DOC:
							// The first DOC finds no WORD title, so a new group and title are
							// appended; later DOCs join that group unless an equal model is
							// already in it.
							values = (index == -1) ? null : mCloudDocuments.get(index);
							if (values == null) {
								List<FileModel> documents = new ArrayList<FileModel>();
								documents.add(model);
								mCloudDocumentsTitles.add(TITLE_FILE[0]);
								mCloudDocuments.add(documents);
							} else {
								if (!values.contains(model)) {
									values.add(model);
								}
							}
							break;
						case EXCEL:
							values = (index == -1) ? null : mCloudDocuments.get(index);
							if (values == null) {
								List<FileModel> documents = new ArrayList<FileModel>();
								documents.add(model);
								mCloudDocumentsTitles.add(TITLE_FILE[1]);
								mCloudDocuments.add(documents);
							} else {
								if (!values.contains(model)) {
									values.add(model);
								}
							}
							break;
						case PPT:
							values = (index == -1) ? null : mCloudDocuments.get(index);
							if (values == null) {
								List<FileModel> documents = new ArrayList<FileModel>();
								documents.add(model);
								mCloudDocumentsTitles.add(TITLE_FILE[2]);
								mCloudDocuments.add(documents);
							} else {
								if (!values.contains(model)) {
									values.add(model);
								}
							}
							break;
						case PDF:
							values = (index == -1) ? null : mCloudDocuments.get(index);
							if (values == null) {
								List<FileModel> documents = new ArrayList<FileModel>();
								documents.add(model);
								mCloudDocumentsTitles.add(TITLE_FILE[3]);
								mCloudDocuments.add(documents);
							} else {
								if (!values.contains(model)) {
									values.add(model);
								}
							}
							break;
						default:
							break;
						}
					}
				}
				// Titles were added in order of first appearance in the date-sorted list, so files
				// of EXCEL then DOC give [EXCEL, WORD], which sortData swaps to [WORD, EXCEL].
				sortData(TITLE_FILE, mCloudDocumentsTitles, mCloudDocuments);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
