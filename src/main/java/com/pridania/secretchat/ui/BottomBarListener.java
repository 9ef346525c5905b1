package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.ui.view.SendExp_botton;

/** SendExpActivity: the bar's show-type key opens the choice of who may see the article (result 1, "showType"). */
class BottomBarListener implements SendExp_botton.OnExpListener {

	private final SendExpActivity activity;

	BottomBarListener(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowTypeClick() {
		Intent intent = new Intent(activity, DynamicPermissonActivity.class);
		intent.putExtra("showType", activity.showType);
		activity.startActivityForResult(intent, 1);
	}
}
