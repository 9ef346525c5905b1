package com.pridania.secretchat.ui;

import java.util.ArrayList;

/**
 * SendExpActivity: the placeholders of the pictures in the article, in order; a placeholder
 * removed takes its picture out of the screen's map too.
 */
class ImagePathList extends ArrayList<String> {

	private static final long serialVersionUID = 1L;

	private final SendExpActivity activity;

	ImagePathList(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean remove(Object o) {
		boolean removed = super.remove(o);
		if (removed && activity.imageMap != null && o != null) {
			activity.imageMap.remove(o);
		}
		return removed;
	}
}
