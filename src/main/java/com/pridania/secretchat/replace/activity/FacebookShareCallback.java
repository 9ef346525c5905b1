package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.gson.JsonObject;
import com.pridania.secretchat.R;

/** ExploreDetailActivity: a Facebook share that went through is reported to the server; else a note. */
class FacebookShareCallback implements FacebookCallback<Sharer.Result> {

	private final ExploreDetailActivity activity;

	FacebookShareCallback(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Sharer.Result result) {
		JsonObject data = new JsonObject();
		data.addProperty("share_sns", "facebook");
		data.addProperty("exploreId", activity.model.getExploreId());
		data.addProperty("subject", activity.model.getSubject());
		data.addProperty("webUrl", activity.model.getWebUrl());
		data.addProperty("key", activity.timeKey);
		ExploreDetailActivity.sendShareRecord(activity, data.toString());
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, R.string.share_cancelled, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(FacebookException error) {
		Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
	}
}
