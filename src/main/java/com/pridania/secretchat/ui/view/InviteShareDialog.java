package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pridania.secretchat.R;

/**
 * Where to share the invitation: by text message or by another app; the choice goes to the
 * callback.
 */
public class InviteShareDialog extends Dialog {

	/** Share by text message. */
	public static final int TARGET_SMS = 1;
	/** Share through an app the user picks. */
	public static final int TARGET_OTHER = 2;

	public interface Callback {
		void onShare(int target);
	}

	private Callback callback;

	public InviteShareDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_share);
		setTitle(R.string.share_invite_title);
		findViewById(R.id.share_sms).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(TARGET_SMS);
			}
		});
		findViewById(R.id.share_other).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(TARGET_OTHER);
			}
		});
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	private void choose(int target) {
		dismiss();
		if (callback != null) {
			callback.onShare(target);
		}
	}
}
