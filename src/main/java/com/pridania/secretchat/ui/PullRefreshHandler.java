package com.pridania.secretchat.ui;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pulling the message list down at its top reads the chat's messages again.
 */
class PullRefreshHandler implements PtrHandler {

	private final ChattingActivity activity;

	PullRefreshHandler(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(final PtrFrameLayout frame) {
		ChattingActivity.reloadMessages(activity);
		frame.postDelayed(new Runnable() {
			@Override
			public void run() {
				frame.refreshComplete();
			}
		}, 300L);
	}
}
