package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/** The file screen's back arrow closes it. */
class TopBarBackListener2 implements TopBarTitleView.TopBarLeftListener {

	private final FileDetailsActivity activity;

	TopBarBackListener2(FileDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}
}
