package com.pridania.secretchat.ui;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/** Pulling the channel's messages down loads the next older page. */
class ChatRefreshHandler implements PtrHandler {

	private final SecureMsgAcitivity activity;

	ChatRefreshHandler(SecureMsgAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.recyclerView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.loadMoreMessages();
			}
		});
	}
}
