/*
 * Top-up screen: the user enters an amount, checked against a minimum of 50 for RMB or 10 for
 * dollars. The amount creates an order through ShopService. The order is then paid through Alipay
 * or PayPal, chosen by the "rmb" extra, and finally confirmed with chageStatusAfterClientPay. The
 * steps must run in this order: handleOrderResult stores orderId and starts the payment, and both
 * payment paths end in confirmPayment, which sends that orderId. A confirmed top-up sets RESULT_OK
 * and finishes.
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
import com.pridania.secretchat.beans.shop.resp.ChageStatusAfterClientPayRespBean;
import com.pridania.secretchat.beans.shop.resp.CreateOrderRespBean;
import com.pridania.secretchat.beans.tools.RemainingBalanceModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.pay.AliPayUtil;
import com.pridania.secretchat.framework.helper.pay.PayPalUtil;
import com.pridania.secretchat.framework.helper.pay.PayResult;
import com.pridania.secretchat.framework.helper.pay.PayResultInterface;
import com.pridania.secretchat.framework.net.api.ShopService;

import rx.Observer;

public class RechargeActivity extends MeTalkScreenLockActivity {

    private EditText moneyInput;
    /**
     * Set before the order request so startPayment can use it after the response arrives; input
     * "50" is stored as "50.0".
     */
    private String amount;
    /**
     * Taken from the create-order response; confirmPayment sends it, so it must be set before any
     * payment callback.
     */
    private String orderId;

    private void startPayment(String totalAmount, String uniqueOrderId) {
        // A missing extra defaults to true, which selects Alipay.
        if (getIntent().getBooleanExtra("rmb", true)) {
            AliPayUtil.getInstance(this).pay(myUserId, getString(R.string.top_up),
                    getString(R.string.top_up_Wallet), totalAmount, new PayResultInterface() {
                        @Override
                        public void onPayResult(PayResult payResult, String outTradeNo, int wesult) {
                            // Only a result of 1 leads to server confirmation; any other value
                            // ends the flow here.
                            if (wesult == 1) {
                                confirmPayment();
                            }
                        }

                    }, uniqueOrderId);
        } else {
            // PayPal reports back through onActivityResult under request 5001, where RESULT_OK
            // triggers the confirmation.
            PayPalUtil.getInstance().onBuyPressed(this, 5001, totalAmount, "USD", uniqueOrderId, "sale");
        }
    }

    public void confirmPayment() {
        // Does not open the progress dialog itself; onError and handleConfirmResult only dismiss
        // it.
        ShopService.chageStatusAfterClientPay(orderId, new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                handleConfirmResult((ChageStatusAfterClientPayRespBean) o);
            }
        });
    }

    private void handleConfirmResult(ChageStatusAfterClientPayRespBean res) {
        dismissDialog();
        if (res == null || res.code != 200) {
            toast(res);
            return;
        }
        Toast.makeText(this, R.string.top_up_success, Toast.LENGTH_SHORT).show();
        // MoneyOutActivity checks this RESULT_OK under request 5005 and closes as well.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_recharge);

        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setMiddleContent(getString(R.string.top_up_Wallet));
        topView.setLeftImage(R.drawable.metalk_title_back_select);

        TextView rechargeSummary = (TextView) findViewById(R.id.recharge_summary);
        TextView moneyTag = (TextView) findViewById(R.id.money_tag);
        moneyInput = (EditText) findViewById(R.id.money_input);
        View rechargeButton = findViewById(R.id.btn_recharge);

        final boolean isRmb = getIntent().getBooleanExtra("rmb", true);
        RemainingBalanceModel.BalanceDetailModel model = (RemainingBalanceModel.BalanceDetailModel) getIntent().getSerializableExtra("model");
        // Without a model the summary stays blank; otherwise it names the payment channel.
        rechargeSummary.setText(model == null ? "" : getString(isRmb ? R.string.alipay : R.string.payPal));
        moneyTag.setText(isRmb ? R.string.rmb_symbol : R.string.dollar_symbol);

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects empty and whitespace-only input without any message.
                if (moneyInput != null && moneyInput.getText() != null && !TextUtils.isEmpty(moneyInput.getText().toString())
                        && !TextUtils.isEmpty(moneyInput.getText().toString().trim())) {
                    String money = moneyInput.getText().toString().trim();
                    double totalAmount = 0;
                    try {
                        totalAmount = Double.parseDouble(money);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unparsable text becomes 0, which then fails the minimum check below;
                        // "abc" shows the RMB or dollar minimum toast.
                        totalAmount = 0;
                    }
                    if (isRmb) { // 人民币
                        // The minimums are inclusive: 50 passes and 49.9 is rejected; for dollars
                        // 10 passes.
                        if (totalAmount < 50) {
                            Toast.makeText(RechargeActivity.this, R.string.top_up_min_number_rmb, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else { // 美元
                        if (totalAmount < 10) {
                            Toast.makeText(RechargeActivity.this, R.string.top_up_min_number_dollar, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    amount = Double.toString(totalAmount);
                    showDialog();
                    // The currency and channel arguments switch with isRmb; the response goes to
                    // handleOrderResult, and a failure only closes the dialog.
                    ShopService.createOrder("", 1, totalAmount, totalAmount, 0, (isRmb ? 2 : 1),
                            (isRmb ? 4 : 5), 9, totalAmount, "", new Observer() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissDialog();
                                }

                                @Override
                                public void onNext(Object o) {
                                    handleOrderResult((CreateOrderRespBean) o);
                                }
                            });

                }
            }
        });
    }

    private void handleOrderResult(CreateOrderRespBean res) {
        dismissDialog();
        if (res == null || res.code != 200) {
            toast(res);
            return;
        }
        orderId = res.orderId;
        // The order's uniqueId goes to the payment SDK, while orderId is kept for the later
        // confirmation.
        startPayment(amount, res.uniqueId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5001 here is the PayPal payment started in startPayment.
        if (requestCode == 5001 && resultCode == RESULT_OK) {
            confirmPayment();
        }
    }
}
