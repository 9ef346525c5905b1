package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The moment permission screen's top bar: back closes it; done hands the chosen permission back ("showType").
 */
class TopBarBackListener implements TopBarTitleView.OnTopBarClickListener {

	private final DynamicPermissonActivity activity;

	TopBarBackListener(DynamicPermissonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		Intent data = new Intent();
		data.putExtra("showType", activity.permissionType);
		activity.setResult(DynamicPermissonActivity.RESULT_OK, data);
		activity.finish();
	}
}
