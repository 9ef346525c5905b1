package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;

/**
 * The clear cache row asks first.
 */
class SettingClearCacheClickListener implements View.OnClickListener {

	private final SettingActivity activity;

	SettingClearCacheClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.showTip(activity.getResources().getString(R.string.clear_cache),
				activity.getResources().getString(R.string.clear_cache_confirm), true, true);
	}
}
