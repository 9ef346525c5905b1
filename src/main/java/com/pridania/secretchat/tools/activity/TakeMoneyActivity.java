/*
 * Lets the user request a withdrawal from a wallet balance passed in by the caller, in RMB or the
 * other currency, as chosen by the "rmb" extra. The confirm button checks the typed amount against
 * fixed per-currency limits and the shown balance, then opens a password dialog. A six-character
 * password from that dialog triggers withdraw, which sends the amount together with the MD5 of the
 * password. On success the passed balance object is updated from the response, RESULT_OK is set
 * and the screen closes.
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
import com.pridania.secretchat.beans.tools.MoneyOutModel;
import com.pridania.secretchat.beans.tools.RemainingBalanceModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkview.dialog.VerifyPasswordDialog;

import rx.Observer;

public class TakeMoneyActivity extends MeTalkScreenLockActivity {
    /**
     * Serializable model from the "model" extra. It supplies the account, the balance shown and
     * the upper bound for a withdrawal, and withdraw writes the new balance back into it.
     */
    private RemainingBalanceModel.BalanceDetailModel balance;
    /**
     * From the "rmb" extra, default true. It chooses the Alipay or PayPal texts, the currency
     * sign, the limits and the last two API arguments.
     */
    private boolean isRmb = true;
    private EditText amountInput;
    private VerifyPasswordDialog passwordDialog;
    /**
     * Amount waiting for password entry. The dialog listener is created only once, so it reads
     * this field instead of capturing the amount from the first tap.
     */
    private String pendingAmount;

    @Override
    protected void initData() {
        balance = (RemainingBalanceModel.BalanceDetailModel) getIntent().getSerializableExtra("model");
        isRmb = getIntent().getBooleanExtra("rmb", true);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_take_money);
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_title_back_select);
        topView.setMiddleContent(getResources().getString(R.string.withdrawal_request));
        TextView tiXianTv = (TextView) findViewById(R.id.tv_tixian);
        TextView tiXianAccountTv = (TextView) findViewById(R.id.tv_user_tixian);
        TextView remainTv = (TextView) findViewById(R.id.tv_user_money);
        TextView moneyTag = (TextView) findViewById(R.id.money_tag);
        amountInput = (EditText) findViewById(R.id.money_input);
        View confirmButton = findViewById(R.id.btn_tixian);
        // Without a balance model the labels keep their layout text.
        if (balance != null) {
            tiXianTv.setText(getResources().getString(R.string.withdrawal_to) + (isRmb ? getResources().getString(R.string.alipay) :
                    getResources().getString(R.string.payPal)) + getResources().getString(R.string.account));
            tiXianAccountTv.setText(isRmb ? balance.alipayAccount : balance.paypalAccount);
            remainTv.setText(getString(R.string.meWallet_balance) + "：" + (isRmb ? balance.moneyRmb : balance.moneyDollar));
            moneyTag.setText(isRmb ? "￥" : "$");
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled during the checks and re-enabled on every path, including the early
                // return on a parse failure.
                v.setEnabled(false);
                if (amountInput != null && amountInput.getText() != null &&
                        !TextUtils.isEmpty(amountInput.getText().toString())) {
                    if (!TextUtils.isEmpty(amountInput.getText().toString())) {
                        String inputAmount = amountInput.getText().toString();
                        double curMax = 0;
                        double amount = 0;
                        try {
                            amount = Double.parseDouble(inputAmount);
                            if (balance != null) {
                                // A missing balance leaves curMax at 0, so every in-range amount
                                // is then rejected as insufficient.
                                curMax = Double.parseDouble(isRmb ? balance.moneyRmb : balance.moneyDollar);
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(TakeMoneyActivity.this, getResources().getString(R.string.please_enter_a_withdrawl_amount), Toast.LENGTH_SHORT).show();
                            v.setEnabled(true);
                            return;
                        }
                        // Limits are 100 to 1000 when isRmb and 10 to 200 otherwise, both ends
                        // inclusive. For example, 150 against a balance of 120 passes this check
                        // but fails the balance check below.
                        int min = isRmb ? 100 : 10;
                        int max = isRmb ? 1000 : 200;
                        if (amount < min || amount > max) {
                            Toast.makeText(TakeMoneyActivity.this, isRmb ? R.string.the_amount_per_withdrawal_should_not_be_lower_than_CNY
                                    : R.string.the_amount_per_withdrawal_should_not_be_lower_than_USD, Toast.LENGTH_SHORT).show();
                        } else {
                            if (amount <= curMax) {
                                // The parsed value is formatted again, so the input "150" is sent
                                // as "150.0".
                                showPasswordDialog(Double.toString(amount));
                            } else {
                                Toast.makeText(TakeMoneyActivity.this, getResources().getString(R.string.insufficient_balance_in_the_wallet), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } else {
                    Toast.makeText(TakeMoneyActivity.this, R.string.please_enter_a_withdrawl_amount, Toast.LENGTH_SHORT).show();
                }
                v.setEnabled(true);
            }
        });
    }

    private void showPasswordDialog(final String amount) {
        pendingAmount = amount;
        if (passwordDialog == null) {
            passwordDialog = new VerifyPasswordDialog(this, R.style.my_dialog);
            passwordDialog.setOnPasswordSubmitListener(new VerifyPasswordDialog.OnPasswordSubmitListener() {

                @Override
                public void onPasswordSubmit(String password) {
                    // Submissions of any other length are ignored and the dialog stays open.
                    if (password != null && password.length() == 6) {
                        withdraw(pendingAmount, password);
                    }
                }
            });
        }
        passwordDialog.show();
    }

    private void withdraw(String amount, String password) {
        // Sends the amount, the hashed password and two integers that isRmb selects as they stand.
        APIService.moneyOut(new Observer<MoneyOutModel>() {

            // A null response is ignored. Code 200 dismisses the dialog, stores the returned money
            // and leftCount in the balance model when data is present, and finishes with
            // RESULT_OK. Any other code clears the dialog's password so the user can retry.
            private void handleMoneyOut(MoneyOutModel moneyOutModel) {
                if (moneyOutModel != null) {
                    if (moneyOutModel.code == 200) {
                        if (passwordDialog != null) passwordDialog.dismiss();
                        if (moneyOutModel.data != null) {
                            if (isRmb) {
                                balance.moneyRmb = moneyOutModel.data.money;
                            } else {
                                balance.moneyDollar = moneyOutModel.data.money;
                            }
                            balance.leftCount = moneyOutModel.data.leftCount;
                        }
                        Toast.makeText(TakeMoneyActivity.this, R.string.withdrawal_request_success, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (passwordDialog != null) passwordDialog.clearPassword();
                        toast(moneyOutModel);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On an error the dialog closes, and the amount must be confirmed again through
                // the button.
                if (passwordDialog != null) passwordDialog.dismiss();
                Toast.makeText(TakeMoneyActivity.this, R.string.conect_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(MoneyOutModel moneyOutModel) {
                handleMoneyOut(moneyOutModel);
            }
        }, amount, StringHandler.md5(password), isRmb ? 4 : 5, isRmb ? 2 : 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog when the screen leaves the foreground; the next confirm tap reuses the
        // same dialog object.
        if (passwordDialog != null) passwordDialog.dismiss();
    }
}
