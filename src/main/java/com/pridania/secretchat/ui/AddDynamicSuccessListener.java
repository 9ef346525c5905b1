package com.pridania.secretchat.ui;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.SendDynamicTextModel;

/**
 * ShareDynamicActivity: the sharing dynamic was published: the lists hear of it (push type 224)
 * and the screen closes; a refused one is kept as a draft.
 */
class AddDynamicSuccessListener implements Response.Listener<SendDynamicTextModel> {

	private final ShareDynamicActivity activity;
	private final String shareInfo;

	AddDynamicSuccessListener(ShareDynamicActivity activity, String shareInfo) {
		this.activity = activity;
		this.shareInfo = shareInfo;
	}

	@Override
	public void onResponse(SendDynamicTextModel response) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (response != null && response.getCode() == 0) {
			Intent refresh = new Intent("mqtt_broadcast_pridania_intent_filter");
			refresh.putExtra("mqtt_broadcast_pridania_push_type_key", 224);
			refresh.putExtra("shareId", shareInfo);
			activity.sendBroadcast(refresh);
			Toast.makeText(activity, R.string.shared, Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			activity.saveDraft(activity.contentEdit.getText().toString(), "0");
			Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
		}
	}
}
