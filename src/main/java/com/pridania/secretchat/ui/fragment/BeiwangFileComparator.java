package com.pridania.secretchat.ui.fragment;

import com.pridania.secretchat.service.model.FileShuXingModel;

import java.util.Comparator;

/**
 * Orders the memo folders newest first (by last change).
 */
class BeiwangFileComparator implements Comparator<FileShuXingModel> {

	final BeiwangFragment fragment;

	BeiwangFileComparator(BeiwangFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(FileShuXingModel a, FileShuXingModel b) {
		return a.getLasttime() == b.getLasttime() ? 0 : (a.getLasttime() > b.getLasttime() ? -1 : 1);
	}
}
