package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** A one-action sheet: a button with the action's name, and a cancel button. */
public class ActionDialog extends Dialog {

	public interface OnConfirmListener {
		void onConfirm();
	}

	private OnConfirmListener onConfirmListener;

	public ActionDialog(Context context, String action) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		Button actionButton = new Button(context);
		actionButton.setText(action);
		Button cancelButton = new Button(context);
		cancelButton.setText(android.R.string.cancel);
		root.addView(actionButton);
		root.addView(cancelButton);
		setContentView(root);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onConfirmListener != null) {
					onConfirmListener.onConfirm();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		this.onConfirmListener = listener;
	}
}
