/*
 * Shows an app-update notice and can then download a new APK on a background thread and open the
 * system installer for it. All state is static, and showUpdateDialog must run first because it
 * stores the Context, the download URL and the dialogs that later steps read. showDownloadDialog
 * starts the download thread, and the numbered message codes go to the handler. installApk opens
 * the file at the fixed external path.
 */
package netlib.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.pridania.secretchat.service.model.CheckForUpdateModel;
import com.pridania.secretchat.ui.util.Logger;
import com.pridania.secretchat.ui.widget.LoadingDialog;

import java.io.File;

/**
 * 获取新版本，提示用户下载。
 */
public class UpdateOSServiceHelper {
    static LoadingDialog loadingDialog;
    private static final String SAVE_DATA = "saveData";
    /**
     * This path is computed once, when the class loads, and installApk looks only at saveFileName
     * under it.
     */
    final static String savePath = Environment.getExternalStorageDirectory() + "/metalk/";
    final static String saveFileName = savePath + "UpdateDemoRelease.apk";
    private static Context mContext;

    static UpdateNoticeDialog updateNoticeDialog;
    //更新地址获取
    static String apkUrl;
    //进度条
    static int progress;
    static Thread downLoadThread;
    //显示dialog的标志
    static final int DIALOG_SHOW = 3;
    static final int DOWN_UPDATE = 1;// 通知handler线程，更新界面中progressBar的进度
    static final int DOWN_OVER = 2;// 下载完成，通知handler处理取消下载dialog和触发安装事件的状态码
    static final int DOWN_ERROR = 4;// 下载失败，通知handler关闭对话框并提示用户
    static boolean interceptFlag = false;//取消下载时，控制变量
    /**
     * Handler(Callback) binds to the Looper of the thread that first initializes this class, so
     * that thread needs a Looper, such as the main thread.
     */
    static Handler mHandler = new Handler(new HandlerCallback());
    //下载的apk文件的大小
    static String size = "";
    private static Runnable downloadApkRunnable = new DownloadRunnable();
    /** 展示下载apk的进度条 */
    static DownloadApkDialog downloadDialog;

    public UpdateOSServiceHelper() {
    }

    /**
     * 开始下载apk文件
     */
    private static void downloadApk() {
        // A new Thread is made on each call because a Thread can be started only once, while the
        // one runnable instance is reused.
        downLoadThread = new Thread(downloadApkRunnable);
        downLoadThread.start();
    }


    static void initDialog() {
        // The dialog is built only on the first call, so it stays tied to the Context given then,
        // even if later calls pass another.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnKeyListener(new KeyListener());
        }
    }

    /****
     * 安装指定的apk到应用
     */
    protected static void installApk() {
        File apkfile = new File(saveFileName);

        // With no file at the path, nothing is launched and the current screen stays open.
        if (!apkfile.exists()) {
            return;
        }
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        // mContext must be an Activity, because it is cast and finished after the installer
        // starts; any other Context type throws ClassCastException.
        mContext.startActivity(it);
        ((Activity) mContext).finish();
    }

    private static boolean isWifi() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        Log.e("tag", "wifiManager.isWifiEnabled() = " + wifiManager.isWifiEnabled());
        return wifiManager.isWifiEnabled();
    }

    /**
     * 保存下载控制数据
     */
    private static void saveDialog() {
        SharedPreferences sp = mContext.getSharedPreferences("updateVersionData",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        // Putting null removes the SAVE_DATA key from the private updateVersionData preferences,
        // and apply writes the change asynchronously.
        et.putString(SAVE_DATA, null);
        et.apply();
    }

    /**
     * 显示正在下载更新的对话框
     */
    static void showDownloadDialog() {
        saveDialog();
        // initDialog runs only in showUpdateDialog, so the null check skips the loading dialog if
        // that has not run, and isShowing stops a second show.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The progress dialog is created before the thread starts, so it already exists when the
        // download begins.
        downloadDialog = new DownloadApkDialog(mContext, com.pridania.secretchat.R.style.myDialog);
        downloadApk();
    }

    /**
     * 展示升级提示对话框
     *
     * @param context
     * @param model      升级实体
     * @param showListen 对话框显示后的回调
     */
    public static void showUpdateDialog(Context context, CheckForUpdateModel model, DialogShowListener showListen) {
        // context
        mContext = context;
        //dialog
        initDialog();
        Logger.log(context, "", false);
        //赋值
        apkUrl = model.getDownloadUrl();
        updateNoticeDialog = new UpdateNoticeDialog(context);

        updateNoticeDialog.showNotice(model);
        showListen.show();
        // The message is only queued, so when both run on the same thread the handler sees it
        // after this method returns.
        mHandler.sendEmptyMessage(DIALOG_SHOW);

        updateNoticeDialog.setDialogListener(new NoticeDialogListener());
    }

    /** The same, for callers that pass a click listener: it is called once the notice shows. */
    public static void showUpdateDialog(Context context, CheckForUpdateModel model, final android.view.View.OnClickListener showListen) {
        showUpdateDialog(context, model, new DialogShowListener() {
            @Override
            public void show() {
                // onClick receives null as its View, so such listeners must not use the argument.
                showListen.onClick(null);
            }
        });
    }

    /** The same, for callers that pass a UiHandler. */
    public static void showUpdateDialog(Context context, CheckForUpdateModel model, final UiHandler handler) {
        showUpdateDialog(context, model, new DialogShowListener() {
            @Override
            public void show() {
                handler.onSucess();
            }
        });
    }

    public interface UiHandler {
        void onSucess();
    }

    /**
     * dialog显示完成后，调用的监听回调
     */
    public interface DialogShowListener {
        void show();
    }
}
