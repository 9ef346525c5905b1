/*
 * Dialog subclass holding only an empty listener interface and a protected constructor.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class QuestionListDialog extends Dialog {

	public interface QuestionDialogInterface{ 
		
	}

	protected QuestionListDialog(){
		super(null);
	} 
}
