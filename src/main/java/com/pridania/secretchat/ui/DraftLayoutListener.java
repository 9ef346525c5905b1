package com.pridania.secretchat.ui;

import android.view.ViewTreeObserver;

import com.pridania.secretchat.replace.bean.DraftModel;

/** SendExpActivity: a draft opened again: its title and text fill the fields once laid out. */
class DraftLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final SendExpActivity activity;
	private final DraftModel draft;

	DraftLayoutListener(SendExpActivity activity, DraftModel draft) {
		this.activity = activity;
		this.draft = draft;
	}

	@Override
	public void onGlobalLayout() {
		activity.contentEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.titleEdit.setText(draft.getTitle() == null ? "" : draft.getTitle());
		activity.contentEdit.setText(draft.getContent() == null ? "" : draft.getContent());
		activity.contentEdit.setSelection(activity.contentEdit.getText().length());
		if (draft.getShowType() != null) {
			activity.showType = draft.getShowType();
		}
		activity.isAlert = "true".equals(draft.getIsalert());
	}
}
