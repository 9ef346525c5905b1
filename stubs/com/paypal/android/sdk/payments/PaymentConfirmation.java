// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments), not served by Maven Central.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentConfirmation implements Parcelable {
    private final String environment;
    private final String paymentId;
    private final String state;

    public PaymentConfirmation(String environment, String paymentId, String state) {
        this.environment = environment;
        this.paymentId = paymentId;
        this.state = state;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getState() {
        return state;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject client = new JSONObject();
        client.put("environment", environment);
        JSONObject response = new JSONObject();
        response.put("id", paymentId);
        response.put("state", state);
        JSONObject json = new JSONObject();
        json.put("client", client);
        json.put("response", response);
        json.put("response_type", "payment");
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(paymentId);
        dest.writeString(state);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation(in.readString(), in.readString(), in.readString());
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
