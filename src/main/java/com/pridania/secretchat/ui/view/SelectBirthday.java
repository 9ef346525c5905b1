/*
 * Placeholder dialog with a protected constructor taking no context, and an empty listener.
 */
package com.pridania.secretchat.ui.view;

import android.app.Dialog;

/**
 * 日期控件
 */
public class SelectBirthday extends Dialog{
	
	protected SelectBirthday() {
		super(null);
	}
	
	public interface TimeSelectListener{
		
	}
	
	
}
