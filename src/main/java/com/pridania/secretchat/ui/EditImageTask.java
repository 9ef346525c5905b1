package com.pridania.secretchat.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.pridania.secretchat.service.model.ChatModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture editor's edit of one picture: its file (msg) turned by its degrees is written to its
 * edit path, which takes the picture's place in the list handed back; then a new edit may start.
 */
class EditImageTask implements Runnable {

	private final EditSelectPicActivity activity;
	private final int position;
	private final ChatModel picture;

	EditImageTask(EditSelectPicActivity activity, int position, ChatModel picture) {
		this.activity = activity;
		this.position = position;
		this.picture = picture;
	}

	@Override
	public void run() {
		boolean written = false;
		Bitmap bitmap = BitmapFactory.decodeFile(picture.getMsg());
		if (bitmap != null && picture.editPath != null) {
			if (picture.degree != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(picture.degree);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			File out = new File(picture.editPath);
			if (out.getParentFile() != null) {
				out.getParentFile().mkdirs();
			}
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(out);
				written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
			} catch (IOException e) {
				written = false;
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		final boolean done = written;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (done && position < activity.selectedPaths.size()) {
					activity.selectedPaths.set(position, picture.editPath);
					activity.thumbnailAdapter.notifyDataSetChanged();
				}
				EditSelectPicActivity.resetEditing(activity);
			}
		});
	}
}
