/*
 * Placeholder dialog with a protected constructor taking no context, and an empty listener.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class SelectFriendIconDialog extends Dialog
{
	protected SelectFriendIconDialog()
	{
		super(null);
	}

	public interface DialogSelectListener
	{
	}
}
