package com.pridania.secretchat.replace.activity;

import android.os.CountDownTimer;

/** Counts the 10 seconds a recording may last, showing the seconds left. */
class RecordCountDownTimer extends CountDownTimer {

	private final RecorderVideoActivity activity;

	RecordCountDownTimer(RecorderVideoActivity activity) {
		super(10000, 1000);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.timerText.setText(String.valueOf(millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		activity.timerText.setText("");
	}
}
