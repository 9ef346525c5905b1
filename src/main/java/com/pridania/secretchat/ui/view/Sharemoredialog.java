/*
 * Placeholder dialog with a protected constructor taking no context, and an empty listener.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

public class Sharemoredialog extends Dialog
{
	protected Sharemoredialog()
	{
		super(null);
	}
	
	public interface SharemoredialogListner
	{
		
	}

}
