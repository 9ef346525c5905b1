package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * The request failed: the dialog closes, the rest of this request's tag ("checkPaymentPwd") is dropped and a
 * network error is shown.
 */
class CheckPaymentPwdErrorListener implements Response.ErrorListener {

    private final WalletSetPasswordActivity activity;
    private final RequestQueue queue;

    CheckPaymentPwdErrorListener(WalletSetPasswordActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        queue.cancelAll("checkPaymentPwd");
        Toast.makeText(activity, activity.getResources().getString(R.string.please_check_your_network),
                Toast.LENGTH_SHORT).show();
    }
}
