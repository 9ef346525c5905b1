package com.pridania.secretchat.replace.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.bean.Explore;

/** The topics found are listed; none found is said. */
class ExploreSearchListener implements Response.Listener<Explore> {

    private final SearchExplorActivity activity;

    ExploreSearchListener(SearchExplorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Explore response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.exploreModels.clear();
        if (response != null && response.getCode() == 0 && response.getData() != null) {
            activity.exploreModels.addAll(response.getData());
        }
        activity.adapter.setData(activity.exploreModels);
        if (activity.exploreModels.isEmpty()) {
            Toast.makeText(activity, R.string.explore_search_none, Toast.LENGTH_SHORT).show();
        }
    }
}
