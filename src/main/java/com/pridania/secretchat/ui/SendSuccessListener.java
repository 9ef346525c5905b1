package com.pridania.secretchat.ui;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.SendDynamicTextModel;

/**
 * SendExpActivity: the article was published: the lists hear of it (push type 224) and the
 * screen closes; a refused one is kept as a draft.
 */
class SendSuccessListener implements Response.Listener<SendDynamicTextModel> {

	private final SendExpActivity activity;

	SendSuccessListener(SendExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(SendDynamicTextModel response) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.enabled = true;
		if (response != null && response.getCode() == 0) {
			Intent refresh = new Intent("mqtt_broadcast_pridania_intent_filter");
			refresh.putExtra("mqtt_broadcast_pridania_push_type_key", 224);
			activity.sendBroadcast(refresh);
			activity.finish();
		} else {
			activity.saveDraft("0");
			Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
		}
	}
}
