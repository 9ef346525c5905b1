package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** The picture picker's back: hands the chosen pictures to the post screen (push 210), then closes. */
class SendExpBackListener implements View.OnClickListener {

	private final SendExpSelectPicActivity activity;

	SendExpBackListener(SendExpSelectPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.selectedPaths.isEmpty()) {
			Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
			intent.putExtra("mqtt_broadcast_pridania_push_type_key", 210);
			intent.putStringArrayListExtra("data", activity.selectedPaths);
			intent.putExtra("select_origin_image", activity.originCheckBox.isChecked());
			activity.sendBroadcast(intent);
		}
		activity.finish();
	}
}
