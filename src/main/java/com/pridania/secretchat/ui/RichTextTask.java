package com.pridania.secretchat.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * SendExpActivity: after the text was set anew (friends mentioned), each picture's placeholder
 * gets its picture back over it and the cursor goes to the end, on the main thread.
 */
class RichTextTask implements Runnable {

	private final SendExpActivity activity;
	private final TextView textView;

	RichTextTask(SendExpActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void run() {
		if (activity.imagePaths == null) {
			return;
		}
		final ArrayList<String> ids = new ArrayList<String>(activity.imagePaths);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.imageMap == null) {
					return;
				}
				SpannableString text = new SpannableString(textView.getText().toString());
				String plain = text.toString();
				for (String id : ids) {
					ImageEntry entry = activity.imageMap.get(id);
					int at = plain.indexOf(id);
					if (entry != null && entry.bitmap != null && at >= 0) {
						text.setSpan(new ImageSpan(activity, entry.bitmap), at, at + id.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				textView.setText(text);
				activity.contentEdit.setSelection(activity.contentEdit.getText().length());
			}
		});
	}
}
