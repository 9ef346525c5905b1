package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;

/**
 * SendTextPicActivity's send key: nothing to send is refused; else the pictures go up one by one and
 * then the dynamic is published (text alone at once). A second tap while sending does nothing.
 */
class SendTextSendListener implements View.OnClickListener {

	private final SendTextPicActivity activity;

	SendTextSendListener(SendTextPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contentEdit.getText().toString().trim().length() == 0 && activity.selectedPaths.isEmpty()) {
			Toast.makeText(activity, R.string.comment_cannot_null, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!activity.canSend) {
			return;
		}
		activity.canSend = false;
		activity.pendingText = "";
		activity.uploadCount = 0;
		activity.uploadIndex = 0;
		if (activity.selectedPaths.isEmpty()) {
			SendTextPicActivity.sendText(activity);
		} else {
			SendTextPicActivity.markUploading(activity);
			activity.uploadImage(activity.selectedPaths.get(0), 0);
		}
	}
}
