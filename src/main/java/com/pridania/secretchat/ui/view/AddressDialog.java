package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.secretchat.R;

/**
 * A dialog with an editable line of text and cancel / confirm (an address to confirm, or a
 * question to answer yes or no).
 */
public class AddressDialog extends Dialog {

	public interface DialogListener {
		void onConfirm(String text);

		void onCancel();
	}

	private final TextView cancelButton;
	private final TextView confirmButton;
	private final EditText addressEdit;
	private final TextView titleText;
	private DialogListener listener;

	public AddressDialog(Context context) {
		this(context, (byte) 0);
	}

	/** The flag argument is not used. */
	public AddressDialog(Context context, byte flag) {
		super(context, R.style.my_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editaddress_dialog);
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.CENTER);
		cancelButton = (TextView) findViewById(R.id.cancel);
		confirmButton = (TextView) findViewById(R.id.confirm);
		addressEdit = (EditText) findViewById(R.id.edit_name);
		titleText = (TextView) findViewById(R.id.text);
		findViewById(R.id.image_x).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressEdit.setText("");
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onConfirm(addressEdit.getText().toString());
				}
			}
		});
	}

	/** Shows the dialog with the address in its text box. */
	public void setAddress(String address) {
		addressEdit.setText(address);
		addressEdit.setSelection(addressEdit.getText().length());
		if (!isShowing()) {
			show();
		}
	}

	public String getAddress() {
		return addressEdit.getText().toString();
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setDialogListener(DialogListener listener) {
		this.listener = listener;
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}
}
