/*
 * Lets the user pick an RMB account (the RMB container) or a dollar account (the dollar
 * container), either to withdraw or to top up, depending on the "type" extra. A tap moves the user
 * forward only once the steps before it are done. The pay password must be set, and the tapped
 * account must be bound. Then TakeMoneyActivity or RechargeActivity opens. Each screen it launches
 * uses its own request code from 5001 to 5005. onActivityResult writes password and binding
 * results back into the cached balanceDetail. It closes this chooser once a withdrawal or top-up
 * screen returns RESULT_OK.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.tools.RemainingBalanceModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

public class MoneyOutActivity extends MeTalkScreenLockActivity implements View.OnClickListener {


    /**
     * Created on the first password prompt and reused by every later prompt, so the listener is
     * attached only once.
     */
    private MyAlertDialog dialog;
    /**
     * Holds the balance details for this screen; onActivityResult records newly bound accounts
     * here, so the next tap on that account skips the binding step.
     */
    private RemainingBalanceModel.BalanceDetailModel balanceDetail;

    @Override
    protected void initData() {
        // The click handler and the result handlers both dereference this model.
        balanceDetail = (RemainingBalanceModel.BalanceDetailModel) getIntent().getSerializableExtra("model");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cash_tixian);
        TopView titleView = (TopView) findViewById(R.id.titleView);
        titleView.setLeftImage(R.drawable.metalk_title_back);
        findViewById(R.id.rmb_account_container).setOnClickListener(this);
        findViewById(R.id.dollar_account_container).setOnClickListener(this);

        TextView tips = (TextView) findViewById(R.id.tips);

        // A missing extra falls back to 0, so the title and tip use the withdrawal wording.
        int type = getIntent().getIntExtra("type", 0);// 0:提取金额，1：充值

        titleView.setMiddleContent(type == 0 ? getString(R.string.withdraw) : getString(R.string.top_up));

        tips.setText(type == 0 ? getString(R.string.select_an_account_for_withdrawal) : getString(R.string.please_select_top_up_account));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request 5001 comes from the SetPasswordActivity launched by the password dialog.
        if (requestCode == 5001 && resultCode == RESULT_OK) {
            balanceDetail.isSetPwd = 1;
        }

        // Request 5002 is the Alipay binding; storing the returned account lets the next RMB tap
        // go straight on.
        if (requestCode == 5002 && resultCode == RESULT_OK) {
            if (data != null) {
                balanceDetail.alipayAccount = data.getStringExtra("alipay");
            }
        }

        if (requestCode == 5003 && resultCode == RESULT_OK) {
            if (data != null) {
                balanceDetail.paypalAccount = data.getStringExtra("paypal");
            }

        }
        // 5004 and 5005 are the withdrawal and top-up screens; once either succeeds, this chooser
        // closes too.
        if ((requestCode == 5004||requestCode==5005) && resultCode == RESULT_OK) {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // The view is re-enabled at the end of this method, and starting an activity returns at
        // once, so this only blocks taps during the synchronous part.
        v.setEnabled(false);
        int type = getIntent().getIntExtra("type", 0);// 0:提取金额，1：充值
        RemainingBalanceModel.BalanceDetailModel model = (RemainingBalanceModel.BalanceDetailModel) getIntent().getSerializableExtra("model");
        // The checks run in a fixed order: password first, then binding for the tapped container,
        // then type. Example: type 1, password set, Alipay bound, RMB tapped → RechargeActivity
        // with rmb=true and request 5005.
        if (model.isSetPwd == 0) {

            showSetPasswordDialog();

        } else if (v.getId() == R.id.rmb_account_container && TextUtils.isEmpty(balanceDetail.alipayAccount)) {
            // 提示用户 绑定支付宝账户

            Intent intent = new Intent(this, BindAccountActivity.class);

            // Account type "1" goes with request 5002, whose result carries the "alipay" extra;
            // "2" below goes with 5003 and "paypal".
            intent.putExtra("account_type", "1");

            startActivityForResult(intent, 5002);

        } else if (v.getId() == R.id.dollar_account_container && TextUtils.isEmpty(balanceDetail.paypalAccount)) {

            Intent intent = new Intent(this, BindAccountActivity.class);

            intent.putExtra("account_type", "2");

            startActivityForResult(intent, 5003);
        } else if (type == 0) {
            Intent intent = new Intent(this, TakeMoneyActivity.class);

            // true only when the RMB container was tapped; a tap on the dollar container sends
            // false.
            intent.putExtra("rmb", v.getId() == R.id.rmb_account_container);

            intent.putExtra("model", model);

            startActivityForResult(intent, 5004);

        } else {
            Intent intent = new Intent(this, RechargeActivity.class);

            intent.putExtra("rmb", v.getId() == R.id.rmb_account_container);

            intent.putExtra("model", model);

            startActivityForResult(intent, 5005);
        }
        v.setEnabled(true);
    }

    /**
     * A repeat call dismisses the shown dialog and then shows it again with the same message.
     * Button 1 opens SetPasswordActivity with type 1 under request 5001.
     */
    private void showSetPasswordDialog() {
        if (dialog != null) {
            dialog.dismiss();
        } else {
            dialog = new MyAlertDialog(this, R.style.my_dialog);
            dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                @Override
                public void onClick(int witch) {
                    if (witch == 1) { // 去设置密码
                        Intent intent = new Intent(MoneyOutActivity.this, SetPasswordActivity.class);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 5001);
                    }
                }
            });
        }
        dialog.showMessage(this.getString(R.string.sync_tip_title),
                this.getString(R.string.no_pay_password_notice_set), false,
                true);
    }
}
