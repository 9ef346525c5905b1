package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Asks for a name (a friend's remark): a text field, an OK and a cancel button. */
public class NicknameDialog extends Dialog {

	public interface OnSubmitListener {
		void onSubmit(String nickname);
	}

	private final EditText nameEdit;
	private OnSubmitListener onSubmitListener;

	public NicknameDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		nameEdit = new EditText(context);
		LinearLayout buttons = new LinearLayout(context);
		Button cancelButton = new Button(context);
		cancelButton.setText(android.R.string.cancel);
		Button okButton = new Button(context);
		okButton.setText(android.R.string.ok);
		buttons.addView(cancelButton);
		buttons.addView(okButton);
		root.addView(nameEdit);
		root.addView(buttons);
		setContentView(root);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onSubmitListener != null) {
					onSubmitListener.onSubmit(nameEdit.getText().toString().trim());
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

	/** Shows the dialog with name in the field. */
	public void show(String name) {
		nameEdit.setText(name == null ? "" : name);
		show();
	}

	public EditText getNameEdit() {
		return nameEdit;
	}

	public void setOnSubmitListener(OnSubmitListener listener) {
		this.onSubmitListener = listener;
	}
}
