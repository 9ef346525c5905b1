/*
 * Shows one tab of a paged list whose content depends on the "type" argument: "reward" lists the
 * user's rewards, "minescheme" lists submitted schemes, and "Consultation" sets up no list. The
 * view is inflated once, then initList builds the matching adapter, wraps it in an
 * LRecyclerViewAdapter and starts the first request. Pull-to-refresh sends both cursors empty,
 * which the response handlers read as "replace the list". Load-more and network-error retry pass
 * the adapter's last create time as the next cursor, which the handlers read as "append". Taps on
 * items come back through the two listener interfaces implemented here.
 */
package com.pridania.secretchat.NewHome.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pridania.secretchat.NewHome.Activity.NewHomeDetailActcity;
import com.pridania.secretchat.NewHome.Adapter.RewardAdapter;
import com.pridania.secretchat.NewHome.Adapter.SchemeAdapter;
import com.pridania.secretchat.NewHome.listener.OnclickRewardListener;
import com.pridania.secretchat.NewHome.listener.OnclickSchemeListener;
import com.pridania.secretchat.NewHome.view.NewHomeCaseDialog;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.chat.SearchChatInfo;
import com.pridania.secretchat.beans.newhome.MineRewardItemBean;
import com.pridania.secretchat.beans.newhome.ResponseMineRewardResultBean;
import com.pridania.secretchat.beans.newhome.ResponseSchemeResultBean;
import com.pridania.secretchat.beans.newhome.SchemeItemBean;
import com.pridania.secretchat.beans.newhome.SchemeMySubmitBean;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnLoadMoreListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnNetWorkErrorListener;
import com.pridania.secretchat.common.view.lrecyclerview.interfaces.OnRefreshListener;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerView;
import com.pridania.secretchat.common.view.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class NewHomeTabFragment extends MeTalkBaseFragment implements OnclickRewardListener, OnclickSchemeListener {


    private View rootView;
    private Context context;
    /**
     * Selects the list kind; read from the arguments in initView and matched by every switch below
     * against "reward", "minescheme" and "Consultation".
     */
    private String type;

    private LRecyclerView recyclerView;

    private RewardAdapter rewardAdapter;
    /**
     * Backing list held by reference in rewardAdapter, so the handlers change it in place and then
     * notify the adapter instead of replacing it; schemeList works the same way with
     * schemeAdapter.
     */
    private List<MineRewardItemBean> rewardList;

    private SchemeAdapter schemeAdapter;
    private List<SchemeItemBean> schemeList;

    /**
     * The adapter LRecyclerView actually receives; it wraps whichever inner adapter initList
     * created for the current type.
     */
    private LRecyclerViewAdapter recyclerAdapter;
    /**
     * Created only for the "minescheme" type and used by onSchemeClick to show a tapped scheme.
     */
    private NewHomeCaseDialog caseDialog;
    /**
     * Stores the tab kind under the "type" argument key so initView can read it back.
     */
    public static NewHomeTabFragment newInstance(String type) {
        NewHomeTabFragment fragment = new NewHomeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(View view) {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // rootView is kept across calls, so a recreated view reuses the same inflated layout, list
        // and adapters instead of building them and requesting the first page again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_layout, container, false);
            if(getArguments() != null){
                // Appending "" turns a missing "type" key into the text "null", which matches no
                // case in the switches below.
                type = getArguments().getString("type")+"";
            }
            recyclerView = (LRecyclerView) rootView.findViewById(R.id.fragment_tab_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setRefreshProgressStyle(22);
            recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

            recyclerView.setLoadingMoreProgressStyle(22);
            recyclerView.setHeaderViewColor(android.R.color.darker_gray, android.R.color.darker_gray, android.R.color.transparent);
            recyclerView.setFooterViewColor(android.R.color.darker_gray, android.R.color.darker_gray, android.R.color.transparent);
            // Footer hints come from the loading, no-data and connection-failure strings.
            recyclerView.setFooterViewHint(getResources().getString(R.string.loading),getResources().getString(R
                    .string.no_data),getResources().getString(R.string.conect_fail));
            initList();
        }
        return rootView;
    }


    /**
     * Builds the adapter chain for the current type and starts the first page load. The "reward"
     * branch requests before attaching the adapter and "minescheme" attaches first; either way
     * results land in the list the adapter already holds.
     */
    private void initList(){
        switch (type){
            case "reward":
                rewardList = new ArrayList<>();
                rewardAdapter = new RewardAdapter(context, rewardList);
                rewardAdapter.setRewardListener(this);

                recyclerAdapter = new LRecyclerViewAdapter(rewardAdapter);
                // Both cursors empty marks a first-page load, so the handler clears and replaces
                // rewardList.
                requestRewards("", "");
                recyclerView.setAdapter(recyclerAdapter);

                break;
            case "minescheme":
                schemeList = new ArrayList<>();
                caseDialog = new NewHomeCaseDialog(context, R.style.my_dialog);
                schemeAdapter = new SchemeAdapter(context, schemeList);
                schemeAdapter.setSchemeListener(this);
                recyclerAdapter = new LRecyclerViewAdapter(schemeAdapter);

                recyclerView.setAdapter(recyclerAdapter);
                requestSchemes("", "");

                break;
            case "Consultation":

                break;
        }

        // Listeners are attached only when an adapter was set above, so a type with no list, such
        // as "Consultation", gets no pull-to-refresh or load-more.
        if (recyclerView.getAdapter() != null) {
            recyclerView.setPullRefreshEnabled(true);
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMore();
                }
            });
            recyclerView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            // A network-error reload retries the next page through loadMore rather than reloading
            // from the top.
            recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                @Override
                public void reload() {
                    loadMore();
                }
            });
        }
    }


    /**
     * Reloads from the first page: both cursors empty make the handlers clear the list and notify
     * a full data change.
     */
    private void refresh(){
        switch (type){
            case "reward":
                requestRewards("", "");
                break;
            case "minescheme":
                requestSchemes("", "");
                break;
            case "Consultation":

                break;
        }
    }

    /**
     * Passes the adapter's last create time as the next cursor, so the handler appends the
     * returned page after the rows already shown.
     */
    private void loadMore(){
        switch (type){
            case "reward":
                requestRewards("", rewardAdapter.getLastCreateTime());
                break;
            case "minescheme":
                requestSchemes("", schemeAdapter.getLastCreateTime());
                break;
            case "Consultation":

                break;
        }
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidgetActions() {

    }

    /**
     * Closes the progress dialog opened by the request methods and stops the refresh indicator; on
     * success it is reached from both the result handler and onCompleted.
     */
    public void onDataLoaded() {
        dismissDialog();
        recyclerView.refreshComplete();
    }
    /**
     * Opens the detail screen for the tapped reward, identified only by its hunterId extra.
     */
    @Override
    public void onRewardClick(MineRewardItemBean rewardItemBean) {
        Intent intent = new Intent(context, NewHomeDetailActcity.class);
        intent.putExtra("hunterId", rewardItemBean.hunterId);
        context.startActivity(intent);
    }

    /**
     * Looks up chat info with myUserId for both ids and shows the scheme in caseDialog; type "0"
     * keeps the dialog's reward button hidden.
     */
    @Override
    public void onSchemeClick(SchemeItemBean schemeItemBean) {
        SearchChatInfo searchChatInfo = ChatDatabaseDao.getSearchChatInfo(UserDatabaseManager.getInstance().getReadDatabase(), myUserId,
                myUserId);
        caseDialog.showScheme(schemeItemBean, searchChatInfo,"0",schemeItemBean.hunterId);
    }



    /**
     * Loads one page of rewards; last and next go to the API as cursors, and both empty means a
     * fresh first page. The progress dialog shown here is closed by onDataLoaded.
     */
    public void requestRewards(final String last, final String next) {
        showDialog();
        APIService.requestMineRewards(new Observer<ResponseMineRewardResultBean>() {
            @Override
            public void onCompleted() {
                onDataLoaded();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed request only ends the loading state and toasts; the current list is
                // left as it was.
                onDataLoaded();
                Toast.makeText(context,getResources().getString(R.string.conect_fail),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ResponseMineRewardResultBean resultBean) {
               handleRewards(resultBean);
            }


            private void handleRewards(ResponseMineRewardResultBean resultBean){
                // Ends the loading state before touching the list, unlike handleSchemes, which
                // does it last.
                onDataLoaded();
                if (resultBean != null){
                    if (200 == resultBean.getCode()){
                        List<MineRewardItemBean> rewards = resultBean.getData().getReturnArray();
                        // A non-empty page either replaces or appends; an empty page marks the end
                        // of the list so load-more stops asking.
                        if (rewards.size() > 0) {
                            if (TextUtils.isEmpty(last) && TextUtils.isEmpty(next)) {
                                rewardList.clear();
                                rewardList.addAll(rewards);
                                rewardAdapter.notifyDataSetChanged();
                            } else {
                                // Only the new range is reported: with 20 rows shown and 10
                                // rewards returned, rows 20 to 29 are notified as inserted.
                                int lastCount = rewardList.size();
                                rewardList.addAll(rewards);
                                rewardAdapter.notifyItemRangeInserted(lastCount, rewards.size());
                            }
                        }else if(rewards.size() == 0){
                            recyclerView.setNoMore(true);
                        }
                    }else{
                        // On a non-200 code the server's result is toasted and the list stays
                        // unchanged.
                        toast(resultBean);
                    }
                } else {
                    // A null response goes through onError so it gets the same connection-failure
                    // toast.
                    onError(new Throwable(getResources().getString(R.string.conect_fail)));
                }
            }
        },last,next);
    }


    /**
     * Loads one page of the user's schemes with the same cursor rules as requestRewards.
     */
    public void requestSchemes(final String last, final String next) {
        showDialog();
        APIService.requestSchemes(new Observer<ResponseSchemeResultBean>() {
            @Override
            public void onCompleted() {
                onDataLoaded();
            }

            @Override
            public void onError(Throwable throwable) {
                onDataLoaded();
                Toast.makeText(context,getResources().getString(R.string.conect_fail),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ResponseSchemeResultBean resultBean) {
                handleSchemes(resultBean);
            }

            private void handleSchemes(ResponseSchemeResultBean resultBean){
                if (resultBean != null){
                    if (200 == resultBean.getCode()){
                        SchemeMySubmitBean submitBean = resultBean.getData().getMySubmit();
                        List<SchemeItemBean> schemes = submitBean.getDataArray();
                        // The end of the list comes from the server's hasMore flag, not from an
                        // empty page, and is set before the new rows are added.
                        if (!submitBean.isHasMore()){
                            recyclerView.setNoMore(true);
                        }
                        // An empty page changes nothing here, since the end state was already
                        // taken from hasMore.
                        if (schemes.size() > 0) {
                            if (TextUtils.isEmpty(last) && TextUtils.isEmpty(next)) {
                                schemeList.clear();
                                schemeList.addAll(schemes);
                                schemeAdapter.notifyDataSetChanged();
                            } else {
                                int lastCount = schemeList.size();
                                schemeList.addAll(schemes);
                                schemeAdapter.notifyItemRangeInserted(lastCount, schemes.size());
                            }
                        }
                    }else{
                        toast(resultBean);
                    }
                } else {
                    onError(new Throwable(getResources().getString(R.string.conect_fail)));
                }
                // Runs after every branch, including the null path, which has already called it
                // once through onError.
                onDataLoaded();
            }
        },last,next);
    }

}
