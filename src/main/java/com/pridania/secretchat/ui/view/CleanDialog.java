/*
 * Declares a Dialog subclass with an empty nested listener interface.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class CleanDialog extends Dialog{

	public interface CleanRecordListener{
	}
	

	protected CleanDialog() {
		super(null);
	}

}
