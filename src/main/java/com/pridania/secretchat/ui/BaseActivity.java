/*
 * Base for every screen. onCreate adds the activity to a shared static list, loads the signed-in
 * user's record, builds the network helpers and then calls the subclass hooks in a fixed order:
 * initData, initDialog, initView, initWidgetActions. Network results come back to subclasses
 * through updateView. finshAll closes every listed activity at once, and onDestroy takes the
 * activity off the list and broadcasts "com.clear". A modal loading dialog is prepared for
 * requests; releasing Back or Home while it is up clears the request queue.
 */
package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.ActivityHelper;
import com.pridania.secretchat.ui.util.PhoneStateHelper;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.LinkedList;

import netlib.helper.DataServiceHelper;
import netlib.net.DataAsyncTaskPool;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.PhoneUtil;

/**
 * 这是一个基类Activity,用于提供一下基本功能: 1.调用DataServicHelper获取数据后的回调接口 2.基类的异步请求任务对象.
 * 3.网络请求对象帮助类
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Each activity is added in onCreate and removed in onDestroy, so the list holds every screen
	 * that is still alive, in creation order.
	 */
	public static LinkedList<Activity> sAllActivities = new LinkedList<Activity>();
	public String TAG;
	/**
	 * 网络获取数据帮助类
	 */
	public DataServiceHelper dataServiceHelper;
	/**
	 * 网络请求任务对象
	 */
	public DataHttpsAsyncTask asyncTask;

	DataHttpsAsyncTask httpsAsyncTask;
	/**
	 * 网络请求对象帮助类
	 */
	public JsonRequestHelper jsonHelper;
	
	protected ResourceUtil resourceUtil;
	
	public LoadingDialog loadingDialog;
	
	
	
	/**
	 * 用户基本信息
	 */
	public UserInfoModel myInfoModel;
	//设备号
	String IMEI;
	
	public DataAsyncTaskPool asyncTaskPool;
	
	public String clientId;
	
	public String getTag(){
		 return TAG;
	}
	
	protected void exit(){
		finshAll();
	}
	
	/**
	 * finish only schedules destruction, so iterating here is not disturbed by onDestroy's
	 * removal. After clear(), those later removals find nothing and just return false.
	 */
	void finshAll(){
		Iterator<Activity> it = sAllActivities.iterator();
		while (it.hasNext()) {
			it.next().finish();
		}
		sAllActivities.clear();
	}
	
	/**
	 * 初始化基本数据对象
	 */
	protected abstract void initData();
	protected abstract void initView();
	protected abstract void initWidgetActions();

	protected abstract void updateView(Object result, int requestCode);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Restores the two AppState flags when the activity is recreated from a saved state; on a
		// fresh start they keep their current values.
		if(savedInstanceState!=null){
			AppState.isListen = savedInstanceState.getBoolean("save_is_listen");
			AppState.isMonitorApplication = savedInstanceState.getBoolean("save_monitor_application");
		}
		
		
		this.savedInstanceState = savedInstanceState;
		
		PhoneStateHelper.getInstance().init(getApplicationContext());
		
		sAllActivities.add(this);
		
		TAG = toString();
		resourceUtil = ResourceUtil.getInstance(this);
		myInfoModel = ContactDao.getUserInfo(DatabaseManager.getInstance().getUserId());
		if (myInfoModel == null) myInfoModel = new UserInfoModel(); // nobody signed in yet (the login screens)
		clientId = myInfoModel.getId();
		IMEI=PhoneUtil.getIMEI(this);
		jsonHelper = new JsonRequestHelper(this);
		asyncTaskPool = DataAsyncTaskPool.getInstance(this);
		dataServiceHelper = new IDataServiceHelper(this);
		
		ActivityHelper.register(this);
		 
		// initData runs only after the fields above are set, because subclass versions read
		// myInfoModel and build on the pool and helpers. initDialog runs before initView, so
		// loadingDialog is non-null when views and actions are wired.
		initData();
		 
		initDialog();
		 
		initView();
		 
		initWidgetActions();
	}

	@Override
	protected void onDestroy() {
		if(loadingDialog!=null){
			loadingDialog = null;
		}
		super.onDestroy();
		
		sAllActivities.remove(this);
		// Sent on every destroy; the application-level receiver registers this action but acts
		// only on the monitor action.
		Intent closeIntent = new Intent("com.clear");
		sendBroadcast(closeIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
		ActivityHelper.register(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * While this is true, Back or Home released on the loading dialog cancels the pending
	 * requests.
	 */
	boolean isShowDialog = true;
	
	void initDialog(){
		if(loadingDialog==null){
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// The search key is swallowed so it cannot close or bypass the modal dialog.
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					// Acts only on ACTION_UP, so one press cancels once: queued requests are
					// dropped, the dialog is hidden and a cancelled toast is shown.
					if((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getAction() == KeyEvent.ACTION_UP && isShowDialog){
						if(asyncTaskPool!=null)
						asyncTaskPool.cleanQuen();
						loadingDialog.dismiss();
						Toast.makeText(getApplicationContext(), R.string.dialog_cancel, Toast.LENGTH_LONG).show();
					}
					// Back is always consumed, even after the cancel above, so it never reaches
					// the activity through the dialog; every other key is passed on.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
		}
	}
	
	Bundle savedInstanceState;
}
