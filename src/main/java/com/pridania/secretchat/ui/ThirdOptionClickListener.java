package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.util.BotherStatusHelper;

/**
 * Option 2 of the "@ me" screen: stored at once and marked with the check icon.
 */
class ThirdOptionClickListener implements View.OnClickListener {

	private final NewsToBotherActivity activity;

	ThirdOptionClickListener(NewsToBotherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectedOption = 2;
		BotherStatusHelper.setStatus(activity, 2);
		activity.showOption(2);
	}
}
