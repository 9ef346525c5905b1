/*
 * Asks the user to re-enter the login password before resetting it, or to pick another
 * verification route. The password is trimmed, MD5-hashed and sent with the stored user id. On
 * code 200 the response key goes to MetalkSetLoginPasswordActivity with type "resetLoginPassword",
 * and this screen finishes. The alternative link opens NewVerifyWayDialog, whose three options
 * lead to phone, security-question or email verification. Each option works only when its flag
 * from shared prefs is true, and it forwards the incoming type.
 */
package com.pridania.secretchat.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.login.VerifyLoginResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalklogin.MetalkSetLoginPasswordActivity;
import com.pridania.secretchat.metalklogin.MetalkVerifyEmailActivity;
import com.pridania.secretchat.metalklogin.MetalkVerifyPhoneActivity;
import com.pridania.secretchat.metalklogin.MetalkVerifyQuestionActivity;
import com.pridania.secretchat.metalklogin.view.NewVerifyWayDialog;

import rx.Observer;

public class MetalkVerifyPswActivity extends MeTalkScreenLockActivity {
    TopView topView;
    EditText passwordInput;
    Button loginButton;
    TextView verifyByWayText;
    // ======================验证方式Dialog================================
    NewVerifyWayDialog verifyWayDialog;
    /**
     * Copied from the "type" extra and passed on to whichever alternate verification screen is
     * chosen; it stays null when the intent has no extras.
     */
    String resetType;
    /**
     * Read from shared prefs in initData, each defaulting to false, and used both to enable the
     * dialog options and to guard navigation.
     */
    boolean hasSafeQuestion, hasVerifyEmail, hasSecurityPhone;

    /**
     * Receives the plain text; only its MD5 hash leaves the device.
     */
    private void verifyPassword(final String password){
        showDialog();
        APIService.verifyPassword(new Observer() {
            public void onResult(VerifyLoginResponse verifyLoginResponse) {
                dismissDialog();
                if(verifyLoginResponse != null && verifyLoginResponse.code == 200){
                    Intent intent = new Intent(MetalkVerifyPswActivity.this, MetalkSetLoginPasswordActivity.class);
                    intent.putExtra("type", "resetLoginPassword");
                    // The key from the reply is what the next screen receives as proof that
                    // verification passed.
                    intent.putExtra("key", verifyLoginResponse.data.key);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from the
                    // reset screen does not return here.
                    finish();
                }else{
                    // A null reply or any non-200 code is handed to toast as is.
                    toast(verifyLoginResponse);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network error only hides the progress dialog; no message is shown.
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                onResult((VerifyLoginResponse) o);
            }
        }, SharedPrefsHelper.getValue("userId", ""), StringHandler.md5(password));
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resetType = bundle.getString("type");
            if ("resetLoginPassword".equals(resetType)) {

            }
        }
        hasSafeQuestion = SharedPrefsHelper.getValue("safeQuestion", false);
        hasVerifyEmail = SharedPrefsHelper.getValue("verifyEmail", false);
        hasSecurityPhone = SharedPrefsHelper.getValue("securityCellphone", false);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_verify_psw_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.identity_verification));
        passwordInput = (EditText) findViewById(R.id.ed_phone_pwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        verifyByWayText = (TextView) findViewById(R.id.tv_login_by_way);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        verifyByWayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click; its options are phone, security question
                // and email, in that order, each paired with its flag.
                verifyWayDialog = new NewVerifyWayDialog(MetalkVerifyPswActivity.this, R.style.my_dialog, getResources().getString(R.string.verify_mobile_no_new),hasSecurityPhone, getResources().getString(R.string.verify_security_questions),hasSafeQuestion, getResources().getString(R.string.verify_email), hasVerifyEmail);
                verifyWayDialog.setListener(new NewVerifyWayDialog.LoginMoreListner() {
                    @Override
                    public void onFirstClick() {
                        if (hasSecurityPhone) {
                            Intent intent = new Intent(MetalkVerifyPswActivity.this, MetalkVerifyPhoneActivity.class);
                            intent.putExtra("type", resetType);
                            startActivity(intent);
                            verifyWayDialog.dismiss();
                            // Starting the next screen and finishing this one makes the chosen
                            // verification screen replace this one.
                            finish();
                        } else {
                            // When no security phone is set, the user stays here; the dialog is
                            // closed either way.
                            toast(getResources().getString(R.string.no_set_verification));
                        }
                        verifyWayDialog.dismiss();
                    }

                    @Override
                    public void onSecondClick() {
                        if (hasSafeQuestion) {
                            Intent intent = new Intent(MetalkVerifyPswActivity.this, MetalkVerifyQuestionActivity.class);
                            intent.putExtra("type", resetType);
                            startActivity(intent);
                            verifyWayDialog.dismiss();
                            finish();
                        } else {
                            // Same pattern: without a security question the user only sees a
                            // toast.
                            toast(getResources().getString(R.string.no_verify_question));
                        }
                        verifyWayDialog.dismiss();
                    }

                    @Override
                    public void onThirdClick() {
                        if (hasVerifyEmail) {
                            Intent intent = new Intent(MetalkVerifyPswActivity.this, MetalkVerifyEmailActivity.class);
                            intent.putExtra("type", resetType);
                            startActivity(intent);
                            verifyWayDialog.dismiss();
                            finish();
                        } else {
                            // Same pattern: without a verification email the user only sees a
                            // toast.
                            toast(getResources().getString(R.string.no_verify_email));
                        }
                        verifyWayDialog.dismiss();
                    }
                });
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input is rejected before any request is made.
                if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    toast(getResources().getString(R.string.restore_enter_password));
                    return;
                }
                // The trimmed text is sent, so leading and trailing spaces never form part of the
                // password.
                verifyPassword(passwordInput.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed if still open so its window is not leaked when the activity goes away.
        if(verifyWayDialog != null && verifyWayDialog.isShowing()){
            verifyWayDialog.dismiss();
        }
        dismissDialog();
    }
}
