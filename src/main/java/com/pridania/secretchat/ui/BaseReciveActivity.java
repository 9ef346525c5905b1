/*
 * Base activity that reacts to server replies, logout broadcasts and state left in shared
 * preferences. updateView closes the loading dialog, shows errors as toasts and logs out on reply
 * codes 1200 or 1100. initData registers the logout receiver that onDestroy unregisters. onResume
 * reads preferences in a fixed order: a pending system logout message builds a device-change
 * dialog, otherwise a stored update notice opens the update dialog, and then a userState of "1" or
 * "2" builds a lock dialog whose confirm restarts MQTTService. login posts an automatic login
 * request through the async task pool.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.util.MessageUtil;
import com.pridania.secretchat.service.model.CheckForUpdateModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.LastLoginDeviceModel;
import com.pridania.secretchat.service.model.LoginBackModel;
import com.pridania.secretchat.service.model.MQTTMessageModel;
import com.pridania.secretchat.service.model.SystemModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.ConfigManager;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;
import com.pridania.secretchat.ui.util.UpdateCacheUtil;
import com.pridania.secretchat.ui.view.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import netlib.model.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.update.UpdateOSServiceHelper;
import netlib.util.AppUtil;
import netlib.util.ErrorCodeUtil;

/**
 * 这是一个基类的接受广播的Activity
 */
public abstract class BaseReciveActivity extends BaseScreenLockActivity{
	
	/**
	 * Created in initData and dismissed in onDestroy if still showing; its dismiss listener does
	 * nothing.
	 */
	private TipDialog addDialog;
	
	private ContactModel contactModel;
	/**
	 * Registered in initData for the mqtt_broadcast_pridania_intent_filter action and unregistered
	 * in onDestroy.
	 */
	private LogoutBroadcastReceiver receiver = new LogoutBroadcastReceiver(this);
	
	private List<ContactModel> contactList = new ArrayList<ContactModel>();
	
	 /**
	  * Starts true, is set false in onPause and true again in onResume.
	  */
	 boolean isDo = true;
	@Override
	protected void updateView(Object result, int requestCode) {
		// Dismissed first, so the loading dialog closes even when the result is null or an error.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if(result==null)
		    return;
		if (result instanceof ErrorModel) {
			ErrorModel model = (ErrorModel) result;
			Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this,model.getErrorCode()), Toast.LENGTH_SHORT).show();
		} else {
			// Replies parsed into the service.model classes are beans.base.BaseModel, not netlib's.
			int code = result instanceof BaseModel ? ((BaseModel) result).getCode()
					: ((com.pridania.secretchat.beans.base.BaseModel) result).getCode();
			// Codes 1200 and 1100 both end the session: the task pool queue is cleared, then
			// LogoutUtil.logout runs with the client id and the list of open activities. A result
			// that is neither BaseModel kind fails the cast above.
			if (code == 1200 || code == 1100) {
				asyncTaskPool.cleanQuen();
				LogoutUtil.logout(this,clientId,sAllActivities);
			}
		}
	}
	
	/**
	 * Opens LoginNewActivity with CLEAR_TOP, stops MQTTService, clears the stored login info for
	 * the current login name, and finishes all activities.
	 */
	public void clearDate(int running){
		Intent intent = new Intent(this, LoginNewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		stopService(new Intent(
				this, MQTTService.class));
		ContactDao.clearLoginInfo(DatabaseManager.getInstance().getDatabaseName(), myInfoModel.getLoginName());
		finshAll();
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver,filter);
		}
		
		addDialog = new TipDialog(this);
		addDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
			
		});
		showNoticeUtil = ConfigManager.getInstance(this);
	}
	
	
	/**
	 * 自动登录
	 */
	protected void login() {
		// Sends deviceId from IMEI, loginName with a leading "+" (e.g. 123 becomes +123), and the
		// stored password encrypted by CipherUtil and then encoded by PasswordEncoder.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "login");
		params.put(
				"deviceId",
				IMEI);
		params.put("loginName",
				"+" + myInfoModel.getLoginName());
		// The password lookup uses the loginName field rather than myInfoModel, and getBytes needs
		// it to be non-null.
		String psd = ContactDao.getLoginPassword(DatabaseManager.getInstance().getUserId(), loginName);
		params.put(
				"password",
				PasswordEncoder.encode(CipherUtil.encrypt(psd
						.getBytes())));
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.post(ApiUrls.PASSPOADURL, params,
				LoginBackModel.class.getName());
		// The request is posted on jsonHelper before the helper is wrapped in the task, so the
		// task carries the URL, parameters and LoginBackModel reply class.
		httpsAsyncTask = new DataHttpsAsyncTask(TAG,
				dataServiceHelper, jsonHelper);
		asyncTaskPool.executeHttpsFirst(httpsAsyncTask, 15);
	}
	
	/**
     * 释放资源,如果不注销广播接受,会导致内存泄漏
     */
    @Override
    protected void onDestroy() {
    	// Dismissed before super.onDestroy so the dialog does not outlive the activity window.
    	if (addDialog != null && addDialog.isShowing()) {
    		addDialog.dismiss();
		}
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this relies on initData having run.
        unregisterReceiver(receiver);
    }
    
    @Override
    protected void onPause() {
    	isDo = false;
    	super.onPause();
    }
	
	/**
	 * Reloaded on each onResume from the system_msg flag in the login_name preferences.
	 */
	boolean isLogOut;
	ConfigManager showNoticeUtil;
	TipDialog alertDialog ;
	TipDialog alertDialog1;
	
	/**
	 * Builds a non-cancelable dialog that names the device from the system message; its confirm
	 * finishes every activity, stops MQTTService and opens LoginNewActivity.
	 */
	final void logout(SystemModel model){
		isdialog = true;
		final TipDialog logoutDialog = new TipDialog(BaseReciveActivity.this);
			logoutDialog.setContent(getResources().getString(R.string.logout_title),
					getResources().getString(R.string.setting_the_device) + model.getDeviceName() + ","
							+ getResources().getString(R.string.relogin_notice),
					true, false);
			logoutDialog.setCancelable(false);
			logoutDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					 // Returning true for back consumes the key, so back cannot close the dialog;
					 // other keys pass through.
					 return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
			logoutDialog.setConfirmListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					finshAll();
					stopService(new Intent(BaseReciveActivity.this,MQTTService.class));
					startActivity(new Intent(BaseReciveActivity.this,LoginNewActivity.class));
					logoutDialog.cancel();
				}
			
			});
	}
	
	
	
	/**
	 * Set true when a logout or lock dialog is built; only the lock dialogs reset it, on confirm.
	 */
	boolean isdialog = false;

	/**
	 * Builds the same dialog as logout, but takes the device name from LastLoginDeviceModel and
	 * leaves isdialog as it is.
	 */
	final void newLogout(LastLoginDeviceModel newLastLoginDeviceModel){
		final TipDialog logoutDialog = new TipDialog(this);
		logoutDialog.setContent(getResources().getString(R.string.logout_title), getResources().getString(R.string.setting_the_device)+newLastLoginDeviceModel.getLastLoginDeviceName()+","+getResources().getString(R.string.relogin_notice), true, false);
		logoutDialog.setCancelable(false);
		logoutDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				 return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
		logoutDialog.setConfirmListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finshAll();
				stopService(new Intent(BaseReciveActivity.this,MQTTService.class));
				startActivity(new Intent(BaseReciveActivity.this,LoginNewActivity.class));
				logoutDialog.cancel();
			}
		
		});
	}
	
	/**
	 * Filled in onResume from the stored MQTT update message.
	 */
	CheckForUpdateModel checkForUpdateModel;
    @Override
    protected void onResume() {
    	long timeMillis = System.currentTimeMillis();
    	isDo = true;
    	// All preference values are read before super.onResume runs.
    	SharedPreferences sp = getSharedPreferences(AppUtil.getAppName(this)+"login_name", 0);
    	isLogOut = sp.getBoolean("system_msg", false);
    	SharedPreferences spp = getSharedPreferences(AppUtil.getPackageName(this)+"PasswordProtectedUtil", Context.MODE_MULTI_PROCESS); // world-readable is refused since Android N
    	String isstate = spp.getString("userState", "");
		super.onResume();
		if (isLogOut) {
			String message = getSharedPreferences(AppUtil.getAppName(this)+"login_name", 0).getString("message", null);
			// The message goes to MessageUtil.saveMessage before parsing; a null or empty message
			// builds no dialog.
			MessageUtil.saveMessage(this, false, message);
			if(message!=null && !message.equals("")){
				Gson gson = new Gson();
				SystemModel ms = gson.fromJson(message, SystemModel.class);
				logout(ms);
			}
     	} else if (getSharedPreferences(AppUtil.getPackageName(this)+"checkupdateinfo", MODE_PRIVATE).getBoolean("isShow", false)) {
			String message = getSharedPreferences(AppUtil.getPackageName(this)+"checkupdateinfo", MODE_PRIVATE).getString("message", null);
			Gson gson = new Gson();
			MQTTMessageModel messageModel = gson.fromJson(message, MQTTMessageModel.class);
			checkForUpdateModel = new CheckForUpdateModel();
			
			// The update dialog appears only when the installed version name differs from the
			// message version: installed 2.1.0 with message 2.1.0 shows nothing, while message
			// 2.2.0 shows it. A Chinese locale gets the Chinese description and any other locale
			// gets describe_EN.
			if (!AppUtil.getVersionName(BaseReciveActivity.this).equals(messageModel.getVersion())) {
				checkForUpdateModel.setDownloadUrl(messageModel.getDownloadUrl());
				if (LanguageUtil.isChinese(this)) {
					checkForUpdateModel.setDescribe(messageModel.getDescribe());
				} else {
					checkForUpdateModel.setDescribe(messageModel.getDescribe_EN());
				}
				checkForUpdateModel.setNeedUpdate(true);
				checkForUpdateModel.setConstraint(messageModel.isForceUpdate());
				// Saved through UpdateCacheUtil before the finishing check, so the update info is
				// kept even when no dialog appears.
				UpdateCacheUtil.saveUpdateInfo(this, new Gson().toJson(checkForUpdateModel));
				if (!isFinishing()) {
					UpdateOSServiceHelper.showUpdateDialog(BaseReciveActivity.this, checkForUpdateModel, new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			}
		}
	
		// userState "1" selects the screen-lock dialog and "2" the start-lock dialog; an empty or
		// any other value builds neither. The null checks build each dialog at most once per
		// activity.
		boolean isScreenLock = isstate.equals("1") ? true : false;
		boolean isStartApp = isstate.equals("2") ? true : false;
		
		 if (isScreenLock) {
			 if(alertDialog == null){
				 	isdialog = true;
					alertDialog = new TipDialog(BaseReciveActivity.this);
					alertDialog.setContent(getResources().getString(R.string.screen_lock_title), getResources().getString(R.string.screen_lock_notice)+DeviceUtil.getLockDate(BaseReciveActivity.this)+getResources().getString(R.string.switching_safe_environemnt), true, false);
					alertDialog.setCancelable(false);
					// The lock dates are cleared right after being placed in the message text, so
					// a later dialog cannot show the same date.
					DeviceUtil.setLockDate(BaseReciveActivity.this, "");
					DeviceUtil.setLastLockDate(BaseReciveActivity.this, "");
					alertDialog.setConfirmListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(BaseReciveActivity.this,MQTTService.class);
							stopService(i);
							// Stops MQTTService, sets isMonitorApplication false, then starts the
							// service again, disables the lock and resets userState to "0".
							AppState.isMonitorApplication = false;
							
							Intent mq = new Intent(BaseReciveActivity.this,MQTTService.class);
							startService(mq);
							
							DeviceUtil.setLockEnabled(BaseReciveActivity.this, false);
							DeviceUtil.updateState(BaseReciveActivity.this, "0");
							isdialog = false;
						}
					});
			 	}
		} else if (isStartApp) {
				if(alertDialog1 == null){
					isdialog = true;
					alertDialog1 = new TipDialog(BaseReciveActivity.this);
					alertDialog1.setContent(getResources().getString(R.string.screen_lock_title), getResources().getString(R.string.start_lock_notice)+DeviceUtil.getLockDate(BaseReciveActivity.this)+getResources().getString(2131166467), true, false);
					alertDialog1.setCancelable(false);
					DeviceUtil.setLockDate(BaseReciveActivity.this, "");
					DeviceUtil.setLastLockDate(BaseReciveActivity.this, "");
					alertDialog1.setConfirmListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(BaseReciveActivity.this,MQTTService.class);
							stopService(i);
							// Same as the screen-lock confirm, except that isMonitorApplication is
							// set true before the service restarts.
							AppState.isMonitorApplication = true;
							
							Intent mq = new Intent(BaseReciveActivity.this,MQTTService.class);
							startService(mq);
							
							DeviceUtil.setLockEnabled(BaseReciveActivity.this, false);
							DeviceUtil.updateState(BaseReciveActivity.this, "0");
							isdialog = false;
						}
					});
					
	
				}
		}
	}
}
