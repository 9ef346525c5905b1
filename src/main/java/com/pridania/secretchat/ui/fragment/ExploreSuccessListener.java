package com.pridania.secretchat.ui.fragment;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.replace.bean.Explore;

/**
 * A page of the explore feed came: "onload" adds it after the shown entries, a refresh or the
 * first load replaces them; loading may start again.
 */
class ExploreSuccessListener implements Response.Listener<Explore> {

	final ExplorFragment fragment;
	final String mode;
	final RequestQueue queue;

	ExploreSuccessListener(ExplorFragment fragment, String mode, RequestQueue queue) {
		this.fragment = fragment;
		this.mode = mode;
		this.queue = queue;
	}

	@Override
	public void onResponse(Explore response) {
		fragment.loaded = true;
		boolean more = "onload".equals(mode);
		ExplorFragment.onLoadFinished(fragment, more ? 1 : 0);
		if (response == null || response.getData() == null) {
			return;
		}
		if (!more) {
			fragment.exploreList.clear();
		}
		fragment.exploreList.addAll(response.getData());
		fragment.adapter.setData(fragment.exploreList);
	}
}
