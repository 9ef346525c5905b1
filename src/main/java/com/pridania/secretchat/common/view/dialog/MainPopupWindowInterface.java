/*
 * Single-method click callback whose onClick receives an int identifying the chosen option.
 */
package com.pridania.secretchat.common.view.dialog;

public interface MainPopupWindowInterface {
	public void onClick(int which);
}
