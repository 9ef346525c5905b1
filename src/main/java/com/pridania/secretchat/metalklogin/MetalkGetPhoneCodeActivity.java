/*
 * Runs the screen where a user requests and enters an SMS verification code for a phone number, in
 * one of five flows chosen by the "type" extra: register, authentication, forgetPassword,
 * resetLoginMobile or resetSecurityMobile. initView reads countryCode and cellphone, which
 * initData sets from the launching intent, so initData must run first. initView masks the number
 * and either asks for a code at once or only starts the countdown. A Handler ticks secondsLeft
 * down once a second, and that counter decides whether the resend button may fire. Submitting
 * posts the code to one of two verification calls; on success the flow saves the login session and
 * opens the main screen, opens the password screen, or returns RESULT_OK.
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

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.login.RegisterCodeResponse;
import com.pridania.secretchat.beans.login.VerifyLoginResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import rx.Observer;

/**
 * 获取手机号或者邮箱验证
 *
 */

public class MetalkGetPhoneCodeActivity extends MeTalkBaseActivity {
    TopView topView;
    TextView phoneEmailText;
    Button getCodeButton;
    Button submitButton;
    String type;
    String cellphone;
    String countryCode;
    String userId;
    EditText codeEdit;
    TextView typeText;

    /**
     * Shared by the countdown handler, the request callbacks and the resend button: above zero
     * means a countdown is running and resend is refused, zero means resend is allowed.
     */
    int secondsLeft = 120;

    /**
     * Message 1 lowers the counter by one and reposts itself 1000 ms later, so from 120 the label
     * shows 119秒 at once and returns to the "get code" text 120 ticks later.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    secondsLeft--;
                    // No further message is posted once the count hits zero, which ends the chain.
                    if (secondsLeft == 0) {
                        getCodeButton.setText(getResources().getString(R.string.click_get_code));
                    } else {
                        getCodeButton.setText(secondsLeft+"秒");
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * 调用注册获取验证码接口
     */
    private void requestRegisterCode() {
        // Asks for a code with the fixed purpose "register"; the country code is sent with a "+"
        // prefix, so "86" goes out as "+86". On 200 the counter is reset to 120 and the tick chain
        // starts. Any other code, or a failed call, sets it to zero so the button works again.
        showDialog();
        APIService.getRegisterCode(new Observer<RegisterCodeResponse>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                // The resend handler set the counter to 120 before calling, so it must be cleared
                // here or resend would stay blocked with no countdown running.
                secondsLeft = 0;
                getCodeButton.setText(getResources().getString(R.string.click_get_code));
            }

            @Override
            public void onNext(RegisterCodeResponse response) {
                dismissDialog();
                if(response.code == 200){
                    secondsLeft = 120;
                    countdownHandler.sendEmptyMessage(1);
                }else{
                    // Unlike the other calls, this passes the whole response to toast rather than
                    // a text mapped from the error code.
                    toast(response);
                    secondsLeft = 0;
                    getCodeButton.setText(getResources().getString(R.string.click_get_code));
                }
            }
        }, "+"+countryCode, cellphone, "register");
    }

    /**
     * 调用短息验证获取验证码接口
     * @param type
     */
    private void requestSmsCode(final String type) {
        // Works like requestRegisterCode, but sends the given type as the purpose and turns a
        // non-200 code into a message through ErrorCodeUtil.
        LogUtil.e(">>>>>>get sms >>> ");
        showDialog();
        APIService.getSmsVerifyCode(new Observer<RegisterCodeResponse>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                secondsLeft = 0;
                getCodeButton.setText(getResources().getString(R.string.click_get_code));
            }

            @Override
            public void onNext(RegisterCodeResponse response) {
                dismissDialog();
                if(response.code == 200){
                    secondsLeft = 120;
                    countdownHandler.sendEmptyMessage(1);
                }else{
                    toast(ErrorCodeUtil.getErrorMsg(response.code,"",MetalkGetPhoneCodeActivity.this));
                    secondsLeft = 0;
                    getCodeButton.setText(getResources().getString(R.string.click_get_code));
                }
            }
        }, "+"+countryCode, cellphone, type);
    }

    /**
     * 提交短信验证码至服务器验证
     * @param code
     * @param type
     */
    private void verifySmsCode(final String code, final String type) {
        // Sends the number, purpose and entered code. On 200 the branch reads the activity's type
        // field, not the parameter; every caller in this file passes a value equal to that field.
        // A failed call only closes the dialog.
        showDialog();
        APIService.verifySmsCode(new Observer<VerifyLoginResponse>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(final VerifyLoginResponse response) {
                dismissDialog();
                if(response.code == 200){
                    // Authentication stores the session, settings and gesture-password flags in
                    // shared preferences, marks the user as logged in, then opens the main screen.
                    if ("authentication".equals(MetalkGetPhoneCodeActivity.this.type)) {
                        SharedPrefsHelper.putValue("countryCode",response.data.countryCode);
                        SharedPrefsHelper.putValue("cellphone",response.data.cellphone);
                        SharedPrefsHelper.putValue("vipInfo", new Gson().toJson(response.data.vipInfo));
                        SharedPrefsHelper.putValue("defaultVoice",response.data.personalSettings.globalBell);
                        SharedPrefsHelper.putValue("defaultVoice",response.data.personalSettings.globalBell);
                        SharedPrefsHelper.putValue("token",response.data.token);
                        SharedPrefsHelper.putValue("isOpenLocation",Integer.valueOf(response.data.personalSettings.isOpenLocation));
                        SharedPrefsHelper.putValue("isLogin",Boolean.valueOf(true));
                        SharedPrefsHelper.putValue("pricyModel","0");
                        SharedPrefsHelper.putValue("customGesturePwd",response.data.personalSettings.customGesturePwd);
                        SharedPrefsHelper.putValue("privacyGesturePwd",response.data.personalSettings.privacyGesturePwd);
                        SharedPrefsHelper.putValue("contactStatus",Integer.valueOf(response.data.contactStatus));
                        SharedPrefsHelper.putValue("gesturePasswordCommon",Boolean.valueOf(response.data.gesturePasswordCommon));
                        SharedPrefsHelper.putValue("gesturePasswordPrivacy",Boolean.valueOf(response.data.gesturePasswordPrivacy));
                        // The database write runs on a pool thread, and navigateToMain does not
                        // wait for it. It uses the userId read in initData.
                        ThreadUtil.getInstance(MetalkGetPhoneCodeActivity.this).getFixedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                ChatDatabaseDao.saveUserSettings(UserDatabaseManager.getInstance().getWriteDatabase(), userId, response.data.personalSettings);
                            }
                        });
                        navigateToMain(SharedPrefsHelper.getValue("userId", ""));
                    } else if ("forgetPassword".equals(MetalkGetPhoneCodeActivity.this.type)) {
                        // The server-issued key goes to the password screen together with the flow
                        // type. This screen stays open beneath it.
                        Intent intent = new Intent(MetalkGetPhoneCodeActivity.this, MetalkSetLoginPasswordActivity.class);
                        intent.putExtra("type", MetalkGetPhoneCodeActivity.this.type);
                        intent.putExtra("key", response.data.key);
                        startActivity(intent);
                    } else if ("resetLoginMobile".equals(MetalkGetPhoneCodeActivity.this.type)) {
                        // Returns RESULT_OK with an empty intent to whichever screen started this
                        // one, then closes.
                        Intent data = new Intent();
                        setResult(RESULT_OK,data);
                        finish();
                        toast(getResources().getString(R.string.successfully_updated));
                    } else if ("resetSecurityMobile".equals(MetalkGetPhoneCodeActivity.this.type)) {
                        toast(getResources().getString(R.string.successfully_updated));
                        Intent data = new Intent();
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }else{
                    toast(ErrorCodeUtil.getErrorMsg(response.code,"",MetalkGetPhoneCodeActivity.this));
                }
            }
        }, "+"+countryCode, cellphone, type, code);
    }

    /**
     * 提交注册短信验证码至服务器验证
     * @param code
     */
    private void verifyRegisterCode(final String code) {
        // Checks a registration code, sending the type field as the purpose. On 200 the password
        // screen gets type "register" plus the country code and number, so it can finish sign-up.
        showDialog();
        APIService.verifyRegisterCode(new Observer<BaseModel>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel response) {
                dismissDialog();
                if(response.code == 200){
                    Intent intent = new Intent(MetalkGetPhoneCodeActivity.this, MetalkSetLoginPasswordActivity.class);
                    intent.putExtra("type", "register");
                    intent.putExtra("countryCode", countryCode);
                    intent.putExtra("cellphone", cellphone);
                    startActivity(intent);
                }else{
                    toast(ErrorCodeUtil.getErrorMsg(response.code,"",MetalkGetPhoneCodeActivity.this));
                }
            }
        }, "+"+countryCode, cellphone, type, code);
    }

    /**
     * Sets RESULT_OK before finishing so a caller waiting for a result gets success, and starts
     * the main screen before this one closes.
     */
    private void navigateToMain(String userId) {
        Intent data = new Intent();
        setResult(RESULT_OK,data);
        startActivity(new Intent(MetalkGetPhoneCodeActivity.this,MetalkMainActivity.class));
        finish();
    }

    @Override
    protected void initData() {
        // All five known types read the same two extras. With an unknown type or no extras,
        // countryCode and cellphone stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            if ("register".equals(type)) {
                countryCode = bundle.getString("countryCode");
                cellphone = bundle.getString("cellphone");
            } else if ("authentication".equals(type)) {
                countryCode = bundle.getString("countryCode");
                cellphone = bundle.getString("cellphone");
            } else if ("forgetPassword".equals(type)) {
                countryCode = bundle.getString("countryCode");
                cellphone = bundle.getString("cellphone");
            } else if ("resetLoginMobile".equals(type)) {
                countryCode = bundle.getString("countryCode");
                cellphone = bundle.getString("cellphone");
            } else if ("resetSecurityMobile".equals(type)) {
                countryCode = bundle.getString("countryCode");
                cellphone = bundle.getString("cellphone");
            }
        }
        // Defaults to an empty string when no user id has been stored.
        userId = SharedPrefsHelper.getValue("userId", "");
        LogUtil.e("type>>>>>>"+type);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.metalk_get_phone_email_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        typeText = (TextView) findViewById(R.id.tv_type);

        phoneEmailText = (TextView) findViewById(R.id.tv_phone_email);
        // Keeps the first six and last four characters: "+86 13812345678" (15 chars) shows as "+86
        // 13****5678". At ten characters or fewer the text is never set, so the layout's own text
        // stays.
        String txt = "+" + countryCode + " " + cellphone;
        if(txt.length() > 10){
            phoneEmailText.setText(txt.substring(0, 6)+"****"+txt.substring(txt.length()-4, txt.length()));
        }

        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        submitButton = (Button) findViewById(R.id.bt_submit);
        codeEdit = (EditText) findViewById(R.id.edit_code);

        // Authentication and forgetPassword request a code as soon as the screen opens. The other
        // three types send no request here and only start the countdown from 120, so resend stays
        // blocked for that long.
        if("authentication".equals(type)){
            requestSmsCode(type);
        }else if("register".equals(type)){
            countdownHandler.sendEmptyMessage(1);
        }else if("forgetPassword".equals(type)){
            requestSmsCode(type);
        }else if("resetLoginMobile".equals(type)){
            countdownHandler.sendEmptyMessage(1);
        }else if("resetSecurityMobile".equals(type)){
            countdownHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void initWidgetActions() {

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is set to 120 before the request starts, so taps made while the call
                // is pending are refused. The callbacks set it back to zero if the request fails.
                if(secondsLeft <= 0){
                    secondsLeft = 120;
                    if("register".equals(type)){
                        requestRegisterCode();
                    }else if("authentication".equals(type)){
                        requestSmsCode(type);
                    }else if("forgetPassword".equals(type)){
                        requestSmsCode(type);
                    }else if("resetLoginMobile".equals(type)){
                        requestSmsCode("resetLoginMobile");
                    }else if("resetSecurityMobile".equals(type)){
                        requestSmsCode(type);
                    }
                }else{
                   // Shows the seconds still left, followed by the tip text, e.g. 45 plus the tip.
                   toast( secondsLeft+getResources().getString(R.string.get_code_tip_after));
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is trimmed, so input of only spaces counts as empty and
                // gets the prompt instead of a request.
                String code = codeEdit.getText().toString().trim();
                if(TextUtils.isEmpty(code)){
                    toast(getResources().getString(R.string.verification_code));
                }else{
                    // Only register goes to verifyRegisterCode; the other four types go to
                    // verifySmsCode with their own type as the purpose.
                    if ("register".equals(type)) {
                        verifyRegisterCode(code);
                    } else if ("authentication".equals(type)) {
                        verifySmsCode(code, type);
                    } else if ("forgetPassword".equals(type)) {
                        verifySmsCode(code, type);
                    } else if ("resetLoginMobile".equals(type)) {
                        verifySmsCode(code, "resetLoginMobile");
                    } else if ("resetSecurityMobile".equals(type)) {
                        verifySmsCode(code, type);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Drops any pending tick so the handler does not update the button after the activity is
        // destroyed.
        countdownHandler.removeMessages(1);
    }
}
