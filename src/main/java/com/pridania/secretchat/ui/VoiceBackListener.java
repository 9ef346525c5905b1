package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * Back closes the picker; choose stores the picked sound (the default one, or the contact's or
 * group's under its id) and hands its path back as "path".
 */
class VoiceBackListener implements TopBarTitleView.OnTopBarClickListener {

	private final VoiceSelectActivity activity;

	VoiceBackListener(VoiceSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		if (activity.selectedVoice != null) {
			String path = activity.selectedVoice.getPath();
			if (activity.isDefault) {
				activity.preferences.edit().putString("defaultVoice", path).commit();
			} else {
				ContactDao.setVoicePath(DatabaseManager.getInstance().getDatabase(), activity.clientId,
						activity.voiceId, path);
			}
			Intent data = new Intent();
			data.putExtra("path", path);
			activity.setResult(VoiceSelectActivity.RESULT_OK, data);
		}
		activity.finish();
	}
}
