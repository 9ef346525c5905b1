package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;

/** Copy: with no code yet one is asked for; otherwise the code goes to the clipboard. */
class CopyCodeClickListener implements View.OnClickListener {

	private final MyInviteCodeActivity activity;

	CopyCodeClickListener(MyInviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.codeText.getText().length() == 0) {
			activity.requestInviteCode();
			return;
		}
		activity.clipboard.setText(activity.codeText.getText().toString());
		Toast.makeText(activity, R.string.invite_code_copied, Toast.LENGTH_SHORT).show();
	}
}
