package com.pridania.secretchat.replace.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.pridania.secretchat.R;

/**
 * ExploreDetailActivity's main thread handler: a platform share that went through (what 1, the
 * platform's name) is reported to the server; a failed (3) or cancelled (4) one is noted.
 */
class ExploreHandler extends Handler {

	private final ExploreDetailActivity activity;

	ExploreHandler(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				JsonObject data = new JsonObject();
				data.addProperty("share_sns", String.valueOf(msg.obj));
				data.addProperty("exploreId", activity.model.getExploreId());
				data.addProperty("subject", activity.model.getSubject());
				data.addProperty("webUrl", activity.model.getWebUrl());
				data.addProperty("key", activity.timeKey);
				ExploreDetailActivity.sendShareRecord(activity, data.toString());
				break;
			}
			case 3:
				Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(activity, R.string.share_cancelled, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
