package com.pridania.secretchat.ui.fragment;

/**
 * After the pictures were scanned: redraws the list from the new path lists.
 */
class ImageScanTask implements Runnable {

	final PicviewFragment fragment;

	ImageScanTask(PicviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.adapter != null) {
			fragment.adapter.setChecked(fragment.checkedImageIndexes, fragment.checkedFileIndexes);
		}
	}
}
