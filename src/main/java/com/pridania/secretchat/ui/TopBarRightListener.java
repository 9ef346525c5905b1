package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The help button of the "@ me" screen explains the three options in a dialog.
 */
class TopBarRightListener implements View.OnClickListener {

	private final NewsToBotherActivity activity;

	TopBarRightListener(NewsToBotherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TipDialog dialog = new TipDialog(activity);
		dialog.showTip(activity.getResources().getString(R.string.game_help),
				activity.getResources().getString(R.string.setting_at_me_help), true, false);
	}
}
