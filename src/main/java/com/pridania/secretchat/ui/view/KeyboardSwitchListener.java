package com.pridania.secretchat.ui.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pridania.secretchat.R;

/** SendExp_botton's keyboard button: the panel closes and the keyboard comes back for the focused field. */
class KeyboardSwitchListener implements View.OnClickListener {

	private final SendExp_botton bar;

	KeyboardSwitchListener(SendExp_botton bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		bar.closePanel();
		bar.isOpen = false;
		v.setVisibility(View.GONE);
		bar.findViewById(R.id.imgEmoticonIcon).setVisibility(View.VISIBLE);
		View focus = bar.activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) bar.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
