package com.pridania.secretchat.ui.fragment;

import android.widget.TextView;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicUpdateModel;

/**
 * The upvote was added or removed: flips the dynamic's state, moves its count and shows it.
 */
class UpvoteSuccessListener implements Response.Listener<DynamicUpdateModel> {

	final DynamicFragment fragment;
	final TextView view;
	final DynamicDetailModel model;

	UpvoteSuccessListener(DynamicFragment fragment, TextView view, DynamicDetailModel model) {
		this.fragment = fragment;
		this.view = view;
		this.model = model;
	}

	@Override
	public void onResponse(DynamicUpdateModel response) {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
		}
		if (model.getIsUpvote() == 1) {
			model.setIsUpvote(0);
			model.setUpvoteCount(Math.max(0, model.getUpvoteCount() - 1));
		} else {
			model.setIsUpvote(1);
			model.setUpvoteCount(model.getUpvoteCount() + 1);
		}
		if (view != null) {
			view.setText(String.valueOf(model.getUpvoteCount()));
			view.setSelected(model.getIsUpvote() == 1);
		}
	}
}
