package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The change-password screen's top bar: back closes it; done checks the three entries (the old one against
 * the stored password, the new one against its repeat) and submits the new password.
 */
class ChangePwdTitleBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final ChangepwdActivity activity;

	ChangePwdTitleBarListener(ChangepwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		if (activity.isInputIncomplete()) {
			Toast.makeText(activity, R.string.password_null, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.oldPassword = activity.oldPasswordEdit.getText().toString();
		String newPassword = activity.newPasswordEdit.getText().toString();
		if (!newPassword.equals(activity.confirmPasswordEdit.getText().toString())) {
			Toast.makeText(activity, R.string.two_passwords_not_match, Toast.LENGTH_SHORT).show();
			return;
		}
		String stored = ContactDao.getLoginPassword(DatabaseManager.getInstance().getUserId(), ((BaseScreenLockActivity) activity).loginName);
		if (stored != null && !stored.equals(activity.oldPassword)) {
			Toast.makeText(activity, R.string.password_wrong_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.newPassword = newPassword;
		activity.sessionPassword = newPassword;
		activity.submitNewPassword();
	}
}
