package com.paypal.android.sdk.payments;

public class PayPalService {
}
