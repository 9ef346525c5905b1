package com.pridania.secretchat.framework.helper.pay;

import android.app.Activity;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

/**
 * PayPal 支付：打开 PayPal 的付款页面，结果由调用页面的 onActivityResult(requestCode) 收到
 */
public class PayPalUtil {

    public static final String EXTRA_AMOUNT = "paypal_amount";
    public static final String EXTRA_CURRENCY = "paypal_currency";
    public static final String EXTRA_INVOICE = "paypal_invoice";
    public static final String EXTRA_INTENT = "paypal_intent";

    private static PayPalUtil instance;

    private final PayPalConfiguration configuration = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION);

    public static synchronized PayPalUtil getInstance() {
        if (instance == null) {
            instance = new PayPalUtil();
        }
        return instance;
    }

    public void onBuyPressed(Activity activity, int requestCode, String amount, String currency,
                             String invoiceNumber, String paymentIntent) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_CURRENCY, currency);
        intent.putExtra(EXTRA_INVOICE, invoiceNumber);
        intent.putExtra(EXTRA_INTENT, paymentIntent);
        activity.startActivityForResult(intent, requestCode);
    }
}
