/*
 * Lists the wallet's trading records in a paged XListView. initView loads the first page by
 * calling loadRecords with from "0" and an empty dateId. onLoadMore asks for later pages with from
 * "1" and the last shown record's date as the cursor. Each request goes to the normal Volley
 * queue, with listeners that receive the activity, the from value and the queue.
 */
package com.pridania.secretchat.replace.activity;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CryptoUtil;
import com.pridania.secretchat.replace.adapter.PayRecordAdapter;
import com.pridania.secretchat.replace.bean.GetPayRecordString;
import com.pridania.secretchat.replace.bean.PayRecordModel;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.view.LoadMoreListener;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

public class PayRecordActivity extends BaseReciveActivity implements LoadMoreListener {
    /** Set by the wallet before opening: show only the records waiting for review. */
    public static boolean isMoneyOnt;
    XListView listView;
    PayRecordAdapter adapter;
    private TopBarTitleView topBar;
    private CryptoUtil cacheManager;
    List<PayRecordModel> records = new ArrayList<PayRecordModel>();
    List<PayRecordModel> moreRecords = new ArrayList<PayRecordModel>();
    /**
     * Starts false. onLoadMore fetches another page only once it is true, and otherwise just ends
     * the load-more spinner.
     */
    boolean hasMore = false;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.pay_record_layout);
        //标题
        topBar = (TopBarTitleView)findViewById(R.id.top_bar_title_view);
        topBar.setTitleText(getResources().getString(R.string.pay_record));
        topBar.setLeftImage(R.drawable.back_btn_normal);

        cacheManager = CryptoUtil.getInstance(this);
        listView = (XListView) findViewById(R.id.present_list);
        adapter = new PayRecordAdapter(this);
        listView.setPullLoadEnabled(true);
        // Only pull-up loading is enabled, which is why onRefresh is left empty.
        listView.setPullRefreshEnabled(false);
        listView.setListener(this);
        adapter = new PayRecordAdapter(this);
        listView.setAdapter(adapter);

        loadRecords("0","");
    }
    private void loadRecords(String from, String dateId) {
        RequestQueue queue = VolleyManager.getIntance(this).getNormalQueue();
        GsonRequest<GetPayRecordString> getGiftRequest = new PayRecordRequest(this,
                ApiUrls.MONEY + "/wallet/getTradingRecord",
                GetPayRecordString.class,
                new PayRecordSuccessListener(this, from, queue),
                new PayRecordErrorListener(this, queue), from, dateId);
        // The tag lets these requests be dropped together with queue.cancelAll("getPayRecord").
        getGiftRequest.setTag("getPayRecord");
        queue.add(getGiftRequest);
    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onLoadMore() {
        if (hasMore) {
            if (records.size() > 0) {
                // Uses the date of the last record as the cursor: if it is 42, the call is
                // loadRecords("1", "42").
                loadRecords("1", records.get(records.size()-1).getDate() + "");
            } else {
                // With no records yet, it starts again from the first page.
                loadRecords("0", "");
            }
        } else {
            listView.stopLoadMore();
        }
    }
}
