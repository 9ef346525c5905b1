/*
 * Shows a paged list of items fetched from APIService.roundList and filtered by a type and a
 * category picked in a popup, with pull-to-refresh and load-more. initView(View) builds the list
 * and starts the first load, and initWidgetActions wires the refresh, load-more, item-click,
 * top-bar and popup handlers. Every load goes through loadRoundList, whose page argument decides
 * whether models is cleared before new items are appended. The cursor for the next page is read
 * from listModel, which holds the data of the latest response.
 */
package com.pridania.secretchat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pridania.secretchat.NewHome.Activity.NewHomeDetailActcity;
import com.pridania.secretchat.NewHome.Activity.PublishTaskActivity;
import com.pridania.secretchat.NewHome.Activity.SwitchTabActivity;
import com.pridania.secretchat.NewHome.Adapter.NewHomeAdapter;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.newhome.NewHomeListModel;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.common.view.NewHomeTypePopupwindow;
import com.pridania.secretchat.common.view.jcvideoplayer.JCVideoPlayer;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnItemClickListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnLoadMoreListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnRefreshListener;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.MyRecyclerView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.newui.busallmanager.view.TopView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class NewHomeFragment  extends MeTalkBaseFragment{
    private TopView topView;
    private MyRecyclerView recyclerView;  //自定义的RecycleView
    private LRecyclerViewAdapter lRecyclerAdapter;
    private NewHomeAdapter listAdapter;
    private NewHomeTypePopupwindow typePopup;

    /**
     * Data part of the latest response, which supplies nextTimeStamp and nextMoney for load-more;
     * null until the first response arrives.
     */
    private NewHomeListModel.NewHomeListInModel listModel;
    /**
     * The same list instance is handed to NewHomeAdapter and indexed by the item click handler, so
     * it is cleared and appended in place, never replaced.
     */
    List<NewHomeModel> models = new ArrayList<>();
    /**
     * Filters sent with every request; both start empty and change only when an option is picked
     * in the popup.
     */
    private String category = "";
    private String type = "";
    /**
     * attachToRoot is false because the returned view is attached by the fragment's host, not
     * here.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //创建并返回主view
        View mainView = inflater.inflate(R.layout.metalk_fragment_new_home, container,false);
        return mainView;
    }

    @Override
    protected void initView(View mainView) {
        topView = (TopView) mainView.findViewById(R.id.topView);
        recyclerView = (MyRecyclerView) mainView.findViewById(R.id.listview);
        topView.setTitle(getString(R.string.new_home));
        topView.setRightOneImage(R.drawable.metalk_create_event);
        topView.setRightTwoImage(R.drawable.new_home_news);
        topView.setLeftImage(5);
        listAdapter = new NewHomeAdapter(mContext,models);
        // The wrapper, not listAdapter, is set on the recycler view and receives the item click
        // listener.
        lRecyclerAdapter = new LRecyclerViewAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //设置下拉刷新Progress的样式
        recyclerView.setRefreshProgressStyle(22);
        //设置下拉刷新箭头
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置上拉加载更多Progress的样式
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setHeaderViewColor(android.R.color.darker_gray, android.R.color.darker_gray,android.R.color.transparent);
        recyclerView.setFooterViewColor(android.R.color.darker_gray, android.R.color.darker_gray,android.R.color.transparent);
        recyclerView.setFooterViewHint(getResources().getString(R.string.loading),getResources().getString(R.string.no_data),getResources().getString(R.string.conect_fail));
        typePopup = new NewHomeTypePopupwindow(mContext);
        // Initial load as page 0 with empty cursors, so models is cleared before the first items
        // are added.
        loadRoundList(0,"","");
    }

    @Override
    protected void initWidgetActions() {
        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, NewHomeDetailActcity.class);
                // putExtra with an object only compiles if NewHomeModel is Serializable or
                // Parcelable.
                intent.putExtra("model",models.get(position));
                startActivity(intent);
            }

        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no response yet, or an empty nextTimeStamp from the last one, there is no
                // cursor to send, so the footer spinner is stopped and no request is made.
                if(listModel == null || TextUtils.isEmpty(listModel.nextTimeStamp)) {
                    recyclerView.refreshComplete();
                    return;
                }
                // Any page other than 0 appends, so load-more keeps the existing items and sends
                // both cursor values from the latest response.
                loadRoundList(1,listModel.nextTimeStamp,listModel.nextMoney);
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 0 with empty cursors, clearing models when the response
                // arrives.
                loadRoundList(0,"","");
            }
        });
        topView.setTopBarTitleViewListener(new TopView.TopBarTitleViewListener() {
            @Override
            public void onTitleViewClick(View v) {
                Intent intent = new Intent(getActivity(), PublishTaskActivity.class);
                startActivity(intent);
            }
        });
        topView.setTopBaiTwoLisener(new TopView.TwoBarRightListener() {
            @Override
            public void onRightClick(View v) {
                Intent intent = new Intent(getActivity(), SwitchTabActivity.class);
                startActivity(intent);
            }
        });
        topView.setTopBarLeftListener(new TopView.TopBarLeftListener() {
            @Override
            public void onLeftClick() {
                typePopup.showAt(topView);
            }
        });
        typePopup.setClickListener(new NewHomeTypePopupwindow.onPopupWindowClick() {
            @Override
            public void onOptionSelected(int type1, String title) {
                // type1 of 0 sets type and any other value sets category, e.g. type1 = 1 with
                // title "X" keeps type and sets category to "X"; the list then reloads from page 0
                // with the new filters.
                if(type1 == 0)
                    type = title;
                else
                    category = title;
                loadRoundList(0,"","");
            }
        });
    }

    public void loadRoundList(final int page , final String nextTimeStamp, final String nextMoney){
        LogUtil.e("==nextTimeStamp=="+nextTimeStamp+"=nextMoney==="+nextMoney+"===currenNewHome="+(this.listModel ==null));
        // Longitude and latitude come from shared preferences with empty defaults, and category
        // and type are read when the call is made, so a popup choice applies to all later
        // requests.
        APIService.roundList(new Observer<NewHomeListModel>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // Only the spinner is stopped; models and listModel stay as they were, so the next
                // load-more sends the same cursor again.
                recyclerView.refreshComplete();
            }
            @Override
            public void onNext(NewHomeListModel roundListModel) {
                handleResult(roundListModel);
            }
            public void handleResult(NewHomeListModel roundListModel){
                recyclerView.refreshComplete();
                // listModel is replaced before the code is checked, so a non-200 response also
                // sets the cursor used by the next load-more.
                listModel = roundListModel.data;
                if(roundListModel.code == 200 ){//正常
                    // 第0页表示刷新，先清空旧数据
                    if(page == 0)
                        models.clear();
                    // On page 0 the old items were just cleared, so this replaces the list; on any
                    // other page it appends the new items after the existing ones.
                    models.addAll(roundListModel.data.returnArray);
                    listAdapter.notifyDataSetChanged();
                }else{
                    // The toast text comes from ErrorCodeUtil, based on the response's code and
                    // message.
                    Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(roundListModel.getCode(),roundListModel.getMsg(),mContext), Toast.LENGTH_SHORT).show();
                }
            }
        }, SharedPrefsHelper.getValue("longitude",""), SharedPrefsHelper.getValue("latitude",""), category, nextTimeStamp,nextMoney, type);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every video player when the fragment pauses, so playback in list items does not
        // continue off screen.
        JCVideoPlayer.releaseAllVideos();
    }
}
