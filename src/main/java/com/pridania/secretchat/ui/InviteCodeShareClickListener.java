package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;

/** Share: the share targets are offered once there is a code to share. */
class InviteCodeShareClickListener implements View.OnClickListener {

	private final MyInviteCodeActivity activity;

	InviteCodeShareClickListener(MyInviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.codeText.getText().length() == 0) {
			Toast.makeText(activity, R.string.invite_code_none, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.shareDialog.show();
	}
}
