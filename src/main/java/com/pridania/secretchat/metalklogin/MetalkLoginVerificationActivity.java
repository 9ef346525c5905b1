/*
 * Shows an identity-verification menu with phone, security-question and optional email choices.
 * Each choice opens its verification screen, passes on the incoming "type" extra and finishes this
 * menu. initData reads the type extra and the account flags from shared preferences; initView then
 * uses the email flag to show or hide that option, and the security-question flag is checked when
 * the option is tapped.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

public class MetalkLoginVerificationActivity extends MeTalkCommonActivity {

	TopView topView;
	Button phoneButton, safeButton;
	RelativeLayout emailVerifyLayout;

	String loginType;
	/**
	 * Read once in initData; hasVerifyEmail sets whether the email row is visible, and
	 * hasSafeQuestion decides whether the question option proceeds.
	 */
	boolean hasSecurityCellphone, hasSafeQuestion, hasVerifyEmail;

	String emptyTextA = "";
	String emptyTextB = "";

	String userId = "";

	@Override
	protected void initData() {
		super.initData();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// loginType stays null when there are no extras and is passed on as it is; neither
			// branch below does anything.
			loginType = extras.getString("type");
			if ("authentication".equals(loginType)) {

			} else if ("forgetPassword".equals(loginType)) {

			}
		}
		userId = SharedPrefsHelper.getValue("userId", "");
		hasSecurityCellphone = SharedPrefsHelper.getValue("securityCellphone",false);
		hasSafeQuestion = SharedPrefsHelper.getValue("safeQuestion",false);
		hasVerifyEmail = SharedPrefsHelper.getValue("verifyEmail",false);
	}


	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_login_verification_activity);
		topView = (TopView) findViewById(R.id.topView);
		topView.setLeftImage(R.drawable.metalk_title_x_select);
		topView.setMiddleContent(getResources().getString(R.string.identity_verification));
		
		phoneButton = (Button) findViewById(R.id.bt_user_phone);
		safeButton = (Button) findViewById(R.id.bt_user_safe);
		emailVerifyLayout = (RelativeLayout) findViewById(R.id.rl_email_verify);
		// The email row shows only when the verifyEmail preference is true.
		if(hasVerifyEmail){
			emailVerifyLayout.setVisibility(View.VISIBLE);
		}else {
			emailVerifyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		phoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MetalkLoginVerificationActivity.this,MetalkVerifyPhoneActivity.class);
				intent.putExtra("type", loginType);
				startActivity(intent);
				// finish takes this menu off the stack, so Back from the verification screen does
				// not return to it.
				finish();
			}
		});

		safeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without security questions set, the tap shows a toast and the menu stays open.
				if (hasSafeQuestion) {
					Intent intent = new Intent(MetalkLoginVerificationActivity.this,MetalkVerifyQuestionActivity.class);
					intent.putExtra("type", loginType);
					startActivity(intent);
					finish();
				} else {
					toast(getResources().getString(R.string.you_have_not_set_your_security_questions));
				}
			}
		});

		emailVerifyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MetalkLoginVerificationActivity.this,MetalkVerifyEmailActivity.class);
				intent.putExtra("type", loginType);
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
