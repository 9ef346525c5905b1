package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.util.BotherStatusHelper;

/**
 * Option 1 of the "@ me" screen: stored at once and marked with the check icon.
 */
class SecondOptionClickListener implements View.OnClickListener {

	private final NewsToBotherActivity activity;

	SecondOptionClickListener(NewsToBotherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectedOption = 1;
		BotherStatusHelper.setStatus(activity, 1);
		activity.showOption(1);
	}
}
