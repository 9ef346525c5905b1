package com.pridania.secretchat.ui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Debug;
import android.util.Log;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.DeviceUtil;

import java.util.List;

/**
 * 带应用锁检查的基类Activity
 */
public abstract class BaseScreenLockActivity extends BaseActivity {

	private KeyguardManager keyguardManager;
	private ActivityManager activityManager;
	private boolean isSpecialSystem;

	String loginName;
	String password;
	int count = 1;
	
	private BroadcastReceiver mScreenReceiver;
    
    //获取本程序在当前所占用的内存大小
    private void getThisProcessMemeryInfo() {
        int pid = android.os.Process.myPid();
        Debug.MemoryInfo[] memInfo = activityManager
                .getProcessMemoryInfo(new int[] { pid });
        if (memInfo == null || memInfo.length == 0) return; // no figures from this host
        float totalPrivateMem = memInfo[0].getTotalPrivateDirty() / (float)1024;
        Log.d(TAG, "本应用当前使用了" + totalPrivateMem + "mb" + "的内存");
    }
    
	    
	private void startScreenBroadcastReceiver() {//监听屏幕操作的广播接收者
		   IntentFilter filter = new IntentFilter();
		   filter.addAction(Intent.ACTION_SCREEN_ON);
		   filter.addAction(Intent.ACTION_SCREEN_OFF);
		   filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		   this.registerReceiver(mScreenReceiver, filter);
	}

	
	@Override
	protected void initData() {
		loginName = "+" + myInfoModel.getLoginName();
		String pwd = ContactDao.getPassword(DatabaseManager.getInstance().getUserId(), loginName);
		password = pwd;
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		mScreenReceiver = new ScreenBroadcastReceiver(this);
	    startScreenBroadcastReceiver();
	}
	@Override
	protected void initView() {
	}

	@Override
	protected void initWidgetActions() {
	}
	
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	boolean isApplicationBroughtToBackgroundByTask() {
		boolean result = false;
		List<RunningTaskInfo> taskInfo = activityManager
				.getRunningTasks(1);
		if (!taskInfo.isEmpty()) {
			result = !taskInfo.get(0).topActivity.getPackageName().equals(
					getPackageName());
		}
		return result;
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
		getThisProcessMemeryInfo();
		this.unregisterReceiver(mScreenReceiver);
    }
	   
	@Override
	protected void onResume() {
		if(DeviceUtil.isInBackground(this)){
			DeviceUtil.setInBackground(this, false);
			
		}

		
		if(DatabaseManager.getInstance().getUserId()!=null && loginName!=null){
			password = ContactDao.getPassword(DatabaseManager.getInstance().getUserId(), loginName);
		}
		
		if (DeviceUtil.isLockEnabled(this) && password!=null && !password.equals("")) {
			DeviceUtil.setLockEnabled(this, false);
			startActivity(new Intent(this, StartSafePasswordActivity.class));
		}
		
		super.onResume();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		boolean appIsBackGourndBySlidingMenu = isAppOnForeground();

		if (!appIsBackGourndBySlidingMenu && !AppState.isLockShowing) {
			// 如果没有吊起应用锁就启动改变程序背景状态
			if (!DeviceUtil.isInBackground(this)) {
				DeviceUtil.setInBackground(this, true);
			} else {
				return;
			}
			if(password!=null && !password.equals("")){
				DeviceUtil.setLockEnabled(this, true);
			}else{
			    DeviceUtil.setLockEnabled(this, false);
			}
		} else {
			return;
		}
	}

	@Override
	protected void updateView(Object result, int requestCode) {
	}
}
