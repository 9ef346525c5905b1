package com.pridania.secretchat.ui;

import android.content.Intent;
import android.net.Uri;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.InviteShareDialog;

/** A share target chosen: the invitation with my code goes out by text message or another app. */
class ShareDialogCallback implements InviteShareDialog.Callback {

	private final MyInviteCodeActivity activity;

	ShareDialogCallback(MyInviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShare(int target) {
		String text = activity.getResources().getString(R.string.share_invite_text, activity.codeText.getText().toString());
		Intent intent;
		if (target == InviteShareDialog.TARGET_SMS) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", text);
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent = Intent.createChooser(intent, activity.getResources().getString(R.string.share_invite_title));
		}
		activity.startActivity(intent);
	}
}
