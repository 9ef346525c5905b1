package com.pridania.secretchat.replace.activity;

import android.view.View;

/**
 * The send button: with a code typed it submits the code as the screen's type asks (check the
 * security phone, check the old login phone, make the phone the new login phone or the new
 * security phone); with none, once the countdown is over, it asks for a new code.
 */
class GetCodeClickListener implements View.OnClickListener {

    private final SafeMsgVertifyActivity activity;

    GetCodeClickListener(SafeMsgVertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.codeEdit.getText().toString().trim();
        if (code.length() == 0) {
            if (activity.resendEnabled && activity.countdown <= 0) {
                SafeMsgVertifyActivity.postConfirmAction(activity, activity.tel);
            }
            return;
        }
        if ("modifyLoginPhone".equals(activity.type)) {
            SafeMsgVertifyActivity.postPairAction(activity, code, activity.tel);
        } else if ("modifyLoginPhoneAgain".equals(activity.type)) {
            SafeMsgVertifyActivity.postTargetAction(activity, code, activity.tel);
        } else if ("modifySecurity".equals(activity.type)) {
            SafeMsgVertifyActivity.postConfirmPairAction(activity, code, activity.tel);
        } else {
            SafeMsgVertifyActivity.postAction(activity, code);
        }
    }
}
