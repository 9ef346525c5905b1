/*
 * Verifies an SMS code sent to the stored security phone before moving to a follow-up screen
 * chosen by the "type" extra: "alter" leads to the password change screen, any other value to the
 * security phone change screen. initData reads the type and phone, and initView masks the phone
 * and sets the title. The listeners send one of three HTTPS requests, and the task id (0 resend, 1
 * phone-change verify, 2 password verify) tells updateView how to handle each reply. A successful
 * resend starts a 120-second countdown driven by a self-reposting Handler, during which the resend
 * button is greyed and unclickable.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.ErrorMessageUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

@SuppressLint("HandlerLeak")
public class ChangepwdSMSVerifyExceptionActivity extends BaseReciveActivity {

	Button resendButton;
	Button nextButton;
	EditText authCodeEdit;
	TopBarTitleView topBar;
	private TipDialog tipDialog;
	String type;
	TextView phoneText;
	TextView titleText;
	String securityPhone;
	
	//重新获取验证码的倒计时秒数
	boolean canResend = true;
	/**
	 * Seconds left before another code can be requested; reset to 120 once it reaches zero so the
	 * next countdown starts full.
	 */
	int countdown = 2 * 60;
	/**
	 * Ticks are message 0, and each tick decrements countdown and posts the next one a second
	 * later. Starting at 120, the first tick shows 119. The 120th tick reaches 0, which turns the
	 * button blue, makes it clickable and resets countdown.
	 */
	Handler countdownHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			// Dropping any pending tick keeps a single chain running, so an extra sendEmptyMessage
			// cannot make the count fall two seconds per second.
			countdownHandler.removeMessages(0);
			countdown--;
			if(countdown > 0 && countdown <= (2 * 60)) {
				resendButton.setTextColor(getResources().getColor(R.color.light_gray));
				resendButton.setText(
						getResources().getString(R.string.countdown_text_pre)
						+ countdown + getResources().getString(R.string.countdown_text_tail));
				countdownHandler.sendEmptyMessageDelayed(0, 1000);
				resendButton.setClickable(false);
			} else if (countdown == 0) {
				resendButton.setTextColor(getResources().getColor(R.color.blue));
				resendButton.setClickable(true);
				resendButton.setText(
						getResources().getString(R.string.resend_sms_validation_code));
				countdown = 2 * 60;
			}
		};
	};
	
	/**
	 * Asks the server to send a new SMS code to securityPhone; the reply arrives in updateView as
	 * task 0. The loading dialog is made non-cancelable so the user waits for the answer.
	 */
	protected final void requestAuthCode() {
		loadingDialog.setCancelable(false);
		if(!loadingDialog.isShowing()) {
			loadingDialog.show();
		}

		HashMap<String, String> m = new HashMap<String, String>();
		m.put("command", "getMsgAuthCode");
		LogUtil.debug("securityPhone===>"+securityPhone);

		m.put("securityPhone", securityPhone);
		m.put("type", type);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, m, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		asyncTaskPool.executeHttps(asyncTask, 0);
	}

	/**
	 * Checks the entered code for the security phone change flow, sending userId and type along
	 * with it; the reply is handled as task 1.
	 */
	protected final void verifyAuthCode(String authCode) {
		loadingDialog.setCancelable(false);
		if(!loadingDialog.isShowing()) {
			loadingDialog.show();
		}

		HashMap<String, String> m = new HashMap<String, String>();
		m.put("command", "verifySecurityPhoneAuthCode");
		m.put("securityPhone", securityPhone);
		m.put("userId", clientId);
		m.put("authCode", authCode);
		m.put("type",type);
		jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, m, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		asyncTaskPool.executeHttps(asyncTask, 1);
	}

	/**
	 * Checks the entered code for the password change flow; the reply is handled as task 2. Unlike
	 * verifyAuthCode, it sends no type.
	 */
	private void verifyAlterPasswordAuthCode(String authCode) {
		loadingDialog.setCancelable(false);
		if(!loadingDialog.isShowing()) {
			loadingDialog.show();
		}

		HashMap<String, String> m = new HashMap<String, String>();
		m.put("command", "verifyAlertPasswordAuthCode");
		m.put("securityPhone", securityPhone);
		m.put("userId", clientId);
		m.put("authCode", authCode);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, m, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		asyncTaskPool.executeHttps(asyncTask, 2);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			type = bundle.getString("type");
		}
		// securityPhone comes from stored preferences, not from the intent, and initView needs it
		// to be non-null.
		securityPhone = AccountUtil.loadPreference(ChangepwdSMSVerifyExceptionActivity.this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_smsvalidation_exception);
		topBar = (TopBarTitleView) findViewById(R.id.topbar);
		topBar.setLeftImageResource(R.drawable.back_login_selector);
		authCodeEdit = (EditText) findViewById(R.id.authcode_edit);
		nextButton = (Button) findViewById(R.id.complete_button);
		
		tipDialog = new TipDialog(this);
		nextButton.setBackgroundResource(R.drawable.button_bg_login_selector);
		titleText = (TextView) findViewById(R.id.smsvalidation_title_text);
		phoneText = (TextView) findViewById(R.id.phone_text);
		// Masks the middle of the number, keeping the first six and last four characters. For an
		// 11-character number such as 12345678901 this gives 123456****8901, which drops the
		// seventh character. The number must have at least ten characters, or substring throws.
		phoneText.setText(securityPhone.substring(0,6)+"****"+securityPhone.substring(securityPhone.length()-4,securityPhone.length()));
		resendButton = (Button) findViewById(R.id.resend_btn);
		
		
		// type must have been supplied in the intent extras; "alter" selects the password title
		// and anything else the security phone title.
		if (type.equals("alter")) {
			topBar.setTitle(getResources().getString(R.string.change_password));
		}else{
			topBar.setTitle(getResources().getString(R.string.edit_security_phone));
		}
	}

	@Override
	protected void initWidgetActions() {
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String authCode = authCodeEdit.getText().toString();
				// The same type check as the title picks which verify request is sent, so the
				// reply comes back as task 2 or task 1.
				if (type.equals("alter")) {
					verifyAlterPasswordAuthCode(authCode);
				} else {
					verifyAuthCode(authCode);
				}
			}
		});
		
		authCodeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Blank or whitespace-only input gives the grey login background and anything else
				// the blue one; only the background changes here.
				if(s == null || s != null && s.toString().trim().equals("")) {
					nextButton.setBackgroundResource(R.drawable.button_bg_login_selector);
				} else {
					nextButton.setBackgroundResource(R.drawable.button_bg_blue_selector);
				}
			}
		});
		
		findViewById(R.id.resend_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestAuthCode();
			}
		});
		
	}
	
	@Override
	protected void updateView(Object result, int taskId) {
		// Every request's reply arrives here. The loading dialog is closed first, then an
		// ErrorModel is shown as a toast and processing stops.
		super.updateView(result, taskId);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		
		if (result!=null) {
			if (result instanceof ErrorModel) {
				String text = ErrorCodeUtil
						.convertErrorCode(ChangepwdSMSVerifyExceptionActivity.this,
								((ErrorModel) result).getErrorCode());
				Toast.makeText(ChangepwdSMSVerifyExceptionActivity.this, text, Toast.LENGTH_SHORT).show();
				return;
			}
			
			BaseModel baseModel = (BaseModel) result;
			
			// Codes 1200 and 1100 end the session for any task: queued tasks are cleared and the
			// user is logged out.
			if (baseModel.getCode()  == 1200 || baseModel.getCode() == 1100) {
				asyncTaskPool.cleanQuen();
				LogoutUtil.logout(ChangepwdSMSVerifyExceptionActivity.this, clientId, sAllActivities);
				return;
			} 

			// For task 2, codes 4500 and 4510 show an error dialog and clear the input so the code
			// can be entered again. Any other code opens the password change screen and closes
			// this one.
			if(taskId == 2) {
				Model m = (Model) result;
				if(m.getCode() == 4500) {
					tipDialog.showTip(getResources().getString(R.string.error_dlg_title), ErrorMessageUtil.getMessage(this, 4500), true, true);			
					authCodeEdit.setText("");
				} else if(m.getCode() == 4510 ){
					tipDialog.showTip(getResources().getString(R.string.error_auth_dlg_title), ErrorMessageUtil.getMessage(this, 4510), true, true);
					authCodeEdit.setText("");
				}else {
					Intent intent = new Intent(ChangepwdSMSVerifyExceptionActivity.this, ChangepwdActivity.class);
					startActivity(intent);
					ChangepwdSMSVerifyExceptionActivity.this.finish();
				}
			} else if(taskId == 0) {
				Model m = (Model) result;
				LogUtil.debug(new Gson().toJson(m));
				// Only code 0 means a new SMS was sent. The label switches to the resend
				// explanation and 120 is shown at once, so the first tick displays 119.
				if(m.getCode() == 0) {
					titleText.setText(getResources().getString(R.string.resend_sms_validation_code_text_introduction));
					resendButton.setText(
							getResources().getString(R.string.countdown_text_pre)
							+ (2 * 60) + getResources().getString(R.string.countdown_text_tail));
					countdownHandler.sendEmptyMessage(0);
					resendButton.setClickable(false);
				}
			} else if(taskId == 1) {
				Model m = (Model) result;
				if(m.getCode() == 4500) {
					tipDialog.showTip(getResources().getString(R.string.error_dlg_title), ErrorMessageUtil.getMessage(this, 4500), true, true);			
					authCodeEdit.setText("");
				} else if(m.getCode() == 4510 ){
					tipDialog.showTip(getResources().getString(R.string.error_auth_dlg_title), ErrorMessageUtil.getMessage(this, 4510), true, true);
					authCodeEdit.setText("");
				}else {
					Intent intent = new Intent(ChangepwdSMSVerifyExceptionActivity.this, ChangeSecurityPhoneActivity.class);
					startActivity(intent);
					ChangepwdSMSVerifyExceptionActivity.this.finish();
				}
			}
		}
	}
}
