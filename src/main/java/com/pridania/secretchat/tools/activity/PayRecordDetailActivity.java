/*
 * Shows one bill, passed in the "model" extra. It displays the title, subject, amount with its
 * currency, trading state, creation time and bill number, plus an optional list of state steps.
 * All binding happens in initView after the layout is set. If the model is absent, the views keep
 * their layout defaults.
 */
package com.pridania.secretchat.tools.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.tools.TradingRecordMonthModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.framework.helper.TimeUtil;
import com.pridania.secretchat.tools.adapter.TradingRecordStateAdapter;

import java.util.List;

public class PayRecordDetailActivity extends MeTalkScreenLockActivity {

    private TopView topView;
    TextView title, subtitle, moneyView, stateView, stateListTitle, createTimeView, billNumberView;
    ListView stateList;
    /**
     * Read in initData, which runs before initView binds it.
     */
    private TradingRecordMonthModel billModel;

    @Override
    protected void initData() {
        super.initData();
        billModel = (TradingRecordMonthModel) getIntent().getSerializableExtra("model");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pay_record_detail);
        topView = (TopView) findViewById(R.id.top_view);
        topView.setMiddleContent(getString(R.string.bill_info));
        topView.setLeftImage(R.drawable.metalk_title_back_select);

        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        moneyView = (TextView) findViewById(R.id.money);
        stateView = (TextView) findViewById(R.id.state);
        stateListTitle = (TextView) findViewById(R.id.state_list_title);
        stateList = (ListView) findViewById(R.id.list_view);
        createTimeView = (TextView) findViewById(R.id.create_time_summary);
        billNumberView = (TextView) findViewById(R.id.bill_number_summary);

        bindBillDetails();
    }

    private void bindBillDetails() {
        if (billModel != null) {
            title.setText(billModel.title);
            subtitle.setText(billModel.subject);
            // The font is loaded from assets on each bind and applied only to the amount.
            Typeface mTypeface = Typeface.createFromAsset(getAssets(), "din_conden.TTF");
            moneyView.setTypeface(mTypeface);
            // moneyType 1 selects the dollar format and any other value selects RMB. The absolute
            // value is formatted, so -12.5 is shown as 12.5.
            moneyView.setText(getString(billModel.moneyType == 1 ? R.string.dollar_with_number : R.string.rmb_with_number,
                    DynamicItemBinder.formatNumber(Math.abs(billModel.money))));
            stateView.setText(billModel.tradingState);
            createTimeView.setText(TimeUtil.getFormatStringByMillisecond(billModel.date));
            billNumberView.setText(billModel.tradeNum);

            List<TradingRecordMonthModel.TradingRecordStateModel> states = billModel.bufState;
            // The state list and its title appear only when there is at least one state; a null or
            // empty list hides both.
            if (states != null && states.size() > 0) {
                stateList.setVisibility(View.VISIBLE);
                stateListTitle.setVisibility(View.VISIBLE);
                TradingRecordStateAdapter adapter = new TradingRecordStateAdapter(this, states);
                stateList.setAdapter(adapter);
            } else {
                stateList.setVisibility(View.GONE);
                stateListTitle.setVisibility(View.GONE);
            }
        }
    }
}
