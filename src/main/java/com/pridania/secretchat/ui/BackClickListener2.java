package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The private friend list's back button closes it. */
class BackClickListener2 implements TopBarTitleView.TopBarLeftListener {

	private final MyPrivateFriendActivity activity;

	BackClickListener2(MyPrivateFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
