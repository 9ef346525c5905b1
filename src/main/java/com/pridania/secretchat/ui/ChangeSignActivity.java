/*
 * Edits the user's signature. The old text comes in through the oldSign extra, and a TextView
 * shows how many of 26 characters remain. submitSign posts a changeUserInfo request for the sign
 * field to ApiUrls.PROCESSURL under tag 2. updateView handles that reply: on code 0 it writes
 * newSign to the local contact database, returns it to the caller under newSign and closes the
 * screen. The text watcher and title-bar listener are objects given this activity.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

public class ChangeSignActivity extends BaseReciveActivity
{
    // 签名编辑框
    EditText signEdit;
    // 显示剩余字数
    TextView countText;

    // 新签名
    String newSign;

    private TopBarTitleView titleBar;

    /** 旧签名 **/
    private String oldSign;

    /** 提交新签名 **/
    protected final void submitSign(final String text)
    {
        // Kept in a field because the reply handler needs the submitted text to update the
        // database and to fill the result intent.
        newSign = text;
        // 向网络提交数据
        HashMap<String, String> loginRequestParams = new HashMap<String, String>();
        loginRequestParams.put("command", "changeUserInfo");
        loginRequestParams.put("id", clientId);
        loginRequestParams.put("changeField", "sign");
        loginRequestParams.put("data", text);
        // 设置请求参数
        jsonHelper.setRequestParams(ApiUrls.PROCESSURL, loginRequestParams, Model.class.getName());

        // Uses jsonHelper as the activity already holds it, and queues the task with execute
        // rather than executeHttps; tag 2 matches the branch in updateView.
        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // 添加到线程池
        asyncTaskPool.execute(asyncTask, 2);
    }

    @Override
    protected void initData()
    {
        super.initData();
        Bundle b = getIntent().getExtras();
        // oldSign stays null without extras, yet initView calls trim and length on it, so the
        // launching intent must supply oldSign.
        if (b != null)
        {
            oldSign = b.getString("oldSign");
        }
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_change_sign);
        titleBar = (TopBarTitleView) findViewById(R.id.topbartitleview);
        // 个性签名编辑框
        signEdit = (EditText) findViewById(R.id.secretmobile_edit);

        // 显示剩余字数
        countText = (TextView) findViewById(R.id.char_count);

        // 更改签名
        titleBar.setTitle(getResources().getString(R.string.my_sign));
        titleBar.setLeftImageResource(R.drawable.title_cancel);
        titleBar.setRightText(getResources().getString(R.string.save));

        // 显示原来的签名
        signEdit.setText("" + oldSign.trim());
        // The remaining count is 26 minus the old signature's length; for example, a 10-character
        // signature shows 16.
        countText.setText("" + (26 - oldSign.length()));
        signEdit.setSelection(signEdit.getText().length());

    }

    @Override
    protected void initWidgetActions()
    {

        signEdit.addTextChangedListener(new SignTextWatcher(this));

        titleBar.setOnTopBarClickListener(new SignTitleBarListener(this));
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
                String text = ErrorCodeUtil.convertErrorCode(this, ((ErrorModel) result).getErrorCode());
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            } else
            {
                // 未登陆状态，返回login界面
                if (((BaseModel) result).getCode() == 1200 || ((BaseModel) result).getCode() == 1100)
                {
                    // Not-logged-in codes clear the queue and log out; the return skips the
                    // signature handling.
                    asyncTaskPool.cleanQuen();
                    LogoutUtil.logout(ChangeSignActivity.this, clientId, sAllActivities);
                    return;
                }

                if (requestType == 2)
                {
                    if (((Model) result).getCode() == 0)
                    {
                        // On success the toast comes first, then the local database update of the
                        // sign for clientId, then the result intent and finish.
                        Toast.makeText(this, getResources().getString(R.string.setSuccessTip), Toast.LENGTH_SHORT).show();
                        // 修改本地数据库的签名
                        ContactDao.updateSign(DatabaseManager.getInstance().getWritableDb(), newSign, clientId);
                        Intent i = new Intent();
                        i.putExtra("newSign", newSign);

                        ChangeSignActivity.this.setResult(RESULT_OK, i);
                        ChangeSignActivity.this.finish();
                    } else
                    {
                        // Any other code keeps the screen open with the cPadTip toast so the user
                        // can try again.
                        Toast.makeText(this, getResources().getString(R.string.cPadTip), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
