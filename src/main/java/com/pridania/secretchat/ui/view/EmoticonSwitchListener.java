package com.pridania.secretchat.ui.view;

import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.util.KeyboardUtil;

/** SendExp_botton's emoticon button: the keyboard goes and the expression panel opens in its place. */
class EmoticonSwitchListener implements View.OnClickListener {

	private final SendExp_botton bar;

	EmoticonSwitchListener(SendExp_botton bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		KeyboardUtil.hideKeyboard(bar.activity);
		bar.showExpressionLayer();
		v.setVisibility(View.GONE);
		bar.findViewById(R.id.imgKeyboardIcon).setVisibility(View.VISIBLE);
	}
}
