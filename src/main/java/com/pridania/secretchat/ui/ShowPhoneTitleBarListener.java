package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * The shown-phone screen's top bar: back closes it; confirm hands back area code and number when both are filled.
 */
class ShowPhoneTitleBarListener implements TopBarTitleView.OnTopBarClickListener {

	private final ChangeShowPhoneActivity activity;

	ShowPhoneTitleBarListener(ChangeShowPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
		activity.areaCode = activity.phoneEdit.getText().toString().trim();
		activity.phoneNumber = activity.extraEdit.getText().toString().trim();
		if (activity.areaCode.length() == 0 || activity.phoneNumber.length() == 0) {
			Toast.makeText(activity, R.string.tab_friend_text_contact3, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.returnPhoneResult();
	}
}
