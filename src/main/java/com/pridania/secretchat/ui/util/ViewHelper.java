package com.pridania.secretchat.ui.util;

import android.view.View;

/** Sizes a button for the older screens: at least dp density-independent pixels high. */
public class ViewHelper {

	public static void setHeight(View view, int dp) {
		view.setMinimumHeight((int) (dp * view.getResources().getDisplayMetrics().density));
	}

	public static void adjust(View view, int dp) {
		setHeight(view, dp);
	}

	public static void setupButton(View view, int dp) {
		setHeight(view, dp);
	}
}
