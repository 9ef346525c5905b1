/*
 * Reads the screen size and density of an activity's display once, when the helper is built, and
 * exposes only the height in pixels.
 */
package com.pridania.secretchat.ui.NewWheelView;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * SCREEN HEIGHT HELPER
 * 
 */

public class WheelTextSizeHelper {

	private int screenWidth;

	private int screenHeight;

	// Indicate the degree to which the resolution is adjusted
	private float density;

	// Dpi
	private int densityDpi;

	private Activity activity;

	public WheelTextSizeHelper(Activity activity) {
		this.activity = activity;
		loadMetrics();
	}

	/**
	 * The metrics are read only here, so the fields keep the values from construction time.
	 */
	private void loadMetrics() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		this.screenWidth = displayMetrics.widthPixels;
		this.screenHeight = displayMetrics.heightPixels;
		this.density = displayMetrics.density;
		this.densityDpi = displayMetrics.densityDpi;
	}

	public int getScreenHeight() {
		return this.screenHeight;
	}

}
