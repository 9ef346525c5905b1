package com.pridania.secretchat.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridania.secretchat.R;

/**
 * Asks before a page is shared with the friend or group just picked: it shows the page's subject
 * and first picture (images: comma separated addresses) with a field for a few words; "send" hands
 * the words to the share listener, "cancel" closes it. It shows as soon as it is made.
 */
public class ShareSelectDialog extends Dialog {

	/** Told the share was confirmed, with the words typed (may be empty). */
	public interface OnShareListener {
		void onShare(String message);
	}

	private final EditText messageEdit;
	private OnShareListener shareListener;

	public ShareSelectDialog(Activity activity, String subject, String images) {
		super(activity);
		setContentView(R.layout.share_select_dialog);
		((TextView) findViewById(R.id.share_select_subject)).setText(subject != null ? subject : "");
		messageEdit = (EditText) findViewById(R.id.share_select_message);
		ImageView image = (ImageView) findViewById(R.id.share_select_image);
		String first = images != null && images.length() > 0 ? images.split(",")[0] : "";
		if (first.length() > 0) {
			Glide.with(activity).load(first).into(image);
		} else {
			image.setVisibility(View.GONE);
		}
		((Button) findViewById(R.id.share_select_send)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareListener != null) {
					shareListener.onShare(messageEdit.getText().toString().trim());
				}
				dismiss();
			}
		});
		((Button) findViewById(R.id.share_select_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		show();
	}

	public void setOnShareListener(OnShareListener listener) {
		this.shareListener = listener;
	}
}
