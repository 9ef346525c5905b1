package com.pridania.secretchat.ui;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;

/**
 * Code 0: the new password is set and the screen closes with RESULT_OK; otherwise the entries are
 * cleared for a new try.
 */
class SetPaymentPwdSuccessListener implements Response.Listener<Model> {

    private final WalletSetPasswordActivity activity;
    private final RequestQueue queue;

    SetPaymentPwdSuccessListener(WalletSetPasswordActivity activity, RequestQueue queue) {
        this.activity = activity;
        this.queue = queue;
    }

    @Override
    public void onResponse(Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response != null && response.getCode() == 0) {
            Toast.makeText(activity, activity.getResources().getString(R.string.set_success),
                    Toast.LENGTH_SHORT).show();
            activity.setResult(WalletSetPasswordActivity.RESULT_OK, new Intent());
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.text_edit_failure),
                    Toast.LENGTH_SHORT).show();
            activity.firstPassword = "";
            activity.inputPassword = "";
            activity.hintText.setText(activity.getResources().getString(R.string.input_new_password));
        }
    }
}
