package com.pridania.secretchat.framework.helper.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付宝支付：拼订单信息，交给支付宝 SDK，在主线程回调结果（9000 为已支付）
 */
public class AliPayUtil {

    private static AliPayUtil instance;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AliPayUtil(Activity activity) {
        this.activity = activity;
    }

    public static synchronized AliPayUtil getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new AliPayUtil(activity);
        }
        return instance;
    }

    public void pay(String userId, String subject, String body, String price,
                    final PayResultInterface callback, final String outTradeNo) {
        final String orderInfo = getOrderInfo(userId, subject, body, price, outTradeNo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> raw = new PayTask(activity).payV2(orderInfo, true);
                final PayResult payResult = new PayResult(raw);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPayResult(payResult, outTradeNo, payResult.isSuccess() ? 1 : 0);
                        }
                    }
                });
            }
        }).start();
    }

    private String getOrderInfo(String userId, String subject, String body, String price, String outTradeNo) {
        return "out_trade_no=\"" + encode(outTradeNo) + "\""
                + "&subject=\"" + encode(subject) + "\""
                + "&body=\"" + encode(body) + "\""
                + "&total_fee=\"" + encode(price) + "\""
                + "&passback_params=\"" + encode(userId) + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
