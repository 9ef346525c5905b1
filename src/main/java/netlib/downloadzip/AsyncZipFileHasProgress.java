/*
 * Asks before downloading a zip data file and reports results through BackDataLinster on the
 * thread that built the object. Unless forced, showDownloadDialog first looks for an unpacked
 * folder named after the zip under the user's data path and reports it as already downloaded.
 * Otherwise an OK click starts a thread that runs DownloadRunnable. mHandler turns message codes
 * into listener calls.
 */
package netlib.downloadzip;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.util.DebugLog;

import java.io.File;

import com.pridania.secretchat.framework.helper.LibIOUtil;

/**
 * 下载zip数据文件，下载前弹出确认框。
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class AsyncZipFileHasProgress {
	private static final String LOG_TAG = "AsyncZipFileHasProgress";
	/**
	 * Codes for mHandler; DOWN_UPDATE and DOWN_ZIP_ING are received but ignored.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ED = 3;
	private static final int DOWN_ERROR = 4;
	private static final int DOWN_ZIP_ING = 5;
	private static final int DOWN_CANCEL = 0;
	/** 下载数据的保存路径 */
	String savePath = "";
	int progress;
	/** 是否中断下载 */
	boolean interceptFlag = false;
	/** 正在解压 */
	boolean isUnZiping = false;
	ProgressBar mProgress;
	String zipUrl;
	/** 下载进度框 */
	Dialog downloadDialog;
	/**
	 * 上下文对象
	 */
	Context mContext;
	private Thread downLoadThread;
	/**
	 * 下载结果的回调
	 */
	BackDataLinster backDataLinster;

	public void setBackDataLinster(BackDataLinster backDataLinster) {
		this.backDataLinster = backDataLinster;
	}

	public static interface BackDataLinster {
		public void downloadFinshed(String path);

		public void downloaded(String path);

		public void error();

		public void cancel();
	}

	/**
	 * Field initializers, including mHandler and the DownloadRunnable built with this, run before
	 * this body, so that runnable exists before mContext, savePath and zipUrl are set.
	 */
	public AsyncZipFileHasProgress(Context context, String zipUrl) {
		super();
		this.mContext = context;
		this.savePath = LibIOUtil.getDataPath(context, "+" + ContactDao.getCurrentUser(DatabaseManager.getInstance().getDatabase()).getLoginName());

		this.zipUrl = zipUrl;
	}

	/**
	 * Empty body: the negative button notifies no listener.
	 */
	class CancelClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {

		}
	}

	/**
	 * Each call starts a new thread over the same runnable.
	 */
	final void downloadZip() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	class ConfirmClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {

			downloadZip();

		}
	}

	/**
	 * isForce skips the local check and always shows the dialog.
	 */
	public void showDownloadDialog(boolean isForce) {
		if (!isForce) {
			String[] zipFullNames = zipUrl.split("/");
			String zipFullName = zipFullNames[zipFullNames.length - 1];
			DebugLog.v();
			// Example: ".../pack.zip" gives "pack"; the last segment must contain ".zip", or
			// substring throws.
			String realName = zipFullName.substring(0, zipFullName.indexOf(".zip"));
			String realPath = LibIOUtil.getDataPath(mContext, "+" + ContactDao.getCurrentUser(DatabaseManager.getInstance().getDatabase()).getLoginName()) + realName;
			DebugLog.v();
			File file = new File(realPath);
			new StringBuilder("AsyncZipFileHasProgressfile.exists()  = ").append(file.exists());
			DebugLog.v();
			// An unpacked folder already exists: the listener's downloaded gets its path and no
			// dialog is shown.
			if (file.exists()) {
				Message msg1 = new Message();
				msg1.what = DOWN_ED;
				msg1.obj = realPath;

				mHandler.sendMessage(msg1);
				return;
			}
		}
		new AlertDialog.Builder(mContext).setTitle("有数据，是否下载").setPositiveButton("ok", new ConfirmClickListener())
				.setNegativeButton("cacel", new CancelClickListener()).create().show();

	}

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so build this object
	 * on a thread with a Looper; listener calls run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:

				break;
			case DOWN_ED:
				if (backDataLinster != null) {
					backDataLinster.downloaded((String) msg.obj);
				}
				break;
			case DOWN_OVER:
				if (backDataLinster != null) {
					backDataLinster.downloadFinshed((String) msg.obj);
				}
				break;
			case DOWN_CANCEL:
				if (backDataLinster != null) {
					backDataLinster.cancel();
				}
				break;
			case DOWN_ERROR:
				if (backDataLinster != null) {
					backDataLinster.error();
				}
				break;
			case DOWN_ZIP_ING:
				break;
			default:
				break;
			}
		};

	};

	/**
	 * 下载zip的任务
	 */
	private Runnable mdownApkRunnable = new DownloadRunnable(this);

}
