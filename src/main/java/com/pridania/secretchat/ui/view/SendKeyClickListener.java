package com.pridania.secretchat.ui.view;

import android.view.View;
import android.widget.EditText;

/** SendExp_botton's send key: the text of the screen's focused field goes to the SendExpBtnCallBack. */
class SendKeyClickListener implements View.OnClickListener {

	private final SendExp_botton bar;

	SendKeyClickListener(SendExp_botton bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		View focus = bar.activity.getCurrentFocus();
		String text = focus instanceof EditText ? ((EditText) focus).getText().toString().trim() : "";
		if (bar.sendCallBack != null && text.length() > 0) {
			bar.sendCallBack.onSendExpBtnCallBack("", text);
		}
	}
}
