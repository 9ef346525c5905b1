package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.TipDialog;

/**
 * The forward screen's confirmation: OK sends what was given to forward (a text, the picked
 * messages, a news item or files) to the picked contact or group; cancel keeps the list open.
 */
class TipDialogListener implements TipDialog.OnTipDialogClickListener {

	private final SelectFriendActivity activity;

	TipDialogListener(SelectFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
	}

	@Override
	public void right() {
		if (activity.selectedContact == null) {
			return;
		}
		// A single text (type 1) expects no count of replies, so the screen stays open and no
		// progress is shown; the others close the screen once every send has reported back.
		if (activity.listType != 1 && activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
		if (activity.listType == 1) {
			sendText(activity.forwardText);
		} else if (activity.listType == 2) {
			activity.forwardAll();
		} else if (activity.listType == 3) {
			sendText(activity.newsText);
		} else if (activity.listType == 4) {
			for (String file : activity.fileList) {
				String sendId = "" + System.currentTimeMillis() + activity.fileList.indexOf(file);
				activity.sendChatMessageWithoutSize("file", file, sendId, "", "", "", "", 0);
			}
		}
	}

	private void sendText(String text) {
		String sendId = "" + System.currentTimeMillis();
		activity.sendChatMessageWithoutSize("text", text, sendId, "", "", "", "", 0);
		activity.sendMessageWithoutSize(text, "text", text, sendId, "", "", "", "", 0);
	}
}
