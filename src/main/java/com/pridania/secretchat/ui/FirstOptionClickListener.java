package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.util.BotherStatusHelper;

/**
 * Option 0 of the "@ me" screen: stored at once and marked with the check icon.
 */
class FirstOptionClickListener implements View.OnClickListener {

	private final NewsToBotherActivity activity;

	FirstOptionClickListener(NewsToBotherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectedOption = 0;
		BotherStatusHelper.setStatus(activity, 0);
		activity.showOption(0);
	}
}
