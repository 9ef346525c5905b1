package com.pridania.secretchat.ui.view;

/** SendExp_botton: told when the user taps the bar's hint (to start writing with expressions). */
public interface ExpressionActionListener {

	void onHintClick();
}
