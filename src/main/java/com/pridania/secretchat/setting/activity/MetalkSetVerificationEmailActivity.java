/*
 * Checks an entered email address locally, asks the server to send a verification code to it, and
 * on success opens the code-entry screen and closes itself. initData reads the mode from the
 * intent's "type" extra and the user id from shared preferences. The button handler calls
 * requestVerifyCode, whose observer picks the next screen by that same mode.
 */
package com.pridania.secretchat.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalklogin.MetalkGetEmailCodeActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;

public class MetalkSetVerificationEmailActivity extends MeTalkScreenLockActivity {
	
    TopView topView;
    EditText emailInput;
    Button nextButton;
    String userId;
    /**
     * Empty when the intent has no extras and null when the extras lack "type"; in both cases no
     * button or success branch runs.
     */
    String type = ""; //resetVerifyEmail, setsafeemail ,
    
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			type = bundle.getString("type");
		}
		userId = SharedPrefsHelper.getValue("userId", "");
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_set_verification_email_activity);
		topView =(TopView) findViewById(R.id.topView);
		topView.setLeftImage(R.drawable.metalk_back_selector);
		if("setsafeemail".equals(type)){
			topView.setMiddleContent(getResources().getString(R.string.verification_email_setup));
		}
		emailInput = (EditText) findViewById(R.id.edit_email);
		nextButton = (Button) findViewById(R.id.bt_user_phone);

	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank input is ignored without any message.
				if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
					return;
				}
				
				if (!isValidEmail(emailInput.getText().toString().trim())) {
					Toast.makeText(MetalkSetVerificationEmailActivity.this,
							getResources().getString(R.string.invalid_email_format_Please_try_again), Toast.LENGTH_SHORT).show();
					return;
				}
				// Both modes send "resetVerifyEmail" as the request type; the mode in the field
				// still decides which screen opens after success.
				if ("setsafeemail".equals(type)) {
					requestVerifyCode(emailInput.getText().toString().trim(), "resetVerifyEmail");
				} else if("resetVerifyEmail".equals(type)) {
					requestVerifyCode(emailInput.getText().toString().trim(), "resetVerifyEmail");
				}
			}
		});					
	}
	
	/**
	 * The progress dialog stays up until an error or a response arrives, and both paths dismiss
	 * it. email is final so the observer can forward it.
	 */
	private void requestVerifyCode(final String email, String verifyType) {
		showDialog();
		APIService.getEmailVerifyCode(new Observer<BaseModel>(){

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}

			@Override
			public void onNext(BaseModel bean) {
				handleResponse(bean);				
			}
			
			private void handleResponse(BaseModel bean){
				dismissDialog();
                // On any other code the response, which may be null, goes to toast and the screen
                // stays open.
                if(bean != null && bean.code == 200){
					if ("resetVerifyEmail".equals(type)) {
						Intent intent = new Intent(MetalkSetVerificationEmailActivity.this, MetalkGetEmailCodeActivity.class);
						intent.putExtra("type", "resetVerifyEmail");
						intent.putExtra("email", email);
						startActivity(intent);
					} else if ("setsafeemail".equals(type)) {
						Intent intent = new Intent(MetalkSetVerificationEmailActivity.this, MetalkGetEmailCodeActivity.class);
						intent.putExtra("type", "setsafeemail");
						intent.putExtra("email", email);
						startActivity(intent);
					}
					// Runs on every 200 response, even if the mode matched neither branch.
					finish();
				}else{
					toast(bean);
				}
			}
			
		}, userId, verifyType, email);
	}
	
	public boolean isValidEmail(String email) {
		String eL = "^([a-zA-Z0-9_\\-\\.\\+]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(eL);
		Matcher m = p.matcher(email);
		return m.matches();
	}
}
