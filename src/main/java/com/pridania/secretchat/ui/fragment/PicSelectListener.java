package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.ui.adapter.PicGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the local pictures page's selection (as paths) to the screen that shows it.
 */
class PicSelectListener implements PicGridAdapter.OnSelectListener {

	final PicviewFragment fragment;

	PicSelectListener(PicviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSelectionChanged(List<Integer> checkedImages, List<Integer> checkedFiles) {
		if (fragment.listener == null) {
			return;
		}
		List<String> paths = new ArrayList<String>();
		for (Integer i : checkedImages) {
			if (i >= 0 && i < fragment.imagePaths.size()) {
				paths.add(fragment.imagePaths.get(i));
			}
		}
		for (Integer i : checkedFiles) {
			if (i >= 0 && i < fragment.filePaths.size()) {
				paths.add(fragment.filePaths.get(i));
			}
		}
		fragment.listener.onPicturesSelected(paths);
	}
}
