// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), not served by Maven Central.
// No Alipay app or service is here: every payment answers resultStatus "6001" (cancelled by the
// user, nothing paid). Only a test may make the next payment succeed, through approveNextPaymentForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean approveNextForTest;

    /** Test hook: the next payV2 answers "9000" (paid). */
    public static void approveNextPaymentForTest() {
        approveNextForTest = true;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean approved = approveNextForTest;
        approveNextForTest = false;
        Map<String, String> result = new HashMap<>();
        if (approved) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "cancelled");
        }
        return result;
    }
}
