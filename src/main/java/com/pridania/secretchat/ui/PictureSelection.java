package com.pridania.secretchat.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.SelectPictureModel;

import java.util.ArrayList;
import java.util.List;

/** The gallery screens' picking: at most six pictures, by grid position and path. */
final class PictureSelection {

	private PictureSelection() {
	}

	/**
	 * Picks or drops the picture at position (path); false, with a note, when a seventh would be
	 * picked.
	 */
	static boolean set(Activity activity, SelectPictureModel model, int position, String path, boolean picked) {
		if (picked) {
			if (model.getPaths().contains(path)) {
				return true;
			}
			if (model.getPaths().size() >= PictureFiles.MAX_PICTURES) {
				Toast.makeText(activity, activity.getString(R.string.file_select_max_count, PictureFiles.MAX_PICTURES),
						Toast.LENGTH_SHORT).show();
				return false;
			}
			model.getPaths().add(path);
			model.getPs().add(position);
			model.getMap().put(path, position);
		} else {
			model.getPaths().remove(path);
			Integer at = model.getMap().remove(path);
			model.getPs().remove(at != null ? at : Integer.valueOf(position));
		}
		return true;
	}

	/** "All pictures(n/6)" on the count text when some are picked, else on the hint. */
	static void showCount(Activity activity, TextView countText, TextView hintText, int count) {
		String text = activity.getString(R.string.all_pictures) + "(" + count + "/" + PictureFiles.MAX_PICTURES + ")";
		if (count > 0) {
			countText.setVisibility(View.VISIBLE);
			countText.setText(text);
			hintText.setVisibility(View.GONE);
		} else {
			countText.setVisibility(View.GONE);
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(text);
		}
	}

	/** The picked pictures as they are sent: shrunk into dir unless the original is asked for. */
	static ArrayList<String> prepare(List<String> paths, String dir, boolean original) {
		ArrayList<String> out = new ArrayList<String>();
		for (String path : paths) {
			out.add(original ? path : PictureFiles.shrink(path, dir, PictureFiles.MAX_SIDE, false));
		}
		return out;
	}
}
