package com.pridania.secretchat.framework.helper.pay;

/**
 * 支付结果回调：state 1 为已支付，0 为未支付
 */
public interface PayResultInterface {
    void onPayResult(PayResult payResult, String outTradeNo, int state);
}
