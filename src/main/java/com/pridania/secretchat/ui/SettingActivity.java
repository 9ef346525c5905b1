/*
 * Builds the general settings screen: a set of entries, a VIP status line and a logout button,
 * each given a listener object that receives this activity. initView fills the VIP text from
 * myInfoModel, which must be non-null when initView runs. requestLogout is static and works
 * through the activity's own jsonHelper, async task pool and TAG. It sends a logout command with
 * the device IMEI under request code 9 through executeHttpsFirst.
 */
package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import netlib.net.DataHttpsAsyncTask;
import netlib.util.PhoneUtil;

public class SettingActivity extends BaseReciveActivity{                      
	
	private TopBarTitleView topBar;
	private View profileItem;
	private View passwordItem;
	private View notificationItem;	
	private View clearCacheItem;
	private View aboutItem;
	private RelativeLayout vipLayout;
	private View logoutButton;
	
	TextView vipStatusText;
	
	/**
	 * Records when this activity object was created, in epoch milliseconds.
	 */
	long startTime = System.currentTimeMillis();
	
	TipDialog confirmDialog;
	
	// Tells the server that this device logs out.
	static void requestLogout(SettingActivity activity) {
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("command","loginOut");
		parameters.put("deviceId",PhoneUtil.getIMEI(activity));
		activity.jsonHelper.setRequest(ApiUrls.PROCESSURL, parameters, Model.class.getName());
		activity.asyncTask = new DataHttpsAsyncTask(activity.TAG,activity.dataServiceHelper, activity.jsonHelper);
		activity.asyncTaskPool.executeHttpsFirst(activity.asyncTask,9);
	}

	@Override
	protected void initData() {
		
		super.initData();
		
	}

	@Override
	protected void initView() {
		
		setContentView(R.layout.activity_setting);
		topBar = (TopBarTitleView)findViewById(R.id.create_chat_TopBarTitleView);
		topBar.setTitle(getResources().getString(R.string.txt_setting_general));
		topBar.setLeftImageResource(R.drawable.back_normal);
		
		profileItem = findViewById(R.id.setting_profileSettings);
		passwordItem = findViewById(R.id.setting_accountSecurity);
		notificationItem = findViewById(R.id.setting_notification);
		logoutButton = findViewById(R.id.setting_logout);
		vipStatusText = (TextView)findViewById(R.id.setting_vipStatusText);
		clearCacheItem = findViewById(R.id.setting_clearCache);
		confirmDialog = new TipDialog(this);
		aboutItem = findViewById(R.id.setting_about);
		vipLayout = (RelativeLayout)findViewById(R.id.setting_vipLayout);
		
		// A free value of 0 shows the activation text in a smaller 14 size with its own colour;
		// any other value shows VIP status.
		if(myInfoModel.getIsFree() == 0){
			vipStatusText.setText(getResources().getString(R.string.text_activate));
			vipStatusText.setTextSize(14);
			vipStatusText.setTextColor(getResources().getColor(R.color.color_vip_status0));
		}else{
			// An end date from 3000-01-01 on means a lifetime VIP.
			if(DateUtil.toTimeMillis(myInfoModel.getVipEndTime()) >= DateUtil.toTimeMillis("3000-01-01")
			&& DateUtil.toTimeMillis( myInfoModel.getVipEndTime()) != 0){
				vipStatusText.setText(getResources().getString(R.string.text_vip_life));
			}else{
				vipStatusText.setText(myInfoModel.getVipEndTime());
			}
			vipStatusText.setTextColor(getResources().getColor(R.color.color_vip_status));
		}
	
	}
	
	@Override
	protected void initWidgetActions() {
		
		topBar.setOnTopBarClickListener(new DetailTopBarListener(this));
		
		logoutButton.setOnClickListener(new SettingLogoutClickListener(this));
		
		vipLayout.setOnClickListener(new SettingVipClickListener(this));
		
		
		// The clear-cache confirmation dialog gets its listener here, once, in initWidgetActions.
		confirmDialog.setListener(new SettingClearConfirmListener(this));
		
		profileItem.setOnClickListener(new SettingProfileClickListener(this));
		
		passwordItem.setOnClickListener(new SettingSecurityClickListener(this));
		
		notificationItem.setOnClickListener(new SettingNotificationClickListener(this));
		
		clearCacheItem.setOnClickListener(new SettingClearCacheClickListener(this));
		
		
		aboutItem.setOnClickListener(new SettingAboutClickListener(this));
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	

}
