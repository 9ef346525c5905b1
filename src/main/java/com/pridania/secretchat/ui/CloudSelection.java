package com.pridania.secretchat.ui;

import android.view.View;

/** The cloud file screen's picked files: joins the kinds and updates the bottom bar. */
final class CloudSelection {

	private CloudSelection() {
	}

	static void changed(MyFilesNetActivity activity) {
		activity.selectedFiles.clear();
		activity.selectedFiles.addAll(activity.selectedOthers);
		activity.selectedFiles.addAll(activity.selectedDocs);
		activity.selectedFiles.addAll(activity.selectedPics);
		activity.updateActionButtons();
	}

	/** Turns picking on (check boxes, bottom bar) or off, dropping what was picked. */
	static void picking(MyFilesNetActivity activity, boolean on) {
		activity.selectedOthers.clear();
		activity.selectedDocs.clear();
		activity.selectedPics.clear();
		activity.selectedFiles.clear();
		activity.bottomBar.setVisibility(on ? View.VISIBLE : View.GONE);
		activity.selectAll = !on;
		activity.resetSelectionState();
		FileKuSelection.selectionMode(activity, on);
	}
}
