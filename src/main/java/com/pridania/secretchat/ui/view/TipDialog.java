package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The older screens' one dialog: a title, a message, a confirm and a cancel button.
 * Written from its callers; its views are made in code.
 */
public class TipDialog extends Dialog {

	public interface DialogClickListener {
		void agreeDialogClick();
	}

	public interface OnConfirmListener {
		void onTipConfirmDialog(boolean confirm);
	}

	public interface OnDlgSingleBtnClickListener {
		void onConfirm();
	}

	public interface OnTipDialogClickListener {
		void left();

		void right();
	}

	private final TextView titleText;
	private final TextView messageText;
	private final Button confirmButton;
	private final Button cancelButton;

	private View.OnClickListener confirmListener;
	private DialogClickListener dialogClickListener;
	private OnConfirmListener onConfirmListener;
	private OnDlgSingleBtnClickListener singleBtnClickListener;
	private OnTipDialogClickListener tipDialogClickListener;

	public TipDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		titleText = new TextView(context);
		messageText = new TextView(context);
		LinearLayout buttons = new LinearLayout(context);
		cancelButton = new Button(context);
		cancelButton.setText(android.R.string.cancel);
		confirmButton = new Button(context);
		confirmButton.setText(android.R.string.ok);
		buttons.addView(cancelButton);
		buttons.addView(confirmButton);
		root.addView(titleText);
		root.addView(messageText);
		root.addView(buttons);
		setContentView(root);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
				if (dialogClickListener != null) {
					dialogClickListener.agreeDialogClick();
				}
				if (onConfirmListener != null) {
					onConfirmListener.onTipConfirmDialog(true);
				}
				if (singleBtnClickListener != null) {
					singleBtnClickListener.onConfirm();
				}
				if (tipDialogClickListener != null) {
					tipDialogClickListener.right();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onConfirmListener != null) {
					onConfirmListener.onTipConfirmDialog(false);
				}
				if (tipDialogClickListener != null) {
					tipDialogClickListener.left();
				}
			}
		});
	}

	/** Sets the texts and which buttons show, without showing. */
	public void setContent(String title, String message, boolean showConfirm, boolean showCancel) {
		titleText.setText(title);
		titleText.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		messageText.setText(message);
		confirmButton.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
		cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
	}

	public void showTip(String title, String message, boolean showConfirm, boolean showCancel) {
		setContent(title, message, showConfirm, showCancel);
		show();
	}

	public void showTip(String title, String message, String confirmText, boolean showConfirm, boolean showCancel) {
		setButtonText(confirmText);
		showTip(title, message, showConfirm, showCancel);
	}

	public void show(String title, String message, boolean showConfirm, boolean showCancel) {
		showTip(title, message, showConfirm, showCancel);
	}

	public void showDialog(String title, String message, boolean showConfirm, boolean showCancel) {
		showTip(title, message, showConfirm, showCancel);
	}

	public void a(String title, String message, boolean showConfirm, boolean showCancel) {
		showTip(title, message, showConfirm, showCancel);
	}

	/** Shows a message with the confirm button only. */
	public void a(String title, String message) {
		showTip(title, message, true, false);
	}

	public void showMessage(String message) {
		showTip(null, message, false, false);
	}

	public void setButtonText(String confirmText) {
		confirmButton.setText(confirmText);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
	}

	public void setDialogClickListener(DialogClickListener listener) {
		this.dialogClickListener = listener;
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		this.onConfirmListener = listener;
	}

	public void setOnConfirmListener(OnDlgSingleBtnClickListener listener) {
		this.singleBtnClickListener = listener;
	}

	public void setListener(OnTipDialogClickListener listener) {
		this.tipDialogClickListener = listener;
	}

	/** The picker's two choices: left and right. */
	public void setOnItemSelectedListener(OnTipDialogClickListener listener) {
		a(listener);
	}

	public void a(OnTipDialogClickListener listener) {
		setListener(listener);
	}

	public void setOnTipListener(OnTipDialogClickListener listener) {
		setListener(listener);
	}

	public void setOnDialogClickListener(OnTipDialogClickListener listener) {
		setListener(listener);
	}

	public void setDismissListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	public void a(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}
}
