/*
 * Shows a payment-success screen. initData reads the paid amount from the launching intent,
 * initView sets the layout, configures the title bar and prints the amount, and initWidgetActions
 * makes the title bar's right button close the screen with RESULT_OK. These hooks depend on
 * running in that order: money must be read before initView displays it, and topView must be
 * assigned in initView before initWidgetActions attaches its listener.
 */
package com.pridania.secretchat.dynamic.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;

public class MetalkDynamicShangJinPayFinishActivity extends MeTalkScreenLockActivity {


    /**
     * Stays 0 when the intent carries no "money" extra, so the screen then shows "0.0".
     */
    double money = 0;

    @BindView(R.id.tv_order_name_one)
    TextView tv_order_name_one;
    @BindView(R.id.tv_order_name_two)
    TextView tv_order_name_two;
    @BindView(R.id.tv_pay_type)
    TextView tv_pay_type;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.tv_order_id)
    TextView tv_order_id;
    @BindView(R.id.tv_money)
    TextView tv_money;

    @Override
    protected void initData() {
        super.initData();
        money = getIntent().getDoubleExtra("money",0);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_dynamic_send_shangjin_finish);
        // topView is found by hand here rather than through a BindView field; it is the field
        // declared below this method.
        topView =(TopView) findViewById(R.id.topview);
        topView.setMiddleContent(getString(R.string.pay_success));
        topView.setRightContent(getString(R.string.close));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        // Concatenating the double gives Java's default formatting: 12.5 shows as "12.5" and 10 as
        // "10.0". tv_money must already be bound here, or this throws a NullPointerException.
        tv_money.setText(money+"");
    }

    TopView topView;

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener(){
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                // A caller that started this screen for a result receives RESULT_OK when the close
                // button is used.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
