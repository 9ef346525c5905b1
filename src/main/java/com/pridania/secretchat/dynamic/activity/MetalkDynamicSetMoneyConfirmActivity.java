/*
 * Shows a read-only summary of the participant and finisher bounties passed in by intent, and
 * reports RESULT_OK when the user confirms. initData copies the five extras into fields. initView
 * then computes the grand total and each subtotal, hides any section whose unit amount is zero,
 * and chooses the currency symbol, so initData must run before initView. The confirm button and a
 * RESULT_OK return for request code 1 both finish with RESULT_OK and no data intent.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.dynamic.DynamicItemBinder;

/**
 * Description:设置任务赏金确认页面
 */
public class MetalkDynamicSetMoneyConfirmActivity extends MeTalkScreenLockActivity {

    @BindView(R.id.tv_dynamic_shangjin_confirm)
    TextView tv_dynamic_shangjin_confirm;
    @BindView(R.id.rl_joinMoney)
    RelativeLayout rl_joinMoney;
    @BindView(R.id.rl_finishMoney)
    RelativeLayout rl_finishMoney;
    @BindView(R.id.tv_money_type)
    TextView tv_money_type;
    @BindView(R.id.tv_join_money)
    TextView tv_join_money;
    @BindView(R.id.tv_total_join_money)
    TextView tv_total_join_money;
    @BindView(R.id.tv_finish_money)
    TextView tv_finish_money;
    @BindView(R.id.tv_confirm_money)
    TextView tv_confirm_money;
    @BindView(R.id.tv_finish_total_money)
    TextView tv_finish_total_money;

    TopView topView;

    private double joinMoney = 0.00;//参与者赏金
    private int joinMoneyCopies = 0;//参与者个数
    private double finishMoney = 0.00;//承接者赏金
    private int finishMoneyCopies = 0;//承接者个数
    /**
     * Only 2 selects the RMB symbol in initView; any other value, including the default 0, shows
     * the dollar symbol.
     */
    private int moneyType = 0;//币种
    private String moneyTypeSymbol;

    @Override
    protected void initData() {
        super.initData();
        // Missing extras default to zero, which in turn hides the matching row in initView.
        joinMoney = getIntent().getDoubleExtra("joinMoney", 0.0);
        joinMoneyCopies = getIntent().getIntExtra("joinMoneyCopies", 0);
        finishMoney = getIntent().getDoubleExtra("finishMoney", 0.0);
        finishMoneyCopies = getIntent().getIntExtra("finishMoneyCopies", 0);
        moneyType = getIntent().getIntExtra("typeMoney", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_dynamic_shangjin_confirm_money);
        topView = (TopView) findViewById(R.id.topview);
        topView.setMiddleContent(getResources().getString(R.string.bounty_amount));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        // Grand total of both groups; for example, 2.5 × 4 + 10 × 1 = 20.0, passed to formatPrice
        // as "20.0".
        tv_confirm_money.setText(DynamicItemBinder.formatPrice(((joinMoney * joinMoneyCopies) + (finishMoney * finishMoneyCopies)) + ""));
        // Rows are hidden by unit amount alone, so a nonzero amount with zero copies still shows
        // its row.
        if(joinMoney == 0) {
            rl_joinMoney.setVisibility(View.GONE);
        } else {
            rl_joinMoney.setVisibility(View.VISIBLE);
        }
        if(finishMoney == 0) {
            rl_finishMoney.setVisibility(View.GONE);
        } else {
            rl_finishMoney.setVisibility(View.VISIBLE);
        }
        if (moneyType == 2) {
            moneyTypeSymbol = getString(R.string.rmb_symbol);
        } else {
            moneyTypeSymbol = getString(R.string.dollar_symbol);
        }
        tv_money_type.setText(moneyTypeSymbol);

        // The unit amount is rendered with Double.toString inside the currency-specific string,
        // and that result plus the copy count fill join_the_bounty.
        tv_join_money.setText(getString(R.string.join_the_bounty, getString(
                moneyType == 1 ? R.string.dollar_with_number : R.string.rmb_with_number, Double.toString(joinMoney)),
                joinMoneyCopies));

        tv_total_join_money.setText(moneyTypeSymbol + DynamicItemBinder.formatPrice((joinMoney * joinMoneyCopies) + ""));
        // The finisher unit amount is concatenated raw rather than passed through formatPrice; for
        // example, 10.0 and 1 show as "10.0 * 1".
        tv_finish_money.setText(getResources().getString(R.string.completednew) + " " + moneyTypeSymbol + finishMoney + " * " + finishMoneyCopies);
        tv_finish_total_money.setText(moneyTypeSymbol + DynamicItemBinder.formatPrice((finishMoney * finishMoneyCopies) + ""));
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        tv_dynamic_shangjin_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns no data intent; the caller only learns that the user confirmed.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a RESULT_OK from any screen started with request code 1 straight back up, closing
        // this page too.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
