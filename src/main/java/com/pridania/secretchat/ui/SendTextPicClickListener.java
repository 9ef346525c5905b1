package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.ui.adapter.SelectedPicAdapter;

import java.util.ArrayList;

/**
 * SendTextPicActivity's pictures: a tap on one takes it off; the add cell opens the picture picker
 * (its choice comes back as push type 210).
 */
class SendTextPicClickListener implements SelectedPicAdapter.OnPicClickListener {

	private final SendTextPicActivity activity;

	SendTextPicClickListener(SendTextPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPicClick(int position, String path) {
		activity.selectedPaths.remove(path);
		activity.imageAdapter.setPaths(activity.selectedPaths);
	}

	@Override
	public void onAddClick() {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.pridania.secretchat.ui.SendExpSelectPicActivity");
		intent.putStringArrayListExtra("imagelist", new ArrayList<String>(activity.selectedPaths));
		activity.startActivity(intent);
	}
}
