/*
 * Changes the account password. The title bar's right text starts enabled only if none of the
 * three password fields is empty. submitNewPassword posts setNewPassword to ApiUrls.PASSPOADURL
 * under tag 2, naming the account by the name extra or by the current user in the local database.
 * On a code 0 reply, updateView shows a success dialog and writes sessionPassword into the local
 * contact record. requestLogout separately queues a loginOut request under tag 9, which has no
 * branch of its own in updateView.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.PasswordEncoder;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

public class ChangepwdActivity extends BaseReciveActivity
{
    // 旧密码编辑框
    EditText oldPasswordEdit;
    // 新密码编辑框
    EditText newPasswordEdit;
    // 确认密码编辑框
    EditText confirmPasswordEdit;
    // 提交密码
    String newPassword;
    /**
     * Written to the local database as the new password once the server confirms the change.
     */
    String sessionPassword;
    String oldPassword;
    String pendingPassword;
    // 提示对话框
    TipDialog waitDialog;

    /**
     * Comes from the name extra; when it is null, submitNewPassword builds the login name from the
     * database instead.
     */
    private String loginName;


    // 顶部标题栏
    TopBarTitleView titleBar;
    // 修改成功提示对话框
    TipDialog successDialog;

    /** 退出登录 **/
    static void requestLogout(ChangepwdActivity activity)
    {
        HashMap<String, String> logoutParams = new HashMap<String, String>();
        logoutParams.put("command", "loginOut");
        // Identifies the device by PhoneUtil.getIMEI rather than by user id.
        logoutParams.put("deviceId", PhoneUtil.getIMEI(activity));
        activity.jsonHelper.setRequestParams(ApiUrls.PROCESSURL, logoutParams, Model.class.getName());
        activity.asyncTask = new DataHttpsAsyncTask(activity.TAG, activity.dataServiceHelper, activity.jsonHelper);
        // Queued with executeHttpsFirst under tag 9; updateView has no tag-9 branch, so the reply
        // only passes through its shared steps: dismissing the loading dialog, error toasts and
        // the logout codes.
        activity.asyncTaskPool.executeHttpsFirst(activity.asyncTask, 9);
    }

    @Override
    protected void initData()
    {
        super.initData();
        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            loginName = b.getString("name");
        }
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_change_pwd);
        oldPasswordEdit = (EditText) this.findViewById(R.id.old_password);
        newPasswordEdit = (EditText) this.findViewById(R.id.new_password1);
        confirmPasswordEdit = (EditText) this.findViewById(R.id.new_password2);
        waitDialog = new TipDialog(this);
        titleBar = (TopBarTitleView) findViewById(R.id.topbartitleview);
        titleBar.setLeftImageResource(R.drawable.title_cancel);
        titleBar.setTitle(getResources().getString(R.string.change_pwd));
        successDialog = new TipDialog(this);
        // The enable state below is computed once, from the fields as the layout fills them.
        titleBar.setRightText(getResources().getString(R.string.accomplish));
        // 初始化保存按钮状态
        titleBar.setRightTextEnable(!isInputIncomplete());

    }

    @Override
    protected void initWidgetActions()
    {
        titleBar.setOnTopBarClickListener(new ChangePwdTitleBarListener(this));
        // 添加修改密码的监听
        oldPasswordEdit.addTextChangedListener(new OldPasswordWatcher(this));
        newPasswordEdit.addTextChangedListener(new NewPasswordWatcher(this));
        confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordWatcher(this));
        // waitDialog gets its confirm action here, while successDialog gets its actions only when
        // a success reply arrives.
        waitDialog.setConfirmListener(new ChangePwdWaitDialogListener(this));
    }

	/** 检测是否有编辑框没有输入 **/
    protected final boolean isInputIncomplete()
    {
        // True if any of the three fields has no text; for example, old and new filled but
        // confirmation empty gives true.
        return oldPasswordEdit.getText().toString().equals("") || newPasswordEdit.getText().toString().equals("")
                || confirmPasswordEdit.getText().toString().equals("");
    }

	/** 提交新密码 **/
    protected final void submitNewPassword()
    {
        HashMap<String, String> loginRequestParams = new HashMap<String, String>();
        loginRequestParams.put("command", "setNewPassword");
        // Without a name extra, the login name is the current user's stored login name prefixed
        // with a plus sign, so 8612345 becomes +8612345.
        if (loginName == null)
        {
            loginRequestParams.put("loginName", "+" + ContactDao.getCurrentUser(DatabaseManager.getInstance().getReadableDb()).getLoginName());
        } else
        {
            loginRequestParams.put("loginName", loginName);
        }
        // newPassword must be set before this call; its bytes in the platform default charset are
        // encrypted by CipherUtil, and the output is encoded by PasswordEncoder.
        loginRequestParams.put("newPassword", PasswordEncoder.encode(CipherUtil.encrypt(newPassword.getBytes())));
        // 设置请求参数
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, loginRequestParams, Model.class.getName());

        // Stored in httpsAsyncTask, not asyncTask, then queued under tag 2 for the success branch
        // below.
        httpsAsyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // 添加到线程池
        asyncTaskPool.executeHttps(httpsAsyncTask, 2);
    }

    /**
     * 更新读取的网络信息
     */
    @Override
    protected void updateView(Object result, int requestType)
    {
        super.updateView(result, requestType);
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        if (null != result)
        {
            if (result instanceof ErrorModel)
            {
                // Error models become a toast with the text ErrorCodeUtil gives for their code.
                String text = ErrorCodeUtil.convertErrorCode(this, ((ErrorModel) result).getErrorCode());
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

            } else
            {
                // 未登陆状态，返回login界面
                if (((BaseModel) result).getCode() == 1200 || ((BaseModel) result).getCode() == 1100)
                {
                    // Codes 1200 and 1100 drop queued requests, log out and skip the password
                    // handling.
                    asyncTaskPool.cleanQuen();
                    LogoutUtil.logout(ChangepwdActivity.this, clientId, sAllActivities);
                    return;
                }
                // 修改密码
                if (requestType == 2)
                {
                    // 修改成功
                    if (((Model) result).getCode() == 0)
                    {
                        // The success dialog gets a key listener and a confirm listener, both
                        // built with this activity.
                        successDialog.showTip(getResources().getString(R.string.tip), getResources()
                                .getString(R.string.success), true, true);
                        successDialog.setOnKeyListener(new ChangePwdKeyListener(this));

                        successDialog.setConfirmListener(new ChangePwdSuccessListener(this));

                        // 更改本地数据库中密码
                        String name = "+" + ContactDao.getCurrentUser(DatabaseManager.getInstance().getReadableDb()).getLoginName();
                        // The record is found by a plus sign and the current user's stored login
                        // name, even when the request used the name extra.
                        ContactDao.updatePassword(DatabaseManager.getInstance().getWritableDb(), name, sessionPassword);

                    } else
                    {
                        // Any other code shows the cPadTip toast and leaves the fields as they
                        // are.
                        Toast.makeText(this, getResources().getString(R.string.cPadTip), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }
}
