package com.pridania.secretchat.replace.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.Model;

/** What the verification screen's replies have in common: the waiting ends; a refusal is shown. */
final class VerifyReplies {

    private VerifyReplies() {
    }

    /** Ends the waiting; true when the server accepted the request, otherwise the user is told why. */
    static boolean accepted(SafeMsgVertifyActivity activity, Model response) {
        if (response != null && response.getCode() == 0) {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            return true;
        }
        failed(activity, response);
        return false;
    }

    static void failed(SafeMsgVertifyActivity activity, Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        String message = response != null && response.getMsg() != null ? response.getMsg()
                : activity.getResources().getString(R.string.server_error);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** The phone is verified: the screen hands the phone and the type back and closes. */
    static void verified(SafeMsgVertifyActivity activity) {
        Toast.makeText(activity, R.string.safe_verified, Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("tel", activity.tel);
        data.putExtra("type", activity.type);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
