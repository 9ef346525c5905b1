package com.pridania.secretchat.ui;

import android.content.Context;
import android.widget.CompoundButton;

import netlib.util.AppUtil;

/**
 * The alert switch: the receive mode packs both switches into one number (0 both on, 1 alert only, 2 details
 * only, 3 both off), kept where ReceiveModeStore reads it.
 */
class AlertCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final MessageInformActivity activity;

	AlertCheckListener(MessageInformActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		boolean alert = activity.alertSwitch.isChecked();
		boolean detail = activity.detailSwitch.isChecked();
		int mode = alert ? (detail ? 0 : 1) : (detail ? 2 : 3);
		activity.getSharedPreferences(AppUtil.getPackageName(activity) + "receive", Context.MODE_PRIVATE)
				.edit().putInt("receiveMode", mode).commit();
	}
}
