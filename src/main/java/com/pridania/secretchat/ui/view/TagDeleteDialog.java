/*
 * An empty Dialog subclass with a listener interface that declares no methods.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class TagDeleteDialog extends Dialog{

	protected TagDeleteDialog() {
		super(null);
	}

	static public interface OnDialogClickListener {

	}
}
