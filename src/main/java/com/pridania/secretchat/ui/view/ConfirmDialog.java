package com.pridania.secretchat.ui.view;

import android.content.Context;

/** A confirm dialog: a TipDialog whose callers only hold it. */
public class ConfirmDialog extends TipDialog {

	public ConfirmDialog(Context context) {
		super(context);
	}
}
