package com.pridania.secretchat.ui.view;

import android.content.Intent;
import android.view.View;

/**
 * The expression panel's delete key: the screen's receiver gets the delete marker as an emoticon
 * (push type 22, emoj "[del_btn_nor]") and removes the character before the cursor.
 */
class DeleteClickListener implements View.OnClickListener {

	private final SendExp_botton bar;

	DeleteClickListener(SendExp_botton bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
		intent.putExtra("mqtt_broadcast_pridania_push_type_key", 22);
		intent.putExtra("emoj", "[del_btn_nor]");
		bar.activity.sendBroadcast(intent);
	}
}
