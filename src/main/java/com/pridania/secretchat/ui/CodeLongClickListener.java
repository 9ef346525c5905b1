package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;

/** A long press on the code copies it. */
class CodeLongClickListener implements View.OnLongClickListener {

	private final MyInviteCodeActivity activity;

	CodeLongClickListener(MyInviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (activity.codeText.getText().length() == 0) {
			return false;
		}
		activity.clipboard.setText(activity.codeText.getText().toString());
		Toast.makeText(activity, R.string.invite_code_copied, Toast.LENGTH_SHORT).show();
		return true;
	}
}
