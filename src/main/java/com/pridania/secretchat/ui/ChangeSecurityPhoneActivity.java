/*
 * Lets the signed-in user replace the account's security phone in two server steps that both post
 * to ApiUrls.PASSPOADURL with modifyType as type. requestAuthCode asks for an SMS code and queues
 * its task under tag 0; verifyAuthCode sends the typed code with the number under tag 1. Listener
 * and watcher objects built with this activity are attached to the widgets in initWidgetActions.
 * Replies arrive in updateView, which branches on that tag: a successful code request starts
 * countdownHandler and locks the send button, and a successful verification saves securityPhone
 * locally and shows a confirmation dialog.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.ErrorMessageUtil;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;
import java.util.Map;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * Suppresses Android lint's HandlerLeak warning, which is raised for Handler instances such as
 * countdownHandler that are held by an activity.
 */
@SuppressLint("HandlerLeak")
public class ChangeSecurityPhoneActivity extends BaseReciveActivity {
    // 发送认证码按钮
    Button sendCodeButton;
    // 确定按钮
    Button submitButton;
    // 手机号码编辑框
    EditText phoneEdit;
    // 验证码编辑框
    EditText authCodeEdit;
    // 提示弹框
    TipDialog alertDialog;
    // 国家显示
    TextView areaText;
    // 国际区号
    EditText areaCodeEdit;
    // 安全手机号码
    private String securityPhone;
    // 顶部标题栏
    TopBarTitleView titleBar;

    // 类型
    private String modifyType = "modifySecurity";
    // 倒计时handler
    Handler countdownHandler = new SecurityPhoneCountdownHandler(this);

    /** 倒计时重置为60秒 **/
    static int resetCountdown(ChangeSecurityPhoneActivity activity) {
        // Static and given the activity explicitly, so objects holding only an activity reference
        // can restart the count; it writes the shared countdownSeconds field and returns the same
        // value for the caller to use.
        activity.countdownSeconds = 60;
        return 60;
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts with the number AccountUtil.c returns; verifyAuthCode replaces it with the number
        // being verified, and that value is what updateView saves on success.
        securityPhone = AccountUtil.c(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_security_phone);
        titleBar=(TopBarTitleView) findViewById(R.id.topbartitleview);
        //设置背景，标题
        titleBar.setTitle(getResources().getString(R.string.security_phone));
        titleBar.setLeftImageResource(R.drawable.title_cancel);
        //实例化输入框
        phoneEdit = (EditText) this.findViewById(R.id.phone_edit);
        sendCodeButton = (Button) this.findViewById(R.id.zh_btn);
        sendCodeButton.setBackgroundResource(R.drawable.gray_btn);
        alertDialog = new TipDialog(this);
        areaText = (TextView)this.findViewById(R.id.area_text);
        areaCodeEdit = (EditText)this.findViewById(R.id.areacode_edit);
        areaCodeEdit.setSelection(areaCodeEdit.getText().length());
        submitButton = (Button) this.findViewById(R.id.reg_btn);
        submitButton.setBackgroundResource(R.drawable.unable_orange);
        authCodeEdit = (EditText) this.findViewById(R.id.code_edit);

    }

    @Override
    protected void initWidgetActions() {
        // 读取区号及国家数据
        if (LanguageUtil.isChinese(this)) {
            // Picks the raw resource pair by UI language, and Gson parses each JSON object into a
            // String-to-String map; onActivityResult looks up areaCodes by the area name the
            // chooser returns, so both maps must be loaded before a result arrives.
            areaCodes = new Gson().fromJson(ResourceUtil.readRawText(this, 2131099649), new TypeToken<Map<String, String>>() {
            }.getType());
            areaNames = new Gson().fromJson(ResourceUtil.readRawText(this, 2131099660), new TypeToken<Map<String, String>>() {
            }.getType());
        } else {
            areaCodes = new Gson().fromJson(ResourceUtil.readRawText(this, 2131099650), new TypeToken<Map<String, String>>() {
            }.getType());
            areaNames = new Gson().fromJson(ResourceUtil.readRawText(this, 2131099661), new TypeToken<Map<String, String>>() {
            }.getType());
        }
        // 发送认证码按钮
        sendCodeButton.setOnClickListener(new SecurityPhoneSendCodeListener(this));
        // 所在地,选择国际区号
        areaText.setOnClickListener(new SecurityPhoneAreaClickListener(this));
        // 区号
        areaCodeEdit.addTextChangedListener(new SecurityPhoneAreaCodeWatcher(this));
        // 绑定短信验证码监听
        authCodeEdit.addTextChangedListener(new SecurityPhoneAuthCodeWatcher(this));
        // 安全手机号码
        phoneEdit.addTextChangedListener(new SecurityPhoneNumberWatcher(this));
        // 确认提交
        submitButton.setOnClickListener(new SecurityPhoneSubmitListener(this));

    }

	/** 发送验证码 **/
    protected final void requestAuthCode(String phone) {
        // Each call builds a fresh parameter map and a fresh JsonRequestHelper; the same
        // modifyType value is sent here and in verifyAuthCode.
        HashMap<String, String> loginRequestParams = new HashMap<String, String>();
        loginRequestParams.put("command", "getMsgAuthCode");
        loginRequestParams.put("securityPhone", phone);
        loginRequestParams.put("type", modifyType);
        // 设置请求参数
        jsonHelper = new JsonRequestHelper(this);

        jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, loginRequestParams, Model.class.getName());

        // A new task is made per request; the tag 0 given to executeHttps is the requestType that
        // selects the code-request branch in updateView.
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // 添加到线程池
        asyncTaskPool.executeHttps(asyncTask, 0);
    }

	/** 校验验证码 **/
    protected final void verifyAuthCode(String securityAuth, String phone) {
        HashMap<String, String> sendShowPhoneParams = new HashMap<String, String>();
        sendShowPhoneParams.put("command",
                "verifySecurityPhoneAuthCode");
        sendShowPhoneParams.put("securityPhone", phone);
        sendShowPhoneParams.put("userId", clientId);
        sendShowPhoneParams.put("authCode", securityAuth);
        sendShowPhoneParams.put("type", modifyType);
        // Stored before sending so the success branch of updateView persists exactly the number
        // that was verified.
        this.securityPhone = phone;
        // Reuses the JsonRequestHelper already held in jsonHelper, such as the one requestAuthCode
        // created, and only replaces its parameters; the tag 1 below routes the reply to the
        // verification branch.
        jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, sendShowPhoneParams, Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // 添加到线程池
        asyncTaskPool.executeHttps(asyncTask, 1);
    }

    protected final boolean isInputEmpty() {
        // True when either field has no text at all; whitespace counts as input, so a phone of a
        // single space makes this false.
        return authCodeEdit.getText().toString().equals("")
                || phoneEdit.getText().toString().equals("");
    }

	/** 区号 **/
    private Map<String, String> areaCodes = new HashMap<String, String>();
	/** 国家 **/
    Map<String, String> areaNames = new HashMap<String, String>();
    boolean canSendCode = true;
    /**
     * Starts at 120, the same figure the send button shows after a successful code request;
     * resetCountdown lowers it to 60.
     */
    int countdownSeconds = 120;

    // 打开区号选择界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 7 is handled; the chooser's area extra is trimmed
        // before being used as a map key.
        if (resultCode == RESULT_OK && requestCode == 7) {
            // 区号
            String area = data.getStringExtra("area").trim();
            // Converts the chosen area name to its dialing code through areaCodes, shows the code
            // in the edit box with the cursor at its end, and shows the name in areaText.
            String mycode = areaCodes.get(area);
            areaCodeEdit.setText(mycode);
            areaCodeEdit.setSelection(mycode.length());
            // 国家显示
            areaText.setText(area);
        }
    }


    @Override
    protected void updateView(Object result, int requestType) {
        super.updateView(result, requestType);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (result != null) {
            if (result instanceof ErrorModel) {
                // ErrorModel replies carry an error code that ErrorCodeUtil turns into toast text;
                // no request-specific branch runs for them.
                String text = ErrorCodeUtil.convertErrorCode(this,
                        ((ErrorModel) result).getErrorCode());
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            } else {
                // 未登陆状态，返回login界面
                if (((BaseModel) result).getCode() == 1200
                        || ((BaseModel) result).getCode() == 1100) {
                    // Codes 1200 and 1100 drop all queued requests and log out across
                    // sAllActivities; the return skips both request branches.
                    asyncTaskPool.cleanQuen();
                    LogoutUtil.logout(this, clientId,
                            sAllActivities);
                    return;
                }
                // Only code 0 changes the screen; any other code for the code request is ignored
                // silently.
                if (requestType == 0) {
                    // 获取验证码
                    if (((Model) result).getCode() == 0) {
                        // The label is built from two strings with 120 between them, matching the
                        // initial countdownSeconds.
                        sendCodeButton.setText(getResources().getString(R.string.re_send_zh8)
                                + "120"
                                + getResources().getString(R.string.re_send_zh6));
                        // Message 0 starts the countdown handler; the button is then grayed and
                        // made unclickable so a second request cannot be sent from it.
                        countdownHandler.sendEmptyMessage(0);
                        sendCodeButton.setBackgroundResource(R.drawable.gray3_btn);
                        sendCodeButton.setClickable(false);
                    }

                } else if (requestType == 1) {
                    Model responseModel = (Model) result;
                    // Codes 4500 and 4510 each show a dialog titled by its own string, with the
                    // message ErrorMessageUtil gives for that code, then clear the code field so a
                    // new code must be typed.
                    if (responseModel.getCode() == 4500) {
                        alertDialog.showTip(
                                getResources().getString(R.string.regsuccess_dialog3),
                                (ErrorMessageUtil.getMessage(this, 4500)), true, true);
                        authCodeEdit.setText("");
                    } else if (responseModel.getCode() == 4510) {
                        alertDialog.showTip(
                                getResources().getString(R.string.regsuccess_dialog4),
                                (ErrorMessageUtil.getMessage(this, 4510)), true, true);
                        authCodeEdit.setText("");
                    } else if (responseModel.getCode() == 0) {
                        // Code 0 saves the verified number locally before showing the success
                        // dialog, whose confirm action is supplied by
                        // SecurityPhoneSuccessListener.
                        AccountUtil.saveSecurityPhone(this,
                                securityPhone);
                        alertDialog.showTip(
                                getResources().getString(R.string.setSuccessTip),
                                (getResources().getString(R.string.security_phone2)),
                                true, true);
                        alertDialog.setConfirmListener(new SecurityPhoneSuccessListener(this));
                    }
                }
            }
        }

    }
}
