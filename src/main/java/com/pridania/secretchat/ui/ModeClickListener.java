package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/**
 * The disturb mode row opens the three-option "@ me" screen.
 */
class ModeClickListener implements View.OnClickListener {

	private final MessageInformActivity activity;

	ModeClickListener(MessageInformActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, NewsToBotherActivity.class));
	}
}
