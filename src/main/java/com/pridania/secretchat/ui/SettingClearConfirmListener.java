package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TipDialog;

import netlib.net.AsyncTaskLoaderImage;

/**
 * The clear cache dialog: confirm deletes the cached images.
 */
class SettingClearConfirmListener implements TipDialog.OnTipDialogClickListener {

	private final SettingActivity activity;

	SettingClearConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		activity.confirmDialog.dismiss();
	}

	@Override
	public void right() {
		activity.confirmDialog.dismiss();
		AsyncTaskLoaderImage.clearCache(activity);
		Toast.makeText(activity, activity.getResources().getString(R.string.clear_cache_done), Toast.LENGTH_SHORT).show();
	}
}
