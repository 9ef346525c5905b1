/*
 * Offers to back up the user's data to the server. The backup button gets a BackupClickListener
 * and the skip button a LoginFinishCompleteClickListener, and both receive this activity.
 * startBackup shows a progress dialog reset to zero and hands a BackupRunnable to the shared
 * thread pool. uploadBackup sends the file named by backupFileName as a multipart upload, together
 * with the user id and the device model, and BackupUploadCallback receives the outcome.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.widget.Button;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.util.UrlUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.view.ProgressLoadingDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;
import java.util.Map;

import netlib.net.UploadUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;

@SuppressLint("SimpleDateFormat")
public class SetPasswordActivity extends BaseReciveActivity {
	
	private TopBarTitleView topBar;
	
	private Button backupButton;
	private Button skipButton;
	/**
	 * uploadBackup joins this to the JSON directory path, so it must be set before that call.
	 */
	String backupFileName;
	
	ProgressLoadingDialog loadingDialog;
	
	/**
	 * The no-argument constructor binds to the looper of the thread that builds the activity,
	 * which is the main thread.
	 */
	Handler handler = new Handler();
	
	// Uploads the backup file to the server.
	static void uploadBackup(SetPasswordActivity activity) {
		
		UploadUtil util = new UploadUtil(activity);
		Map map = new HashMap<>();
		map.put("userId", activity.clientId);
		map.put("password", "");
		map.put("model", Build.MODEL);
		Map fileMap = new HashMap<>();
		fileMap.put("backupData", LibIOUtil.getJsonPath(activity, activity.loginName) + activity.backupFileName);
		// The server base URL is looked up by index 3, and the command is appended to it as a
		// query parameter.
		util.excute(UrlUtil.getServerUrl(activity, 3) + "command=uploadBackupDate", map, fileMap, new BackupUploadCallback(activity));
	}
	
	public final void startBackup(){
		
		// The dialog is set up only if it exists, but the backup task is submitted either way.
		if(loadingDialog!=null){
			
			loadingDialog.show();
			// An outside touch cannot close the dialog, and the progress goes back to 0 on every
			// start so a second backup does not show the old value.
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setProgress(0);
		}
		
		// The backup work runs on the shared executor, off the main thread.
		ThreadManager.getInstance().getExecutor().execute(new BackupRunnable(this));
	}
	
	
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		
		setContentView(R.layout.activity_set_password);
		topBar = (TopBarTitleView)findViewById(R.id.create_chat_TopBarTitleView);
		
		topBar.setLeftImageResource(R.drawable.back_normal);
		topBar.setTitle(getResources().getString(R.string.text_backup_sms));
		backupButton = (Button)findViewById(R.id.set_password_backup);
		skipButton = (Button)findViewById(R.id.set_password_skip);
		loadingDialog = new ProgressLoadingDialog(this);
	}

	@Override
	protected void initWidgetActions() {
		
		backupButton.setOnClickListener(new BackupClickListener(this));
		
		skipButton.setOnClickListener(new LoginFinishCompleteClickListener(this));
	}
	

	@Override
	protected void updateView(Object result, int requestCode) {
		
		super.updateView(result, requestCode);
	
	}
}
