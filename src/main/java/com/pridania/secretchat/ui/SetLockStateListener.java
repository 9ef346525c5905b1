package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.Model;

/**
 * The lock was switched on the server: the phone keeps the lock password (on) or drops it (off),
 * and the screen closes with RESULT_OK.
 */
class SetLockStateListener implements Response.Listener<Model> {

    private final PasswordProtectedActivity activity;
    private final boolean updateState;

    SetLockStateListener(PasswordProtectedActivity activity, boolean updateState) {
        this.activity = activity;
        this.updateState = updateState;
    }

    @Override
    public void onResponse(Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response != null && response.getCode() == 0) {
            String key = "+" + activity.myInfoModel.getLoginName();
            ContactDao.setLockPassword(DatabaseManager.getInstance().getDatabase(), key,
                    updateState ? activity.inputPassword : "");
            Toast.makeText(activity, activity.getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
            activity.setResult(PasswordProtectedActivity.RESULT_OK);
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.text_edit_failure),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
