/*
 * Collects a name and an account number for a payout method and submits them to the server. The
 * "account_type" extra picks the wording: "1" is Alipay, anything else PayPal. The confirm button
 * calls submitAccount, which checks both fields, shows a dialog and calls
 * APIService.updateAccount. On code 200 the bound account is returned to the caller under "alipay"
 * or "paypal" and the screen closes. Otherwise the reply is shown and the form stays open for
 * another try.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.tools.UpdateAccountModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.net.api.APIService;

import rx.Observer;

/**
 * 绑定账户
 */

public class BindAccountActivity extends MeTalkScreenLockActivity {

    private EditText nameEdit, accountEdit;
    private String accountType;

    private void submitAccount() {
        // Empty or whitespace-only names are rejected. The value sent later is not trimmed, so "
        // x " goes out with its spaces.
        if (nameEdit == null || nameEdit.getText() == null || TextUtils.isEmpty(nameEdit.getText().toString()) || TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            Toast.makeText(this, R.string.please_input_name, Toast.LENGTH_SHORT).show();
            return;
        }

        if (accountEdit == null || accountEdit.getText() == null || TextUtils.isEmpty(accountEdit.getText().toString()) || TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
            // The prompt matches the account type, the same way as the field hint.
            Toast.makeText(this, "1".equals(accountType) ? R.string.please_enter_aliPay_account_no : R.string.please_enter_payPal_account_no, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays up until onNext or onError dismisses it; onCompleted does nothing.
        showDialog();
        // Arguments follow the listener in this order: account text, name text, type.
        APIService.updateAccount(new Observer<UpdateAccountModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                dismissDialog();
                Toast.makeText(BindAccountActivity.this, R.string.bind_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UpdateAccountModel updateAccountModel) {
                handleResult(updateAccountModel);
            }

            private void handleResult(UpdateAccountModel updateAccountModel) {
                dismissDialog();
                if (updateAccountModel != null && updateAccountModel.code == 200) {
                    // The result key follows the account type, and the value is the account from
                    // the server reply, not the typed text.
                    setResult(RESULT_OK, new Intent().putExtra("1".equals(accountType) ? "alipay" : "paypal", updateAccountModel.account));
                    Toast.makeText(BindAccountActivity.this, R.string.bind_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else
                    toast(updateAccountModel);
            }
        }, accountEdit.getText().toString(), nameEdit.getText().toString(), accountType);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_bind_account);
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setMiddleContent(getResources().getString(R.string.method_of_payment));
        topView.setLeftImage(R.drawable.metalk_title_x_select);
        topView.setRightContent(getResources().getString(R.string.confirm));
        // The close (X) icon leaves the screen; the right (confirm) button submits the form.
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                submitAccount();
            }
        });
        TextView tipText = (TextView) findViewById(R.id.tv_tip);
        nameEdit = (EditText) findViewById(R.id.ed_name);
        accountEdit = (EditText) findViewById(R.id.ed_accout);
        // A missing type gives PayPal wording and is sent to the server unchanged as null.
        accountType = getIntent().getStringExtra("account_type");
        tipText.setText(getResources().getString(R.string.withdraw_tip_info));
        accountEdit.setHint("1".equals(accountType) ? getString(R.string.please_enter_aliPay_account_no) : getString(R.string.please_enter_payPal_account_no));

    }

}
