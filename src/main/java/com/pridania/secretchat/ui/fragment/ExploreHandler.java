package com.pridania.secretchat.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The explore page's main-thread handler: 0 loads the first page (even before any load finished),
 * 1 refreshes as a pull would.
 */
class ExploreHandler extends Handler {

	final ExplorFragment fragment;

	ExploreHandler(ExplorFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.requestExplore("", "0", "", "initdata", "");
			break;
		case 1:
			fragment.onRefresh();
			break;
		default:
			break;
		}
	}
}
