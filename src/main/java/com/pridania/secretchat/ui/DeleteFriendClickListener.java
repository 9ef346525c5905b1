package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.ui.view.ActionDialog;

/** "Delete friend": the action sheet asks once more; its action deletes the friend. */
class DeleteFriendClickListener implements View.OnClickListener {

	private final FriendDataSetActivity activity;

	DeleteFriendClickListener(FriendDataSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.actionDialog.setOnConfirmListener(new ActionDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				activity.deleteFriend();
			}
		});
		activity.actionDialog.show();
	}
}
