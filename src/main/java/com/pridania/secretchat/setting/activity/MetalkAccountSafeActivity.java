package com.pridania.secretchat.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalklogin.MetalkVerifyEmailActivity;
import com.pridania.secretchat.metalklogin.MetalkVerifyPhoneActivity;
import com.pridania.secretchat.metalklogin.MetalkVerifyQuestionActivity;

/**
 * 账号与安全: login number, login password, security phone, security question, verification
 * e-mail and device lock. What is already set is changed only after the user proves who he is
 * (the verify screens with a reset type); what is not set yet is set straight away.
 */
public class MetalkAccountSafeActivity extends MeTalkScreenLockActivity {
    TopView topView;
    RelativeLayout loginMobileLayout, loginPasswordLayout, securityPhoneLayout, safeQuestionLayout,
            verifyEmailLayout, deviceLockLayout;
    TextView loginMobileText, securityPhoneText, safeQuestionText, verifyEmailText, deviceLockText;
    boolean hasSafeQuestion, hasVerifyEmail, hasSecurityPhone;
    String userId;

    @Override
    protected void initData() {
        super.initData();
        userId = SharedPrefsHelper.getValue("userId", "");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_account_safe_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.account_safe));
        loginMobileLayout = (RelativeLayout) findViewById(R.id.rl_login_mobile);
        loginPasswordLayout = (RelativeLayout) findViewById(R.id.rl_login_password);
        securityPhoneLayout = (RelativeLayout) findViewById(R.id.rl_security_phone);
        safeQuestionLayout = (RelativeLayout) findViewById(R.id.rl_safe_question);
        verifyEmailLayout = (RelativeLayout) findViewById(R.id.rl_verify_email);
        deviceLockLayout = (RelativeLayout) findViewById(R.id.rl_device_lock);
        loginMobileText = (TextView) findViewById(R.id.tv_login_mobile);
        securityPhoneText = (TextView) findViewById(R.id.tv_security_phone);
        safeQuestionText = (TextView) findViewById(R.id.tv_safe_question);
        verifyEmailText = (TextView) findViewById(R.id.tv_verify_email);
        deviceLockText = (TextView) findViewById(R.id.tv_device_lock);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return, so what a set or reset screen changed shows here.
        hasSafeQuestion = SharedPrefsHelper.getValue("safeQuestion", false);
        hasVerifyEmail = SharedPrefsHelper.getValue("verifyEmail", false);
        hasSecurityPhone = SharedPrefsHelper.getValue("securityCellphone", false);
        loginMobileText.setText(SharedPrefsHelper.getValue("cellphone", ""));
        String setText = getResources().getString(R.string.account_safe_set);
        String notSetText = getResources().getString(R.string.account_safe_not_set);
        securityPhoneText.setText(hasSecurityPhone ? setText : notSetText);
        safeQuestionText.setText(hasSafeQuestion ? setText : notSetText);
        verifyEmailText.setText(hasVerifyEmail ? setText : notSetText);
        boolean locked = ChatDatabaseDao.isDeviceLockOn(UserDatabaseManager.getInstance().getReadDatabase(), userId);
        deviceLockText.setText(getResources().getString(locked ? R.string.account_safe_on : R.string.account_safe_off));
    }

    private void open(Class<?> activityClass, String type) {
        Intent intent = new Intent(MetalkAccountSafeActivity.this, activityClass);
        if (type != null) {
            intent.putExtra("type", type);
        }
        startActivity(intent);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        loginMobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(MetalkVerifyPhoneActivity.class, "resetLoginMobile");
            }
        });
        loginPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(MetalkVerifyPswActivity.class, "resetLoginPassword");
            }
        });
        securityPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSecurityPhone) {
                    open(MetalkVerifyPhoneActivity.class, "resetSecurityMobile");
                } else {
                    open(MetalkSetVerificationPhoneActivity.class, "resetSecurityMobile");
                }
            }
        });
        safeQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSafeQuestion) {
                    open(MetalkVerifyQuestionActivity.class, "resetSafeQuestion");
                } else {
                    open(MetalkSetSafeQuestionActivity.class, "setsafequestion");
                }
            }
        });
        verifyEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasVerifyEmail) {
                    open(MetalkVerifyEmailActivity.class, "resetVerifyEmail");
                } else {
                    open(MetalkSetVerificationEmailActivity.class, "setsafeemail");
                }
            }
        });
        deviceLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(MetalkSheBeiLockActivity.class, null);
            }
        });
    }
}
