package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pridania.secretchat.service.model.ShowPictureModel;
import com.pridania.secretchat.ui.adapter.PhonePictureGridAdapter;
import com.pridania.secretchat.ui.config.AppState;

/**
 * The picture picker's check boxes: the camera cell takes a photo; a picture is chosen up to the
 * limit, or given up; the title counts the chosen ones.
 */
class SendExpPicCheckListener implements PhonePictureGridAdapter.OnPictureCheckListener {

	private final SendExpSelectPicActivity activity;
	private final int maxCount;

	SendExpPicCheckListener(SendExpSelectPicActivity activity, int maxCount) {
		this.activity = activity;
		this.maxCount = maxCount;
	}

	@Override
	public void onPictureCheck(int position, CheckBox box, boolean checked) {
		ShowPictureModel picture = activity.picAdapter.getItem(position);
		String path = picture.getPath();
		if (EditSelectPicActivity.addImageMarker.equals(path)) {
			if (checked) {
				box.setChecked(false);
				activity.photoFile = SendExpSelectPicActivity.createCameraFile(activity);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
						? FileProvider.getUriForFile(activity, "com.pridania.secretchat.fileProvider", activity.photoFile)
						: Uri.fromFile(activity.photoFile));
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				AppState.launchingActivity = true;
				activity.startActivityForResult(intent, 300);
			}
			return;
		}
		if (checked) {
			if (!activity.selectedPaths.contains(path)) {
				if (activity.selectedPaths.size() >= maxCount) {
					box.setChecked(false);
					Toast.makeText(activity, "max " + maxCount, Toast.LENGTH_SHORT).show();
					return;
				}
				activity.selectedPaths.add(path);
			}
		} else {
			activity.selectedPaths.remove(path);
		}
		activity.topBar.setRightText(activity.buildTitle());
		activity.updateOriginCheck();
	}
}
