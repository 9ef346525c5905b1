/*
 * Shows a list of events for the user id passed in the "userid" extra. initView sets up an
 * XListView with an empty view and starts LoadHeadTask on the shared executor. sendEventRequest
 * posts an action on one event through Volley. Pull-to-refresh and load-more are switched off, and
 * the LoadMoreListener callbacks are empty. Item clicks and the dialog answer go to listener
 * objects that hold this activity.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.ThreadManager;
import com.pridania.secretchat.ui.adapter.EventHeadAdapter;
import com.pridania.secretchat.ui.view.LoadMoreListener;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class EventHeadActivity extends BaseReciveActivity implements LoadMoreListener{

    private TopBarTitleView topBar;
    RelativeLayout emptyView;
    XListView listView;
    EventHeadAdapter adapter;
    List<EventModel> events = new ArrayList<EventModel>();
    /**
     * Boxed Long set to the time the activity object was created.
     */
    Long lastRefreshTime = System.currentTimeMillis();
    Handler handler = new Handler();

    TipDialog dialog;
    String title;
    int page;
    EventModel selectedEvent;
    int offset = 0;


    String userId;

    /**
     * Queues a request built from the value and the event. EventHeadListener keeps the same pair
     * for the response, and failures go to EventHeadErrorListener.
     */
    void sendEventRequest(String value, EventModel model) {
        EventHeadRequest request = new EventHeadRequest(this, UrlBuilder.buildUrl(this), Model.class,
                new EventHeadListener(this, value, model), new EventHeadErrorListener(this), model, value);
        VolleyManager.getIntance(this).getNormalQueue().add(request);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userid");
        }
        // The dialog is created here, before initWidgetActions attaches its listener.
        dialog = new TipDialog(this);
    }

    @Override
    protected void initView() {
        super.initView();
        this.setContentView(R.layout.activity_event_head);
        topBar = (TopBarTitleView) findViewById(R.id.topBar);
        emptyView = (RelativeLayout) findViewById(R.id.emptyView);
        listView = (XListView) findViewById(R.id.lvCommentList);
        adapter = new EventHeadAdapter(EventHeadActivity.this, "TAG",
                clientId);
        // The empty view is attached before the adapter, so it stands in for the list while the
        // adapter has no rows.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        topBar.setLeftImageResource(R.drawable.top_bar_left);
        topBar.setTitle(getResources().getString(R.string.event_index_head));
        listView.setAdapter(adapter);
        // Both pull actions are switched off, matching the empty callbacks below.
        listView.setPullLoadEnabled(false);
        listView.setPullRefreshEnabled(false);

        ThreadManager.getInstance().getExecutor().execute(new LoadHeadTask(EventHeadActivity.this));
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        adapter.setItemClickListener(new HeadItemClickListener(this));
        dialog.setListener(new EventDialogListener(this));
    }

    /**
     * Left empty, so nothing reloads from here.
     */
    @Override
    public final void onRefresh() {


    }

    @Override
    public final void onLoadMore() {

    }
}
