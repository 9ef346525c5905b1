/*
 * Shows a pull-to-refresh list of past topics that pages backwards by date and opens a topic's
 * detail screen when one is tapped. loadTopics with a null date fetches the first page, which
 * replaces the list. On load-more it passes the last loaded topic's date, and that page is
 * appended. The adapter is built on the same topics list this activity holds, so the adapter's
 * setTopics changes that shared list. Every response path ends the refresh or load-more spinner.
 * The click listener is registered only when initView has already created the adapter.
 */
package com.pridania.secretchat.explore.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.explore.ExplorePastTopicModel;
import com.pridania.secretchat.beans.explore.ExploreTopModel;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnItemClickListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnLoadMoreListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnRefreshListener;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerView;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.explore.adapter.ExploreTopAdapter;
import com.pridania.secretchat.framework.net.api.APIService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class PastTopicListActivity extends MeTalkScreenLockActivity {

    /**
     * Handed to ExploreTopAdapter by reference, so it always holds what the list shows.
     */
    private List<ExploreTopModel> topics = new ArrayList<ExploreTopModel>();
    private ExploreTopAdapter topicAdapter;
    private LRecyclerView listView;
    private LRecyclerViewAdapter wrapperAdapter;

    /**
     * Requests one page of past topics. A null or empty date means a fresh first page; any other
     * date is the cursor taken from the last shown topic.
     */
    private void loadTopics(final String date) {
        APIService.getPastTopic(new Observer() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The callback can arrive after the view is gone, so every
                                        // use of listView is null-checked. A failed request also
                                        // stops further load-more attempts.
                                        if (listView != null) {
                                            listView.setNoMore(true);
                                            listView.refreshComplete();
                                        }
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        handleResult((ExplorePastTopicModel) o);
                                    }

                                    // Only a non-null result with code 200 changes the data. Any
                                    // other outcome marks the list as having no more pages. A
                                    // non-null result is passed to the shared toast helper, and a
                                    // null result shows the connection-failure message instead.
                                    public void handleResult(ExplorePastTopicModel result) {
                                        if (result != null && result.code == 200) {
                                            // a non-empty date means this page is appended
                                            topicAdapter.setTopics(result.data, !TextUtils.isEmpty(date));
                                        } else {
                                            if (result != null) {
                                                toast(result);
                                                if (listView != null) {
                                                    listView.setNoMore(true);
                                                }
                                            } else {
                                                Toast.makeText(getApplicationContext(), R.string.conect_fail, Toast.LENGTH_SHORT).show();
                                                if (listView != null) {
                                                    listView.setNoMore(true);
                                                }
                                            }
                                        }
                                        // Runs on success and on failure alike, so the header or
                                        // footer spinner always stops.
                                        if (listView != null)
                                            listView.refreshComplete();
                                    }
                                },
                date);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts with a null date, which the adapter treats as a replace rather than an append.
        loadTopics(null);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_past_topic_list);
        TopView topView = (TopView) findViewById(R.id.top_view);
        topView.setMiddleContent(getString(R.string.toppic));
        topView.setLeftImage(R.drawable.metalk_back_selector);

        listView = (LRecyclerView) findViewById(R.id.list_view);
        // The adapter keeps this list itself, not a copy.
        topicAdapter = new ExploreTopAdapter(this, topics);
        // Header and footer handling comes from LRecyclerViewAdapter, which wraps the topic
        // adapter, and the list view is given the wrapper.
        wrapperAdapter = new LRecyclerViewAdapter(topicAdapter);
        listView.setAdapter(wrapperAdapter);
        View emptyView = findViewById(R.id.empty_view);

        listView.setEmptyView(emptyView);
        listView.setAdapter(wrapperAdapter);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setRefreshProgressStyle(22);
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        listView.setLoadingMoreProgressStyle(22);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from the start and replaces every loaded topic.
                loadTopics(null);
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The last item's date is the paging cursor. With 10 topics this reads index 9 and
                // requests the topics before that date. With no topics the index is -1, getItemAt
                // returns null, and no request is made.
                ExploreTopModel last = topicAdapter.getItemAt(topicAdapter.getItemCount() - 1);
                if (last != null) {
                    loadTopics(last.date);
                }
            }
        });
        listView.setHeaderViewColor(android.R.color.darker_gray, android.R.color.darker_gray,
                android.R.color.transparent);
        listView.setFooterViewColor(android.R.color.darker_gray, android.R.color.darker_gray,
                android.R.color.transparent);
        listView.setFooterViewHint(getString(R.string.xlistview_header_hint_loading),
                getResources().getString(R.string.no_data),
                getString(R.string.fail_to_load));
        // Puts the list into its refreshing state once the layout and listeners are set up.
        listView.refresh();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // topicAdapter is created in initView, so the listener is only attached if initView ran
        // before this method.
        if (topicAdapter != null) {
            wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped view stays disabled while the intent is built and started, and is
                    // enabled again afterwards.
                    view.setEnabled(false);
                    // getItemAt returns null for any position outside the topic list, and then
                    // nothing is opened.
                    ExploreTopModel item = topicAdapter.getItemAt(position);
                    if (item != null) {
                        Intent intent = new Intent(PastTopicListActivity.this, MeTalkTopicDetailActivity.class);
                        // The detail screen receives the topic under "explore", with "history" set
                        // to false.
                        intent.putExtra("explore", item);
                        intent.putExtra("history", false);
                        startActivity(intent);
                    }
                    view.setEnabled(true);
                }
            });
        }
    }
}
