package com.pridania.secretchat.ui;

import android.view.View;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.UserAllComment;
import com.pridania.secretchat.service.model.UserComment;

import java.util.List;

/**
 * EventDetailActivity: the event's comments; the comment tab counts them, the comment page shows
 * them, and on another page new ones raise the red dot.
 */
class CommentListListener implements Response.Listener<UserAllComment> {

	private final EventDetailActivity activity;

	CommentListListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UserAllComment response) {
		if (response == null || response.getCode() != 0 || response.getData() == null) {
			return;
		}
		List<UserComment> list = response.getData();
		boolean more = list.size() > activity.commentList.size();
		activity.commentList = list;
		activity.tab1Text.setText("" + list.size());
		if (activity.pageType == 1) {
			if (activity.event != null) {
				activity.memberFragment.setData(activity.event, activity.commentList);
			}
		} else if (more) {
			activity.hasRedDot = true;
			activity.redDot.setVisibility(View.VISIBLE);
		}
	}
}
