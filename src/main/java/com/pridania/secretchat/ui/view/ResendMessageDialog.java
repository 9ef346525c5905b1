/*
 * Dialog subclass holding only an empty listener interface and a protected constructor.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class ResendMessageDialog extends Dialog {

	public interface ResendMessageListener{ 

	}

	protected ResendMessageDialog(){
		super(null);
	}
}
