// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments), not served by Maven Central.
// Keeps the configuration it was started with; binds to nothing.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {
    public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

    private static volatile PayPalConfiguration configuration;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            PayPalConfiguration c = intent.getParcelableExtra(EXTRA_PAYPAL_CONFIGURATION);
            if (c != null) {
                configuration = c;
            }
        }
        return START_NOT_STICKY;
    }

    static PayPalConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
