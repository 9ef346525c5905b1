/*
 * A PopupWindow subclass that only declares a callback reporting the clicked item's int type.
 */
package com.pridania.secretchat.common.view;

import android.widget.PopupWindow;

public class MetalkPopupWindow extends PopupWindow {

	public interface MainPopupWindowInterface {
		/**
		 * 点击的那个item
		 */
		 public void onClick(int backType);
	}
}
