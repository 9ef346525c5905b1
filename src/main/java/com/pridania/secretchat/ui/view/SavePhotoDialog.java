/*
 * Placeholder dialog with a protected constructor taking no context, and two empty listener
 * interfaces.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class SavePhotoDialog extends Dialog {
	protected SavePhotoDialog() {
		super(null);
	}
	
	public interface EventDeleteListener{
	}
	
	public interface SavePhotoListener {
	}
}
