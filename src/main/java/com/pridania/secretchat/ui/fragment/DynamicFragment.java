/*
 * Shows the feed of dynamics in a pull-to-refresh list, with a profile header for the current
 * user. XListView calls onRefresh and onLoadMore, which send Volley requests anchored on the first
 * or last loaded item; the canLoad flag allows one request at a time, and finishLoad stops the
 * matching spinner. initViews reads the user's own contact, fills the header, shows a hint when
 * any profile field is blank and saves a self contact on a background executor. The MQTT receiver
 * registered there edits the dynamics list and calls back into the refresh, icon and sync methods,
 * while lifecycle methods pause, release and signal video playback.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.adapter.DynamicListAdapter;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicDetailRequestModel;
import com.pridania.secretchat.service.model.DynamicUpdateModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.ui.BaseApplication;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.util.VideoPlayManager;
import com.pridania.secretchat.ui.view.LoadMoreListener;
import com.pridania.secretchat.ui.view.XListView;
import com.pridania.secretchat.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import netlib.net.AsyncTaskLoaderImage;
import netlib.net.VolleyManager;

public final class DynamicFragment extends BaseFragment implements LoadMoreListener {

    /**
     * Index 0 anchors a refresh request and the last index anchors a load-more request.
     */
    List<DynamicDetailModel> dynamics = new ArrayList<DynamicDetailModel>();
    DynamicListAdapter adapter;
    XListView listView;
    LoadingDialog loadingDialog;
    View headerView;
    LinearLayout infoHintLayout;
    ImageView avatarView;
    String imageBaseUrl = "";
    UserInfoModel selfContact;
    Handler handler = new Handler();

    /**
     * Cleared when a page request is sent, so a second pull while one is pending only stops its
     * spinner; the empty-list branch of onLoadMore restores it at once.
     */
    boolean canLoad = true;
    /**
     * Starts at creation time; finishLoad updates it after each refresh.
     */
    long lastRefreshTime = System.currentTimeMillis();

    private void finishLoad(int lodeType) {
        LogUtil.log("onload=====>>>>>>>>>>>" + lodeType);

        // A lodeType of 0 ends a pull-to-refresh; any other value ends a load-more.
        if (lodeType == 0) {
            listView.stopRefresh();
            // The header shows the time of the previous refresh, because the stamp is updated only
            // after it is displayed.
            listView.setHeaderText(DateUtil.format(lastRefreshTime));
            lastRefreshTime = System.currentTimeMillis();
        } else {
            listView.stopLoadMore();
        }
    }

    // adds or removes an upvote, depending on the dynamic's current upvote state
    final void requestUpvote(DynamicDetailModel model, TextView view) {
        // The dialog is created in initViews, so a call before that skips it.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // When getIsUpvote() is 1 the request goes to the del endpoint, otherwise to add; the
        // model is also handed to the request.
        UpvoteRequest upvoteRequest = new UpvoteRequest(
                this,
                ApiUrls.MONEY + "/dynamicUpvote/" + (model.getIsUpvote() == 1 ? "del" : "add"),
                DynamicUpdateModel.class,
                new UpvoteSuccessListener(this, view, model),
                new UpvoteErrorListener(this),
                model
        );
        VolleyManager.getIntance(activity).getNormalQueue().add(upvoteRequest);
    }

    /**
     * id and datetime anchor the page, and lodeType "0" or "1" marks a refresh or a load-more;
     * both listeners receive the same lodeType.
     */
    private void requestDynamics(final String id, final String lodeType, final String datetime) {
        DynamicListRequest dynamicListRequest = new DynamicListRequest(
                this,
                ApiUrls.MONEY + "/dynamic/list",
                DynamicDetailRequestModel.class,
                new DynamicListSuccessListener(this, lodeType),
                new DynamicListErrorListener(this, lodeType),
                id, lodeType, datetime
        );

        VolleyManager.getIntance(activity).getNormalQueue().add(dynamicListRequest);
    }

    private DynamicFragmentMQTTBroadcastReceiver receiver = new DynamicFragmentMQTTBroadcastReceiver(this);

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_dynamic, container, false);
    }

    boolean initialized = false;

    @Override
    final void initData() {
        super.initData();
    }

    /**
     * Reads the user's own contact from the database into selfContact, tags the avatar with the
     * icon value and starts an async load keyed by that value; initViews needs selfContact set by
     * this call before it reads the nickname.
     */
    final void loadUserIcon() {
        selfContact = ContactDao.getContact(DatabaseManager.getInstance().getDatabase());
        avatarView.setTag(selfContact.getIcon());
        LogUtil.log("icon--设置头像--->" + selfContact.getIcon());
        AsyncTaskLoaderImage.getInstance(activity).loadAsync(selfContact.getIcon(), selfContact.getIcon(), new IconLoadCallback(this));
    }

    @Override
    protected final void initViews(View rootView) {
        listView = (XListView) rootView.findViewById(R.id.dynamic_list_view);
        listView.setListener(this);
        listView.setPullLoadEnabled(true);
        listView.setPullRefreshEnabled(true);
        imageBaseUrl = ApiUrls.UPLOADURL_HK + "/dynamicImage/";
        adapter = new DynamicListAdapter(this.getActivity(), listView, imageBaseUrl, pageTag);
        listView.setAdapter(adapter);
        // Inflated without a parent; it is added to the list later, once selfContact has been
        // loaded.
        headerView = View.inflate(this.getActivity(), R.layout.dynamic_list_header, null);
        infoHintLayout = (LinearLayout) headerView.findViewById(R.id.info_hint_layout);
        avatarView = (ImageView) headerView.findViewById(R.id.avatar_view);
        TextView nameView = (TextView) headerView.findViewById(R.id.nick_name_view);

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        IntentFilter intentFilter = new IntentFilter(
                "mqtt_broadcast_pridania_intent_filter");
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(
                    receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(
                    receiver, intentFilter);
        }
        // Set right after registration, so onDestroy only unregisters a receiver that was actually
        // registered.
        initialized = true;
        loadUserIcon();
        nameView.setText(selfContact.getNickName());
        // Passing false makes the header row not selectable.
        listView.addHeaderView(headerView, null, false);
        // If any of these eight profile fields is empty, the completion hint is shown; push code
        // 227 repeats the same test.
        if ("".equals(selfContact.getIcon()) ||
                "".equals(selfContact.getNickName()) ||
                "".equals(selfContact.getSign()) ||
                "".equals(selfContact.getSex()) ||
                "".equals(selfContact.getBirthday()) ||
                "".equals(selfContact.getLocation()) ||
                "".equals(selfContact.getDuty()) ||
                "".equals(selfContact.getEmail())) {

            infoHintLayout.setVisibility(TextView.VISIBLE);
        } else {

            infoHintLayout.setVisibility(TextView.GONE);
        }

        headerView.setOnClickListener(new HeaderClickListener(this));

        // The user's own entry uses clientId for both ids, model "0" and the current icon and
        // name, and it is saved off the main thread.
        ContactModel selfModel = new ContactModel();
        selfModel.setClientId(clientId);
        selfModel.setId(clientId);
        selfModel.setIcon(selfContact.getIcon());
        selfModel.setNickName(selfContact.getNickName());
        selfModel.setModel("0");
        ThreadManager.getInstance().getExecutor().execute(new ContactSaveTask(this, selfModel));
    }

    @Override
    protected final void bindListeners() {
        adapter.setCallback(new AdapterCallback(this));
    }

    @Override

    public final void onLoadMore() {
        LogUtil.log("onload more====>>>>>>>>>>>>>" + canLoad);
        // A load-more sends the last item's id and date with type "1". With no items there is
        // nothing to page from, so the spinner stops and canLoad is restored without a request; if
        // a request is pending, only the spinner stops.
        if (canLoad) {
            canLoad = false;

            if (dynamics.size() > 0) {
                requestDynamics(dynamics.get(dynamics.size() - 1).getId(), "1", dynamics.get(dynamics.size() - 1).getDate());
            } else {
                finishLoad(1);
                canLoad = true;
            }
        } else {
            finishLoad(1);
        }
    }

    public final void syncContacts() {
        ThreadManager.getInstance().getExecutor().execute(new ContactSyncTask(this));
    }

    @Override
    public final void onRefresh() {
        LogUtil.log("onrefresh======>>>>>>>>>>>>" + canLoad);
        // A refresh sends type "0" with the first item's id and date, or two empty strings when
        // the list is empty; the local lodeType holds that date and is passed as datetime.
        if (canLoad) {
            canLoad = false;
            String id = "", lodeType = "";
            if (dynamics.size() > 0) {
                id = dynamics.get(0).getId();
                lodeType = dynamics.get(0).getDate();
            }

            requestDynamics(id, "0", lodeType);
        } else {
            finishLoad(0);
        }
    }

    @Override
    public final void onActivityResult(int requestCode,
                                       int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // initialized shows that initViews registered the receiver; any exception from
        // unregistering is swallowed.
        if (activity != null && receiver != null && initialized) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Video playback is released together with the view and paused in onPause.
        VideoPlayManager.getInstance(getActivity()).release();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // On detach the page tag is sent with the unregister action; onResume sends the resume
        // action with no tag.
        Intent intent = new Intent("com.video.play.resume.unregister");
        intent.putExtra("com.video.play.resume", pageTag);
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        VideoPlayManager.getInstance(getActivity()).pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intent intent = new Intent("com.video.play.resume");
        BaseApplication.getInstance().sendBroadcast(intent);
    }
}
