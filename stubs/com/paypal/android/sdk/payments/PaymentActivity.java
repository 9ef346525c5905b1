// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments), not served by Maven Central.
// No PayPal service is here: the activity answers RESULT_CANCELED (nothing paid) and finishes.
// Only a test may make the next payment succeed, through approveNextPaymentForTest.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    private static volatile String approvedPaymentIdForTest;

    /** Test hook: the next PaymentActivity answers RESULT_OK with an approved payment of this id. */
    public static void approveNextPaymentForTest(String paymentId) {
        approvedPaymentIdForTest = paymentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String paymentId = approvedPaymentIdForTest;
        approvedPaymentIdForTest = null;
        if (paymentId == null) {
            setResult(RESULT_CANCELED);
        } else {
            PayPalConfiguration c = PayPalService.getConfiguration();
            String environment = c != null ? c.getEnvironment() : PayPalConfiguration.ENVIRONMENT_PRODUCTION;
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(environment, paymentId, "approved"));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
