package com.pridania.secretchat.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The local file box's picking: all picked paths, and turning picking on or off. */
final class DetailSelection {

	private DetailSelection() {
	}

	static List<String> paths(MyFilesDetailsActivity activity) {
		List<String> paths = new ArrayList<String>();
		paths.addAll(activity.selectedMemos);
		paths.addAll(activity.selectedDocs);
		paths.addAll(activity.selectedPics);
		return paths;
	}

	static void picking(MyFilesDetailsActivity activity, boolean on) {
		activity.isSelectAll = !on;
		activity.bottomBar.setVisibility(on ? View.VISIBLE : View.GONE);
		activity.resetSelection();
		FileKuSelection.selectionMode(activity, on);
		activity.updateButtons();
	}
}
