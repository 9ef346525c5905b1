package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

/** SendExpActivity: a picture whose placeholder was deleted from the text leaves the article. */
class TextWatcherImpl implements TextWatcher {

	private final SendExpActivity activity;

	TextWatcherImpl(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.imagePaths == null) {
			return;
		}
		String text = s.toString();
		for (String id : new ArrayList<String>(activity.imagePaths)) {
			if (!text.contains(id)) {
				activity.imagePaths.remove(id);
			}
		}
	}
}
