package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * A top bar's back (closes the screen). On the moment permission screen the right button hands the
 * chosen permission back ("showType"); other screens that share this name only use back.
 */
class TopBarBackListener implements TopBarTitleView.OnTopBarClickListener, View.OnClickListener {

	private final Activity activity;

	TopBarBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		if (activity instanceof DynamicPermissonActivity) {
			Intent data = new Intent();
			data.putExtra("showType", ((DynamicPermissonActivity) activity).permissionType);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
