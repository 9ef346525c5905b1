package com.pridania.secretchat.ui;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;

/**
 * Code 0: the password is right and the screen closes with RESULT_OK; otherwise the keypad stays
 * open for another try and the failed tries are counted.
 */
class CheckPaymentPwdSuccessListener implements Response.Listener<Model> {

    private final WalletSetPasswordActivity activity;
    private final RequestQueue queue;

    CheckPaymentPwdSuccessListener(WalletSetPasswordActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onResponse(Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response != null && response.getCode() == 0) {
            activity.setResult(WalletSetPasswordActivity.RESULT_OK, new Intent());
            activity.finish();
        } else {
            activity.attemptCount++;
            Toast.makeText(activity, activity.getResources().getString(R.string.payment_password_wrong),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
