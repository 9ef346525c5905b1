/*
 * Lets the user choose a login password of 8 to 16 characters, entered twice, and sends its
 * StringHandler.md5 digest to the server in one of three flows picked by the "type" extra. In
 * "register" mode, the phone number from the previous step creates the account. The reply is then
 * stored in shared preferences and the user settings database, and the app jumps to contact sync
 * as a fresh task. In "forgetPassword" and "resetLoginPassword" modes, the "key" extra authorizes
 * a password change. After success the screen either reopens login or sends an app-wide broadcast,
 * and then closes.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.login.VerifyLoginResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.activity.SyncContactsActivity;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import rx.Observer;

/**
 * 设置密码页面
 */
public class MetalkSetLoginPasswordActivity extends MeTalkCommonActivity{
    TopView topView;
    EditText firstPwdEdit;
    EditText secondPwdEdit;
    Button sureButton;
    /**
     * Expected to be "register", "forgetPassword" or "resetLoginPassword"; with any other value or
     * null, a valid password passes the checks but nothing is sent.
     */
    String type;
    /**
     * Falls back to an empty string when no user id is stored; only submitNewPassword sends it.
     */
    String userId;
    //type=register参数
    String countryCode;
    String cellphone;
    //type=forgetPassword/resetLoginPassword参数
    String accessKey;

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            if("register".equals(type)){
                countryCode = bundle.getString("countryCode");
                cellphone = bundle.getString("cellphone");
            }else if("forgetPassword".equals(type)){
                accessKey = bundle.getString("key");
            }else if("resetLoginPassword".equals(type)){
                accessKey = bundle.getString("key");
            }
        }
        userId = SharedPrefsHelper.getValue("userId", "");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_set_password_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        firstPwdEdit = (EditText) findViewById(R.id.ed_one_pwd);
        secondPwdEdit = (EditText) findViewById(R.id.ed_two_pwd);
        sureButton = (Button) findViewById(R.id.btn_sure);
    }
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries are trimmed first, so leading or trailing spaces never become part
                // of the password or affect the match.
                String psw1 = firstPwdEdit.getText().toString().trim();
                String psw2 = secondPwdEdit.getText().toString().trim();
                LogUtil.e("psw1 length >>>>> "+psw1.length());
                // Length is checked on the first entry only, and the second must equal it exactly.
                // So "abcdefgh" twice passes, "abcdefgh" with "abcdefgh " also passes after
                // trimming, and "abcdefg" fails as too short.
                if(psw1.length()<8 || psw1.length()>16){
                    toast(getResources().getString(R.string.your_password_must_be_8_16_characters));
                }else if(!psw1.equals(psw2)){
                    toast(getResources().getString(R.string.re_enter_password));
                }else{
                    if("register".equals(type)){
                        // Only the digest leaves this screen. Both change flows share
                        // submitNewPassword and differ only in what happens after success.
                        registerAccount(StringHandler.md5(psw1));
                    }else if("forgetPassword".equals(type)){
                        submitNewPassword(StringHandler.md5(psw1));
                    }else if("resetLoginPassword".equals(type)){
                        submitNewPassword(StringHandler.md5(psw1));
                    }
                }
            }
        });
    }

    /**
     * Creates the account using the "+"-prefixed country code and the phone number kept from the
     * extras. On 200, the reply's profile, token, security and settings fields are copied into
     * preferences, "pricyModel" is forced to "0" and isLogin to true. A network error only closes
     * the dialog; a non-200 code shows its mapped message and keeps the screen open for another
     * try.
     */
    private void registerAccount(final String password){
        showDialog();
        Observer<VerifyLoginResponse> observer = new Observer<VerifyLoginResponse>() {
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
                    SharedPrefsHelper.putValue("countryCode", response.data.countryCode);
                    SharedPrefsHelper.putValue("cellphone", response.data.cellphone);
                    SharedPrefsHelper.putValue("vipInfo", new Gson().toJson(response.data.vipInfo));//存入vip信息
                    SharedPrefsHelper.putValue("defaultVoice", response.data.personalSettings.globalBell);
                    SharedPrefsHelper.putValue("userId", response.data.userId);
                    SharedPrefsHelper.putValue("token", response.data.token);
                    SharedPrefsHelper.putValue("isLogin", true);
                    SharedPrefsHelper.putValue("pricyModel", "0");
                    SharedPrefsHelper.putValue("verifyEmail", response.data.verifyEmail);
                    SharedPrefsHelper.putValue("securityCellphone", response.data.securityCellphone);
                    SharedPrefsHelper.putValue("safeQuestion", response.data.safeQuestion);
                    SharedPrefsHelper.putValue("gesturePasswordCommon", response.data.gesturePasswordCommon);
                    SharedPrefsHelper.putValue("gesturePasswordPrivacy", response.data.gesturePasswordPrivacy);
                    SharedPrefsHelper.putValue("isOpenLocation", response.data.personalSettings.isOpenLocation);//存入是否打开地理位置开关
                    //用户基本设置
                    ThreadUtil.getInstance(MetalkSetLoginPasswordActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.saveUserSettings(UserDatabaseManager.getInstance().getWriteDatabase(), response.data.userId, response.data.personalSettings);
                        }
                    });
                    SharedPrefsHelper.putValue("contactStatus", 0);
                    //跳转到同步手机通讯录界面
                    Intent intent = new Intent(MetalkSetLoginPasswordActivity.this, SyncContactsActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops the whole sign-up back stack, so
                    // Back from contact sync cannot return to these registration screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("type", 1);//1:注册
                    startActivity(intent);
                    finish();
                }else{
                    toast(ErrorCodeUtil.getErrorMsg(response.code, "", MetalkSetLoginPasswordActivity.this));
                }
            }
        };
        APIService.register(observer, "+" + countryCode, cellphone, password);
    }

    /**
     * Sends the stored userId, the new digest and the access key from the extras. A network error
     * only closes the dialog; a non-200 code shows its mapped message and leaves the screen open.
     */
    private void submitNewPassword(final String newPassword){
        showDialog();
        Observer<BaseModel> observer = new Observer<BaseModel>() {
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
                    toast(getResources().getString(R.string.successfully_updated));
                    if("forgetPassword".equals(type)){
                        Intent intent = new Intent(MetalkSetLoginPasswordActivity.this, MetalkLoginActivity.class);
                        // CLEAR_TOP reuses a login activity already in the task, if one exists,
                        // and closes the screens stacked above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else if("resetLoginPassword".equals(type)){
                        // The in-app reset opens no screen; it only announces success on the
                        // app-wide broadcast action with push type 14, for any registered receiver
                        // to handle.
                        Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                        intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", 14);
                        sendBroadcast(intent);
                    }
                    // Both success branches close this screen after a toast, whichever follow-up
                    // they took.
                    finish();
                }else{
                    toast(ErrorCodeUtil.getErrorMsg(response.code, "", MetalkSetLoginPasswordActivity.this));
                }
            }
        };
        APIService.modifyPassword(observer, userId, newPassword, accessKey);
    }
}
