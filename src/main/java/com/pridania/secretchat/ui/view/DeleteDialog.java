/*
 * Declares a Dialog subclass with an empty nested listener interface.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class DeleteDialog extends Dialog{

	public interface DeleterListener{
	}
	protected DeleteDialog() {
		super(null);
	}

}
