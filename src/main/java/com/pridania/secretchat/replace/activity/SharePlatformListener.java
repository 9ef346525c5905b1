package com.pridania.secretchat.replace.activity;

import android.os.Message;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * ExploreDetailActivity: what a ShareSDK platform says of a share goes to the main thread's handler
 * (what 1: done, with the platform's name; 3: failed; 4: cancelled).
 */
class SharePlatformListener implements PlatformActionListener {

	private final ExploreDetailActivity activity;

	SharePlatformListener(ExploreDetailActivity activity) {
		this.activity = activity;
	}

	private void send(int what, Platform platform) {
		Message msg = activity.mainHandler.obtainMessage(what, platform != null ? platform.getName() : "");
		activity.mainHandler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		send(1, platform);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		send(3, platform);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		send(4, platform);
	}
}
