/*
 * Lets the user pick a payment method from the Alipay and PayPal rows, and a tap on either only
 * shows a toast naming it. Taps that come within 500 ms of the last accepted one are dropped.
 */
package com.pridania.secretchat.replace.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.BaseReciveActivity;
import com.pridania.secretchat.ui.view.TopBarTitleView;

public class PayWayActivity extends BaseReciveActivity implements View.OnClickListener {
    /**
     * Starts at the creation time, so taps in the first 500 ms after the activity is built are
     * ignored too.
     */
    long lastClickTime = System.currentTimeMillis();
    private TopBarTitleView topBar;
    private RelativeLayout alipayLayout,paypalLayout;
    private TextView infoText,summaryText;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.pay_way_activity);
        //标题
        topBar = (TopBarTitleView)findViewById(R.id.top_bar_title_view);
        topBar.setTitleText(getResources().getString(R.string.pay_way_title));
        topBar.setLeftImage(R.drawable.back_btn_normal);
        alipayLayout = (RelativeLayout) findViewById(R.id.alipay);
        paypalLayout = (RelativeLayout) findViewById(R.id.paypal);
        infoText = (TextView)findViewById(R.id.info);
        summaryText = (TextView)findViewById(R.id.info_sum);

        alipayLayout.setOnClickListener(this);
        paypalLayout.setOnClickListener(this);
    }
    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
    }

    @Override
    public void onClick(View v) {
        // For example, after an accepted tap at 1000 ms, a tap at 1300 ms is dropped and one at
        // 1600 ms goes through. Only accepted taps move lastClickTime, so steady fast tapping
        // still gets through every 500 ms.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.alipay:
                Toast.makeText(this, "alipay", Toast.LENGTH_SHORT).show();
                break;
            case R.id.paypal:
                Toast.makeText(this, "paypal", Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
