/*
 * A Dialog that closes itself on the back key and passes every other key to Dialog.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.view.KeyEvent;

public class EditDialog extends Dialog {

	
	public interface SaveNameListener{
	}
	protected EditDialog() {
		super(null);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
			// Returning true consumes the back key, so Dialog's own handling does not also run.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
