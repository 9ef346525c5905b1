/*
 * Shows the transaction history as a horizontal pager of period summaries above a list of records.
 * The first load sends empty user and time arguments. It sorts the returned periods by start time,
 * fills the pager, jumps to the last page and then clears firstLoad. After that, each page
 * selection requests the records inside that period's timeStart and timeEnd and replaces the list.
 * Tapping a record opens PayRecordDetailActivity with that record.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.beans.tools.TradingRecordModel;
import com.pridania.secretchat.beans.tools.TradingRecordMonthModel;
import com.pridania.secretchat.common.view.PagerTransformer;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.tools.adapter.TradingRecordAdapter;
import com.pridania.secretchat.tools.adapter.TradingRecordPagerAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observer;

public class PayRecordActivity extends MeTalkBaseActivity {
    private TopView titleView;
    private ListView listView;
    private TradingRecordAdapter recordAdapter;
    private ViewPager viewPager;
    private TradingRecordPagerAdapter pagerAdapter;
    private View payRecordTitle;
    /**
     * The list currently shown by recordAdapter; the item click indexes it by position, so it is
     * always replaced together with the adapter's data.
     */
    private List<TradingRecordMonthModel> records;
    private boolean loading = false;
    /**
     * Stays true until a successful response fills the pager; while true, page selections trigger
     * no request.
     */
    private boolean firstLoad = true;

    @Override
    protected void initData() {
        firstLoad = true;
        // The response to this first request fills both the pager and the list.
        loadRecords("", "", "");
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_payrecord);
        titleView = (TopView) findViewById(R.id.titleView);
        titleView.setMiddleContent(getResources().getString(R.string.transaction_record));
        titleView.setLeftImage(R.drawable.metalk_title_back_select);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setPageMargin(5);
        // Keeps three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

        pagerAdapter = new TradingRecordPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(false, new PagerTransformer());

        payRecordTitle = findViewById(R.id.pay_record_title);

        listView = (ListView) findViewById(R.id.list);
        View emptyView = findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);

        recordAdapter = new TradingRecordAdapter(this);
        listView.setAdapter(recordAdapter);
    }

    @Override
    protected void initWidgetActions() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private int scrollState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Also swallows the selection caused by setCurrentItem in handleRecord, which runs
                // before firstLoad is cleared, so the first load does not fire a second request.
                if (firstLoad)
                    return;
                TradingRecordModel.MoneyModel model = pagerAdapter.getRecord(position);
                if (model != null) {
                    // Reloads the list only; the pager is filled on the first load and not again.
                    loadRecords("", model.timeStart, model.timeEnd);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradingRecordMonthModel model = records.get(position);
                Intent intent = new Intent(PayRecordActivity.this, PayRecordDetailActivity.class);
                intent.putExtra("model", model);
                startActivity(intent);
            }
        });
    }

    private void loadRecords(String userId, String startTime, String endTime) {
        // The progress dialog opened here is closed in onError or in handleRecord; onCompleted
        // leaves it alone.
        showDialog();
        APIService.getTradingRecord(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                handleRecord((TradingRecordModel) o);
            }
        }, userId, startTime, endTime);
    }

    private void handleRecord(TradingRecordModel model) {
        dismissDialog();
        // A null response or any code other than 200 ends here, after a toast, with the pager and
        // list unchanged.
        if (model == null || model.code != 200) {
//            如果不成功
            toast(model);
            return;
        }
        if (pagerAdapter != null && model.money != null && firstLoad) {
            // Sorts in ascending order of timeStart parsed as a long. For example, "2000" against
            // "1000" gives 1000 > 0 → 1, so the earlier period comes first.
            Collections.sort(model.money, new Comparator<TradingRecordModel.MoneyModel>() {
                @Override
                public int compare(TradingRecordModel.MoneyModel lhs, TradingRecordModel.MoneyModel rhs) {
                    //              由小到大排
                    return Long.parseLong(lhs.timeStart) - Long.parseLong(rhs.timeStart) > 0 ? 1 : -1;
                }
            });
            pagerAdapter.setRecords(model.money);
            // After the sort, the last page holds the latest start time.
            if (pagerAdapter.getCount() > 0)
                viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
            firstLoad = false;
        }
        if (recordAdapter != null && model.data != null && model.data.data != null) {
            records = model.data.data;
            recordAdapter.setRecords(records);
            // The header is hidden for an empty list, where the ListView shows its empty view
            // instead.
            payRecordTitle.setVisibility(records.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
