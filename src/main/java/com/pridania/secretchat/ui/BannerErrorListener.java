package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.ui.util.LogUtil;

/** The banners could not be had; the lists show without them. */
class BannerErrorListener implements Response.ErrorListener {

	private final BaseReciveActivity activity;

	BannerErrorListener(SecureChannelAcitivity activity) {
		this.activity = activity;
	}

	BannerErrorListener(SecureMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.debug(activity.TAG + " the banner request: " + error);
	}
}
