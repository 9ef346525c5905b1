/*
 * Shows a pull-to-refresh, load-more list of scratch-off records. It runs either as the main view
 * (state 1) or as a history view (state 2), which the main view opens as a new instance of itself.
 * loadRecords fetches one page for the current state: an empty lastTime replaces the adapter
 * contents, and a non-empty one appends, using the value from adapter.getFirstCreateTime() for
 * paging. Tapping a record opens its webUrl in WebViewActivity, and the no-more-data text opens a
 * help page chosen by the device language.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.beans.tools.ScratchOffRecordModel;
import com.pridania.secretchat.common.activity.WebViewActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkview.xlistview.XListView;
import com.pridania.secretchat.tools.adapter.ScratchOffAdapter;
import com.pridania.secretchat.ui.constant.UrlConstant;

import rx.Observer;

public class WalletScratchActivity extends MeTalkBaseActivity {
    private TopView topView;
    private XListView listView;
    private ScratchOffAdapter adapter;
    private LinearLayout emptyView;
    private TextView noMoreDataView;
    /**
     * From the "state" extra, default 1. It sets the titles and is sent with every request.
     */
    private int state = 1;

    @Override
    protected void initData() {
        state = getIntent().getIntExtra("state", 1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wallet_scratch);
        topView = (TopView) findViewById(R.id.topbar);
        listView = (XListView) findViewById(R.id.listview);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        noMoreDataView = (TextView) findViewById(R.id.no_more_data);
        topView.setLeftImage(R.drawable.metalk_title_back_select);
        // Only the state 1 screen shows a right-side history label.
        if (state == 1) {
            topView.setRightContent(getResources().getString(R.string.history));
            topView.setMiddleContent(getResources().getString(R.string.scratch_off));
        } else {
            topView.setMiddleContent(getResources().getString(R.string.history));
        }
        adapter = new ScratchOffAdapter(this);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setEmptyView(emptyView);
        noMoreDataView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletScratchActivity.this, WebViewActivity.class);
                // The help page path uses zh-cn when LanguageUtil reports a Chinese machine
                // language, and en-us otherwise.
                intent.putExtra("url", LanguageUtil.MachineLanguageIsCH(WalletScratchActivity.this) ? UrlConstant.baseUrl + "/mp/card_help/l/zh-cn" : UrlConstant.baseUrl + "/mp/card_help/l/en-us");
                intent.putExtra("title", WalletScratchActivity.this.getResources().getString(R.string.scratch_off));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initWidgetActions() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows for which getScratchOff returns null are ignored.
                if (adapter.getScratchOff(position) != null) {
                    Intent intent = new Intent(WalletScratchActivity.this, WebViewActivity.class);
                    intent.putExtra("url", adapter.getScratchOff(position).webUrl);
                    intent.putExtra("title", WalletScratchActivity.this.getResources().getString(R.string.scratch_off));
                    startActivity(intent);
                }
            }
        });
        // The listener is set in both states, and every click it reports starts a new instance
        // with state 2.
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onTopViewClick(View id) {
                Intent intent = new Intent(WalletScratchActivity.this, WalletScratchActivity.class);
                intent.putExtra("state", 2);
                startActivity(intent);

            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // isIdle stops a second refresh while one is in flight; a refresh made while busy
                // only ends the pull animation.
                if (isIdle) {
                    isIdle = false;
                    loadRecords("");
                } else {
                    listView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more does not check isIdle; it passes the adapter's paging value so that
                // results are appended.
                loadRecords(adapter.getFirstCreateTime());
            }
        });

    }

    /**
     * Cleared by onRefresh and set back to true when any request from this screen finishes or
     * fails.
     */
    boolean isIdle = true;

    protected void loadRecords(final String lastTime) {
        showDialog();
        APIService.getScratchOffRecord(new Observer<ScratchOffRecordModel>() {

            private void handleRecords(ScratchOffRecordModel scratchOffs) {
                dismissDialog();
                isIdle = true;
                listView.stopRefresh();
                listView.stopLoadMore();
                // A null response is passed to toast and leaves the list unchanged; a response
                // with null data also changes nothing.
                if (adapter == null || scratchOffs == null) {
                    toast(scratchOffs);
                    return;
                }
                if (scratchOffs.data != null) {
                    if (TextUtils.isEmpty(lastTime)) {
                        adapter.setScratchOffs(scratchOffs.data);
                    } else {
                        adapter.addScratchOffs(scratchOffs.data);
                    }

                }

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors only end the loading state, and the list keeps its earlier rows.
                dismissDialog();
                isIdle = true;
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onNext(ScratchOffRecordModel scratchOffs) {
                handleRecords(scratchOffs);
            }
        }, lastTime, state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page every time the screen returns, for example after viewing a record
        // in WebViewActivity. This replaces any pages loaded by scrolling.
        loadRecords("");

    }
}
