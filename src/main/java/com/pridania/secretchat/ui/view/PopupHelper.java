package com.pridania.secretchat.ui.view;

import android.content.Context;

/**
 * The popup tips of a friend-selection screen; the screens only make it.
 */
public class PopupHelper {

	private final Context context;

	public PopupHelper(Context context) {
		this.context = context;
	}
}
