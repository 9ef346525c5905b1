/*
 * Declares a Dialog subclass with an empty nested listener interface.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class CopyDialog extends Dialog{

	public interface CopyDialogListener{
	}
	

	protected CopyDialog() {
		super(null);
	}

}
