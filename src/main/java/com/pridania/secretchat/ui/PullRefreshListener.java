package com.pridania.secretchat.ui;

import com.pridania.secretchat.beans.dynamic.DynamicCommentModel;
import com.pridania.secretchat.beans.dynamic.DynamicShareModel;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;
import com.pridania.secretchat.service.model.DynamicCountNumModel;
import com.pridania.secretchat.ui.constant.ApiUrls;

import java.util.List;

import netlib.net.VolleyManager;

/**
 * The detail screen's pull: down loads the counts and the open tab's first page again; up loads the
 * open tab's next page (after its last item).
 */
class PullRefreshListener implements PullToRefreshLayout.OnPullListener {

    private final DynamicDetailActivity activity;

    PullRefreshListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (activity.dynamicModel == null) {
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            return;
        }
        VolleyManager.getIntance(activity).getNormalQueue().add(new CountNumRequest(activity, ApiUrls.MONEY + "/general/countNum",
                DynamicCountNumModel.class, new CountNumSuccessListener(activity), new CountNumErrorListener(activity)));
        activity.upvoteFirstLoad = true;
        activity.shareFirstLoad = true;
        activity.commentFirstLoad = true;
        activity.selectTab(activity.selectedTab);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (activity.dynamicModel == null) {
            pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
            return;
        }
        if (activity.selectedTab == 0) {
            List<DynamicShareModel> upvotes = activity.upvoteAdapter.getItems();
            DynamicDetailActivity.requestMoreUpvotes(activity, upvotes.isEmpty() ? "" : upvotes.get(upvotes.size() - 1).getClientDynamicId(), "");
        } else if (activity.selectedTab == 1) {
            List<DynamicShareModel> shares = activity.shareList;
            DynamicDetailActivity.requestMoreShares(activity, shares.isEmpty() ? "" : shares.get(shares.size() - 1).getClientDynamicId(), "");
        } else {
            List<DynamicCommentModel> comments = activity.commentModels;
            DynamicDetailActivity.requestMoreComments(activity, comments.isEmpty() ? "" : comments.get(comments.size() - 1).getCommentId(), "");
        }
    }
}
