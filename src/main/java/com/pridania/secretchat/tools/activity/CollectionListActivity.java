/*
 * Shows the user's collections in a paged pull-to-refresh list and either opens an item or returns
 * it to the caller. loadCollections requests one page, keyed by "0" for the first page or by the
 * last item's date for later pages, and hands the result to the adapter. Tapping an item returns
 * it as a SharedBodyBean when the activity was started with "select" true; otherwise it opens a
 * detail screen chosen by the item's type. A result for request code 5060 passes a returned tag on
 * to the adapter.
 */
package com.pridania.secretchat.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.beans.explore.ExploreItemModel;
import com.pridania.secretchat.beans.explore.ExploreTopModel;
import com.pridania.secretchat.beans.tools.CollectionModel;
import com.pridania.secretchat.common.view.MetalkNoDataView;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnItemClickListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnLoadMoreListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnRefreshListener;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.MyRecyclerView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.explore.activity.MeTalkExploreDetailActivity;
import com.pridania.secretchat.explore.activity.MeTalkTopicDetailActivity;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.service.beans.body.SharedBodyBean;
import com.pridania.secretchat.tools.adapter.CollectionAdapter;

import rx.Observer;

public class CollectionListActivity extends MeTalkBaseActivity {
    private TopView topView;
    private MyRecyclerView recyclerView;
    private CollectionAdapter collectionAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private MetalkNoDataView noDataView;

    /**
     * Shows the progress dialog before the request, and every outcome path (error, failed response
     * or success) ends the refresh and dismisses it again. onNext casts the response to
     * CollectionModel.
     */
    private void loadCollections (final String page) {
        showDialog();
        APIService.getCollectionList(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a request error only the refresh state and dialog are cleared; the existing
                // list is left unchanged.
                recyclerView.refreshComplete();
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                onCollectionLoaded((CollectionModel) o);
            }

            public void onCollectionLoaded(CollectionModel model) {
                // A null model or a code other than 200 shows a toast and marks the list as having
                // no more pages, which stops further load-more attempts.
                if (model == null || model.code != 200) {
                    toast(model);
                    recyclerView.setNoMore(true);
                } else {
                    // Passes true only when page is "0", so a refresh can be told apart from a
                    // follow-on page requested by date.
                    collectionAdapter.updateItems(model.data, "0".equals(page));
                }
                recyclerView.refreshComplete();
                dismissDialog();
            }
        }, page);
    }

    @Override
    protected void initData() {
        // Loads the first page.
        loadCollections("0");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_metalk_collection);

        topView = (TopView) this.findViewById(R.id.topview);
        topView.setMiddleContent(getString(R.string.collect));
        topView.setLeftImage(R.drawable.metalk_title_back_select);
        noDataView = (MetalkNoDataView) findViewById(R.id.metalk_no_data);
        noDataView.setNoHaveDataType(5);
        recyclerView = (MyRecyclerView) findViewById(R.id.listview);
        collectionAdapter = new CollectionAdapter(this);
        lRecyclerAdapter = new LRecyclerViewAdapter(collectionAdapter);
        recyclerView.setEmptyView(noDataView);
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCollections("0");
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is keyed by the date of the last item shown; if the adapter gives
                // no item, no request is made.
                CollectionModel.CollectionDetailModel item = collectionAdapter.getItem(collectionAdapter.getItemCount() - 1);
                if (item != null) {
                    loadCollections(item.date);
                }
            }
        });
        recyclerView.setHeaderViewColor(android.R.color.darker_gray,android.R.color.darker_gray,android.R.color.transparent);
        recyclerView.setFooterViewColor(android.R.color.darker_gray,android.R.color.darker_gray,android.R.color.transparent);
        recyclerView.setFooterViewHint(this.getString(R.string.xlistview_header_hint_loading),
                getResources().getString(R.string.no_data),
                this.getString(R.string.fail_to_load));
        recyclerView.refresh();
    }

    @Override
    protected void initWidgetActions() {
        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent data = getIntent();
                // Selection mode comes from the launching intent's "select" extra and defaults to
                // false.
                boolean select = data != null ? data.getBooleanExtra("select", false) : false;
                CollectionModel.CollectionDetailModel item = collectionAdapter.getItem(position);
                if (null != item) {
                    if (select) {
                        data = new Intent();
                        // For types 1 and 3, content holds JSON that is parsed here only to take
                        // webUrl and userId; other types share with empty strings for both.
                        if (item.type == 1 || item.type == 3) {
                            ExploreItemModel model = new Gson().fromJson(item.content, ExploreItemModel.class);
                            // Only the first comma-separated icon is shared. For example,
                            // "a.png,b.png" gives "a.png", while a value without a comma, or an
                            // empty one, is passed unchanged.
                            data.putExtra("selection", new SharedBodyBean(item.type, item.collectionId, !TextUtils.isEmpty(item.iconUrl) && item.iconUrl.contains(",") ? item.iconUrl.substring(0, item.iconUrl.indexOf(",")) : item.iconUrl, item.subject, item.author, model.webUrl, model.userId));
                        } else {
                            data.putExtra("selection", new SharedBodyBean(item.type, item.collectionId, !TextUtils.isEmpty(item.iconUrl) && item.iconUrl.contains(",") ? item.iconUrl.substring(0, item.iconUrl.indexOf(",")) : item.iconUrl, item.subject, item.author, "", ""));
                        }
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        // Type 1 opens the explore detail screen, and type 3 opens the topic
                        // detail screen with content parsed as ExploreTopModel. Any other type
                        // opens the dynamic detail screen by collectionId.
                        if (item.type == 1) {
                            data = new Intent(CollectionListActivity.this, MeTalkExploreDetailActivity.class);
                            data.putExtra("explore", new Gson().fromJson(item.content, ExploreItemModel.class));
                            startActivity(data);
                        } else if (item.type == 3) {
                            data = new Intent(CollectionListActivity.this, MeTalkTopicDetailActivity.class);
                            data.putExtra("explore", new Gson().fromJson(item.content, ExploreTopModel.class));
                            startActivity(data);
                        } else {
                            data = new Intent(CollectionListActivity.this, MetalkDynamicDetailActivity.class);
                            data.putExtra("dynamicId", item.collectionId);
                            startActivity(data);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5060 with RESULT_OK and non-null data updates the adapter's selected
        // tag.
        if (requestCode == 5060 && resultCode == Activity.RESULT_OK && data != null) {
            if (collectionAdapter != null) {
                collectionAdapter.updateSelectedTag(data.getStringExtra("tag"));
            }
        }
    }
}
