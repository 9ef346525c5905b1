package com.pridania.secretchat.ui.fragment;

import android.widget.TextView;

import com.pridania.secretchat.replace.adapter.DynamicListAdapter;
import com.pridania.secretchat.service.model.DynamicDetailModel;

/**
 * An upvote click in the moments feed: adds or removes the account's upvote.
 */
class AdapterCallback implements DynamicListAdapter.Callback {

	final DynamicFragment fragment;

	AdapterCallback(DynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpvoteClick(DynamicDetailModel model, TextView upvoteView) {
		fragment.requestUpvote(model, upvoteView);
	}
}
