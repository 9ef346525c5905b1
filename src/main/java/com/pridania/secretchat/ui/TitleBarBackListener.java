package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** EventDetailActivity's back key in the top bar: the screen closes. */
class TitleBarBackListener implements TopBarTitleView.TopBarLeftListener {

	private final EventDetailActivity activity;

	TitleBarBackListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
