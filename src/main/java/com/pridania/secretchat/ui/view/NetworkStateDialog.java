/*
 * Declares the MyDialogNetStateInterface callback, which reports a clicked button as an int.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class NetworkStateDialog extends Dialog {

	
	protected NetworkStateDialog() {
		super(null);
	}
	
	public interface MyDialogNetStateInterface {
		public void onClick(int whichButton);
	}
}
