/*
 * Drives an email verification-code screen for four flows chosen by the "type" extra:
 * authentication, forgetPassword, setsafeemail and resetVerifyEmail. initData reads the email and
 * flow, and initView masks the address and then either requests a code at once or only starts the
 * resend countdown. The get-code button asks for a new code and the submit button checks the typed
 * one. A shared countdown field, lowered by a Handler once per second, gates resending, and the
 * request callbacks set it to 120 on success or 0 on failure. A verified code then stores login
 * data and opens the main screen, opens password setup, or closes this screen, depending on the
 * flow.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.login.VerifyLoginResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import rx.Observer;

/**
 * @ClassName: MetalkGetEmailCodeActivity
 * @Description: 输入邮箱验证码界面
 */
public class MetalkGetEmailCodeActivity extends MeTalkCommonActivity {
    TopView    topView;
    TextView   typeHintView;
    TextView   maskedEmailView;
    EditText   codeInput;
    Button     getCodeButton;
    Button     submitButton;
    String     email;
    String     verifyType;
    String     userId                   = "";
    /**
     * Seconds left before another code may be requested; 0 or below unlocks the get-code button.
     * Starting at 120 means a resend click is refused until the first countdown has run out.
     */
    int        countdown                = 120;

    // Ticks the resend countdown once per second on the get-code button
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each what==1 message lowers the count once and reposts itself after 1000 ms,
                    // so from 120 the button shows 119, 118 and so on. At 0 the label returns to
                    // the click text and nothing is reposted, which ends the chain.
                    countdown--;
                    if (countdown == 0) {
                        getCodeButton.setText(getResources().getString(R.string.click_get_code));
                    } else {
                        getCodeButton.setText(countdown + "");
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // All four known flows read the same "email" extra; any other type leaves email unset.
            verifyType = bundle.getString("type");
            if ("authentication".equals(verifyType)) {
                email = bundle.getString("email");
            } else if ("forgetPassword".equals(verifyType)) {
                email = bundle.getString("email");
            } else if ("setsafeemail".equals(verifyType)) {
                email = bundle.getString("email");
            } else if ("resetVerifyEmail".equals(verifyType)) {
                email = bundle.getString("email");
            }
        }
        // The stored user id is sent with both the code request and the verification call.
        userId = SharedPrefsHelper.getValue("userId", "");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_get_phone_email_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        maskedEmailView = (TextView) findViewById(R.id.tv_phone_email);
        typeHintView = (TextView) findViewById(R.id.tv_type);
        typeHintView.setText(getResources().getString(R.string.verification_code_sent_to_your_email));
        if(email.length()>6){
            maskedEmailView.setText(email.substring(0, 6) + "****" + email.substring(email.length()-4, email.length()));
        }
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        submitButton = (Button) findViewById(R.id.bt_submit);
        codeInput = (EditText) findViewById(R.id.edit_code);

        // For setsafeemail and resetVerifyEmail no code is requested on open; only the countdown
        // starts. Authentication and forgetPassword send a code now and begin counting only once
        // the server answers 200.
        if ("setsafeemail".equals(verifyType)) {
            countdownHandler.sendEmptyMessage(1);
        } else if ("authentication".equals(verifyType)) {
            requestEmailCode(email, "authentication");
        } else if ("forgetPassword".equals(verifyType)) {
            requestEmailCode(email, "forgetPassword");
        }else if ("resetVerifyEmail".equals(verifyType)) {
            countdownHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countdown <= 0) {
                    // Set to 120 before the request returns, so a second click while it is pending
                    // gets the wait toast; a failed request sets it back to 0.
                    countdown = 120;
                    // The setsafeemail flow asks the server for type "resetVerifyEmail", here and
                    // in verification alike.
                    if ("setsafeemail".equals(verifyType)) {
                        requestEmailCode(email, "resetVerifyEmail");
                    }else if ("resetVerifyEmail".equals(verifyType)) {
                        requestEmailCode(email, "resetVerifyEmail");
                    } else if ("authentication".equals(verifyType)) {
                        requestEmailCode(email, "authentication");
                    } else if ("forgetPassword".equals(verifyType)) {
                        requestEmailCode(email, "forgetPassword");
                    }
                } else {
                    toast(countdown + getResources().getString(R.string.get_code_tip_after));
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();

                // A blank entry after trimming only shows a toast and sends nothing.
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(MetalkGetEmailCodeActivity.this, getResources().getString(R.string.verification_code), Toast.LENGTH_SHORT).show();
                } else {
                    if (verifyType.equals("authentication")) {
                        verifyCode(code, "authentication");
                    } else if (verifyType.equals("forgetPassword")) {
                        verifyCode(code, "forgetPassword");
                    }else if ("setsafeemail".equals(verifyType)) {
                        verifyCode(code,"resetVerifyEmail");
                    }else if ("resetVerifyEmail".equals(verifyType)) {
                        verifyCode(code,"resetVerifyEmail");
                    }
                }
            }
        });
    }

    private void verifyCode(String code, String type) {
        // The dialog is dismissed in onError or in handleVerifyResult; onCompleted leaves it
        // alone.
        showDialog();
        APIService.verifyEmailCode(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                LogUtil.e("verifyEmailCode error >>>>>" + e.getMessage());
            }

            @Override
            public void onNext(Object response) {
                // The response is cast straight to VerifyLoginResponse before it is handled.
                handleVerifyResult((VerifyLoginResponse)response);
            }

            public void handleVerifyResult(VerifyLoginResponse response) {
                dismissDialog();
                // Only code 200 counts as success; any other reply is passed to toast. The branch
                // follows the screen's verifyType, not the type string sent to the server.
                if (response != null && response.code == 200) {
                    if ("setsafeemail".equals(verifyType)) {
                        SharedPrefsHelper.putValue("verifyEmail", true);
                        toast(getResources().getString(R.string.successfully_updated));
                        finish();
                    }else if ("authentication".equals(verifyType)) {
                        // For authentication, account fields from response.data and its
                        // personalSettings are copied into shared preferences, the user is marked
                        // logged in and pricyModel is set to "0".
                        SharedPrefsHelper.putValue("countryCode", response.data.countryCode);
                        SharedPrefsHelper.putValue("cellphone", response.data.cellphone);
                        SharedPrefsHelper.putValue("vipInfo", new Gson().toJson(response.data.vipInfo));
                        SharedPrefsHelper.putValue("defaultVoice", response.data.personalSettings.globalBell);
                        SharedPrefsHelper.putValue("token", response.data.token);
                        SharedPrefsHelper.putValue("isOpenLocation", response.data.personalSettings.isOpenLocation);
                        SharedPrefsHelper.putValue("isLogin", true);
                        SharedPrefsHelper.putValue("pricyModel", "0");
                        SharedPrefsHelper.putValue("customGesturePwd", response.data.personalSettings.customGesturePwd);
                        SharedPrefsHelper.putValue("privacyGesturePwd", response.data.personalSettings.privacyGesturePwd);
                        SharedPrefsHelper.putValue("contactStatus", response.data.contactStatus);
                        SharedPrefsHelper.putValue("gesturePasswordCommon", response.data.gesturePasswordCommon);
                        SharedPrefsHelper.putValue("gesturePasswordPrivacy", response.data.gesturePasswordPrivacy);
                        // The settings are written to the database on the thread pool so the write
                        // stays off the main thread; the main activity opens without waiting for
                        // it.
                        ThreadUtil.getInstance(MetalkGetEmailCodeActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.saveUserSettings(UserDatabaseManager.getInstance().getWriteDatabase(), userId, response.data.personalSettings);
                            }
                        });
                        goToMainActivity(SharedPrefsHelper.getValue("userId",""));
                    }else if ("forgetPassword".equals(verifyType)) {
                        // forgetPassword hands the flow name and the server's key to the
                        // password-setup screen and leaves this screen open.
                        Intent intent = new Intent(MetalkGetEmailCodeActivity.this, MetalkSetLoginPasswordActivity.class);
                        intent.putExtra("type", verifyType);
                        intent.putExtra("key", response.data.key);
                        startActivity(intent);
                    }else if ("resetVerifyEmail".equals(verifyType)) {
                        toast(getResources().getString(R.string.successfully_updated));
                        finish();
                    }
                }else {
                    toast(response);
                }
            }
        }, userId, code, type, email);

    }
    private void goToMainActivity(String userId1) {
        // Reports RESULT_OK to the caller before opening the main activity and finishing.
        setResult(RESULT_OK, new Intent());
        startActivity(new Intent(MetalkGetEmailCodeActivity.this, MetalkMainActivity.class));
        finish();
    }
    private void requestEmailCode(String email, String type) {
        showDialog();
        APIService.getEmailVerifyCode(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                // A failed request zeroes the countdown and restores the label, so the user can
                // retry at once.
                countdown = 0;
                getCodeButton.setText(getResources().getString(R.string.click_get_code));
            }

            @Override
            public void onNext(Object response) {
                handleCodeResult((BaseModel)response);
            }

            public void handleCodeResult(BaseModel response) {
                dismissDialog();
                if (response != null && response.code == 200) {
                    // After a 200 reply the count restarts at 120 and one tick chain begins; any
                    // earlier chain has already stopped at 0, so only one runs.
                    countdown = 120;
                    countdownHandler.sendEmptyMessage(1);
                } else {
                    // On a non-200 reply the countdown is cleared, so the get-code button works
                    // again immediately.
                    toast(response);
                    countdown = 0;
                    getCodeButton.setText(getResources().getString(R.string.click_get_code));
                }
            }
        }, userId, type, email);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the handler no longer updates the button after the activity is
        // destroyed.
        countdownHandler.removeMessages(1);
        dismissDialog();
    }
}
