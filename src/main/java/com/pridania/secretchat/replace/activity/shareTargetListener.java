package com.pridania.secretchat.replace.activity;

import com.google.gson.JsonObject;
import com.pridania.secretchat.ui.view.ShareSelectDialog;

/**
 * ExploreDetailActivity: the share to the picked friend or group (id, type) was confirmed; it is
 * reported to the server with the page's subject and address and the words typed.
 */
class shareTargetListener implements ShareSelectDialog.OnShareListener {

	private final ExploreDetailActivity activity;
	private final String type;
	private final String id;
	private final ShareSelectDialog dialog;

	shareTargetListener(ExploreDetailActivity activity, String type, String id, ShareSelectDialog dialog) {
		this.activity = activity;
		this.type = type;
		this.id = id;
		this.dialog = dialog;
	}

	@Override
	public void onShare(String message) {
		JsonObject data = new JsonObject();
		data.addProperty("share_sns", "metalk");
		data.addProperty("toId", id);
		data.addProperty("toType", type);
		data.addProperty("exploreId", activity.model.getExploreId());
		data.addProperty("subject", activity.model.getSubject());
		data.addProperty("webUrl", activity.model.getWebUrl());
		data.addProperty("content", message);
		data.addProperty("key", activity.timeKey);
		ExploreDetailActivity.sendShareRecord(activity, data.toString());
		dialog.dismiss();
	}
}
