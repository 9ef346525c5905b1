package com.pridania.secretchat.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.beans.shop.resp.ChageStatusAfterClientPayRespBean;
import com.pridania.secretchat.beans.shop.resp.CreateOrderRespBean;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.ShopService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

import rx.Observer;

/**
 * Pays for one ware of the shop (an account id, a skin, an emoji set, a stamp, an invoice's tax):
 * shows the order from "orderDetailBean", creates the order on the shop server in yuan (WeChat
 * pay) or dollars (PayPal), hands it to the payment SDK and, once paid, has the server mark the
 * order paid and answers RESULT_OK. Nothing is bought while the payment SDK has not answered paid.
 */
public class BuyFromShopActivity extends MeTalkScreenLockActivity {

    public static final int PAY_TYPE_PAYPAL = 5;
    public static final int PAY_TYPE_WECHAT = 9;
    private static final int REQUEST_PAYPAL = 1001;

    private OrderDetailBean order;
    private String orderId;
    private boolean paying;

    @Override
    protected void initData() {
        super.initData();
        order = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_buy_from_shop);
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setLeftImage(R.drawable.metalk_title_back_select);
        topView.setMiddleContent(getString(R.string.purchase));
        TextView classText = (TextView) findViewById(R.id.buy_class_name);
        TextView nameText = (TextView) findViewById(R.id.buy_ware_name);
        TextView rmbText = (TextView) findViewById(R.id.buy_price_rmb);
        TextView dollarText = (TextView) findViewById(R.id.buy_price_dollar);
        View wechatButton = findViewById(R.id.buy_pay_wechat);
        View paypalButton = findViewById(R.id.buy_pay_paypal);
        if (order == null) {
            finish();
            return;
        }
        classText.setText(order.className);
        nameText.setText(order.name);
        rmbText.setText(getString(R.string.rmb_symbol) + format(order.price));
        dollarText.setText(getString(R.string.dollar_symbol) + format(order.priceDollar));
        // A ware without a price in a currency can't be paid in it.
        wechatButton.setVisibility(order.price > 0 ? View.VISIBLE : View.GONE);
        paypalButton.setVisibility(order.priceDollar > 0 ? View.VISIBLE : View.GONE);
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder(PAY_TYPE_WECHAT);
            }
        });
        paypalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder(PAY_TYPE_PAYPAL);
            }
        });
    }

    private static String format(double price) {
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** moneyType 2 is yuan, 1 dollars. */
    private void createOrder(final int payType) {
        if (paying) {
            return;
        }
        paying = true;
        final boolean rmb = payType == PAY_TYPE_WECHAT;
        final double money = rmb ? order.price : order.priceDollar;
        showDialog();
        ShopService.createOrder(order.wareId, 1, money, money, 0, rmb ? 2 : 1, payType, order.wareType, money,
                order.content == null ? "" : order.content, new Observer<CreateOrderRespBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        paying = false;
                        dismissDialog();
                        toast(getString(R.string.conect_fail));
                    }

                    @Override
                    public void onNext(CreateOrderRespBean res) {
                        dismissDialog();
                        if (res == null || res.code != 200) {
                            paying = false;
                            toast(res);
                            return;
                        }
                        orderId = res.orderId;
                        pay(payType, res, money);
                    }
                });
    }

    private void pay(int payType, CreateOrderRespBean res, double money) {
        if (payType == PAY_TYPE_PAYPAL) {
            Intent intent = new Intent(this, PaymentActivity.class);
            intent.putExtra("amount", format(money));
            intent.putExtra("currency", "USD");
            intent.putExtra("invoiceNumber", res.uniqueId);
            startActivityForResult(intent, REQUEST_PAYPAL);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        if (res.prePayData != null) {
            request.appId = res.prePayData.appid;
            request.partnerId = res.prePayData.partnerid;
            request.prepayId = res.prePayData.prepayid;
            request.nonceStr = res.prePayData.noncestr;
            request.timeStamp = res.prePayData.timestamp;
            request.packageValue = res.prePayData.packagevalue;
            request.sign = res.prePayData.sign;
        }
        if (!api.sendReq(request)) {
            // WeChat could not take the request: the order stays unpaid.
            paying = false;
            Toast.makeText(this, R.string.pay_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PAYPAL) {
            return;
        }
        PaymentConfirmation confirm = data == null ? null : (PaymentConfirmation) data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
        if (resultCode == Activity.RESULT_OK && confirm != null) {
            confirmPayment();
        } else {
            paying = false;
            Toast.makeText(this, R.string.pay_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** Tells the server the order was paid; it then delivers the ware. */
    private void confirmPayment() {
        showDialog();
        ShopService.chageStatusAfterClientPay(orderId, new Observer<ChageStatusAfterClientPayRespBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                paying = false;
                dismissDialog();
                toast(getString(R.string.conect_fail));
            }

            @Override
            public void onNext(ChageStatusAfterClientPayRespBean res) {
                dismissDialog();
                paying = false;
                if (res == null || res.code != 200) {
                    toast(ErrorCodeUtil.getErrorMsg(res == null ? -1 : res.code, res == null ? "" : res.msg, BuyFromShopActivity.this));
                    return;
                }
                Toast.makeText(BuyFromShopActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
