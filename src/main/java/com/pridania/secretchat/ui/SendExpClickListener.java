package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.config.AppState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The picture picker's buttons: preview opens the chosen pictures in the editor (its list comes
 * back as request 200); the origin button shows or hides the chosen pictures' size.
 */
class SendExpClickListener implements View.OnClickListener {

	private final SendExpSelectPicActivity activity;

	SendExpClickListener(SendExpSelectPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.origin_btn) {
			activity.updateOriginState(true);
			return;
		}
		if (activity.selectedPaths.isEmpty()) {
			Toast.makeText(activity, R.string.phote_select, Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<String> paths = new ArrayList<String>(activity.selectedPaths);
		HashMap<String, Integer> degrees = new HashMap<String, Integer>();
		for (String path : paths) {
			degrees.put(path, SendExpSelectPicActivity.getPictureRotation(activity, path));
		}
		if (paths.size() < activity.maxCount) {
			paths.add(EditSelectPicActivity.addImageMarker);
		}
		Intent intent = new Intent(activity, EditSelectPicActivity.class);
		intent.putStringArrayListExtra("data", paths);
		intent.putExtra("degrees", degrees);
		intent.putExtra("defaultNumber", activity.maxCount);
		intent.putExtra("eventType", activity.eventType);
		intent.putExtra("select_origin_image", activity.originCheckBox.isChecked());
		AppState.launchingActivity = true;
		activity.startActivityForResult(intent, 200);
	}
}
