package com.pridania.secretchat.ui;

import android.widget.SeekBar;

/**
 * The font size slider: on release it snaps to the nearest of the four sizes ("0" to "3") and
 * shows the preview in that size; the key is saved when the screen closes.
 */
class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final SetTextSizeActivity activity;

	TextSizeSeekBarListener(SetTextSizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		String key;
		if (progress < 17) {
			key = "0";
		} else if (progress < 50) {
			key = "1";
		} else if (progress < 83) {
			key = "2";
		} else {
			key = "3";
		}
		activity.textSize = key;
		activity.applyTextSize(key);
	}
}
