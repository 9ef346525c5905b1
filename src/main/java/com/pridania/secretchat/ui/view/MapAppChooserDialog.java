package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;

import com.pridania.secretchat.R;

/**
 * Asks which map app (AMap or Google Maps) opens an address. Its screen hears when it goes away.
 */
public class MapAppChooserDialog extends Dialog {

	private DialogDismissListener dismissListener;

	public MapAppChooserDialog(Context context) {
		super(context, R.style.my_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_map_app_chooser);
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.BOTTOM);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null) {
					dismissListener.onAppChooserDismissed();
					dismissListener.onDialogDismiss();
					dismissListener.resetPending();
				}
			}
		});
	}

	public void setDismissListener(DialogDismissListener listener) {
		this.dismissListener = listener;
	}

	public void setDialogDismissListener(DialogDismissListener listener) {
		this.dismissListener = listener;
	}

	public void showDialog() {
		show();
	}
}
