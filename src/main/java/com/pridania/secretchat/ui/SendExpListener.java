package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.ui.view.SendExp_botton;

/** ShareDynamicActivity: the show-type key opens the choice of who may see the dynamic (result 1, "showType"). */
class SendExpListener implements SendExp_botton.OnExpListener {

	private final ShareDynamicActivity activity;

	SendExpListener(ShareDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowTypeClick() {
		Intent intent = new Intent(activity, DynamicPermissonActivity.class);
		intent.putExtra("showType", activity.showType);
		activity.startActivityForResult(intent, 1);
	}
}
