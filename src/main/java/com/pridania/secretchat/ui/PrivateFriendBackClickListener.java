package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The private friend list's back button closes it. */
class PrivateFriendBackClickListener implements TopBarTitleView.TopBarLeftListener {

	private final MyPrivateFriendActivity activity;

	PrivateFriendBackClickListener(MyPrivateFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
