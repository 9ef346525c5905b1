package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

/**
 * The tip shown when security questions are first set: why they matter, and a close button.
 * Written from its callers; its views are made in code.
 */
public class SafeTipDialog extends Dialog {

	private final Button closeButton;

	public SafeTipDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView messageText = new TextView(context);
		messageText.setText(R.string.safe_question_tip);
		closeButton = new Button(context);
		closeButton.setText(android.R.string.ok);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(messageText);
		root.addView(closeButton);
		setContentView(root);
	}

	/** The close button's click; the dialog closes first. */
	public void setOnCloseListener(final View.OnClickListener listener) {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onClick(v);
			}
		});
	}
}
