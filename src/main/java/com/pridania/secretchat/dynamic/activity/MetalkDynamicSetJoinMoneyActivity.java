/*
 * Collects the per-participant bounty amount and number of copies, shows their product as a live
 * total, and forwards the values to MetalkDynamicSetFinishMoneyActivity. One TextWatcher is
 * attached to both edit fields. It recomputes the total and then calls updateNextButton, which
 * enables the next button only while both fields and the total are non-empty. The next button and
 * the top-bar skip action both start the finish-money screen with request code 1: skip sends "no"
 * with zeros, and next sends the parsed values and the chosen currency. When that screen returns
 * RESULT_OK, onActivityResult merges its finish values with this page's join values and passes
 * everything back to the caller.
 */
package com.pridania.secretchat.dynamic.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.ui.util.CharSequenceUtil;

/**
 * Description: 设置参与者任务赏金
 */
public class MetalkDynamicSetJoinMoneyActivity extends MeTalkScreenLockActivity {

    @BindView(R.id.tv_dynamic_shangjin_next)
    TextView tv_dynamic_shangjin_next;
    @BindView(R.id.rl_money)
    LinearLayout rl_money;
    @BindView(R.id.rl_money_copies)
    LinearLayout rl_money_copies;
    @BindView(R.id.et_set_money)
    EditText et_set_money;
    @BindView(R.id.et_set_money_copies)
    EditText et_set_money_copies;

    /**
     * Holds the computed total; it is looked up in initView rather than bound, and both the
     * watcher and isInputComplete read it.
     */
    TextView moneyText;
    TextView rmbText, usdText;
    TextView moneyTypeText;
    TopView topView;

    /**
     * Sent as the "typeMoney" extra. The default 2 matches rmbText being selected in initView, and
     * the two currency click listeners switch it between 1 and 2.
     */
    private int moneyType = 2;//币种 1:$  2：¥
    /**
     * Set true by the skip action and false by the next button; onActivityResult reads it to
     * report zero join values after a skip, even if the fields still hold text.
     */
    boolean skipping = false;   // 标记是否正在执行跳过本页的操作

    /**
     * 编辑输入框的监听器，计算奖金并更新按钮状态
     */
    private TextWatcher moneyTextWatcher = new TextWatcher() {

        // Both fields are read no matter which one changed. The total is only rewritten when both
        // are non-empty; for example, "2.5" and "4" give 10.0, which reaches formatPrice as
        // "10.0".
        public void afterTextChanged(Editable s) {

            String joinMoney = et_set_money.getText().toString().trim();
            String joinMoneyCopies = et_set_money_copies.getText().toString().trim();
            // Validity here means non-empty after trimming; toString().trim() always yields a
            // non-null string.
            boolean validmoney = joinMoney != null && !"".equals(joinMoney);
            boolean validmoneyCopies = joinMoneyCopies != null && !"".equals(joinMoneyCopies);
            if (validmoneyCopies && validmoney) {
                try {
                    double money = (Double.parseDouble(joinMoney)) * (Double.parseDouble(joinMoneyCopies));
                    moneyText.setText(DynamicItemBinder.formatPrice(money + ""));
                } catch (NumberFormatException e) {
                    // Partial input such as "." is not a number yet; keep the last total shown.
                }
            }
            // Runs after every edit, even when parsing failed, so the button state keeps tracking
            // the field contents.
            updateNextButton();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * 参与者赏金是否已经输入完成，已包含单个金额和金额份数
     *
     * @return true --- 输入完整; false --- 输入尚未完成
     */
    private boolean isInputComplete() {
        // moneyText is never cleared by the watcher, so once a total has been shown this third
        // check stays true and the two field checks decide.
        return !TextUtils.isEmpty(et_set_money.getText().toString().trim())
                && !TextUtils.isEmpty(et_set_money_copies.getText().toString().trim())
                && !TextUtils.isEmpty(moneyText.getText().toString().trim());
    }

    /**
     * 更新完成按钮的状态，输入完整时允许点击
     */
    private boolean updateNextButton() {

        // Both branches set the same text colour; only the background drawable tells the two
        // states apart.
        if(isInputComplete()) {
            tv_dynamic_shangjin_next.setBackgroundResource(R.drawable.metalk_button_yellow_normal);
            tv_dynamic_shangjin_next.setTextColor(getResources().getColor(R.color.dynamic_next_font_color));
        } else {
            tv_dynamic_shangjin_next.setBackgroundResource(R.drawable.metalk_button_yellow_select);
            tv_dynamic_shangjin_next.setTextColor(getResources().getColor(R.color.dynamic_next_font_color));
        }
        // Clickable and enabled both follow the same check, so taps are ignored while input is
        // incomplete. The method always returns true, and no caller here uses the result.
        tv_dynamic_shangjin_next.setClickable(isInputComplete());
        tv_dynamic_shangjin_next.setEnabled(isInputComplete());
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout is set inside initView after super.initView, so every findViewById below must
        // come after this call.
        setContentView(R.layout.activity_dynamic_send_shangjin_money);
        topView = (TopView) findViewById(R.id.topview);
        topView.setMiddleContent(getResources().getString(R.string.bounty_amount));
        topView.setRightContent(getString(R.string.skip));
        topView.setLeftImage(R.drawable.metalk_back_selector);

        moneyTypeText = (TextView) findViewById(R.id.tv_money_type);
        moneyText = (TextView) findViewById(R.id.tv_money);
        rmbText = (TextView) findViewById(R.id.tv_money_rmb);
        usdText = (TextView) findViewById(R.id.tv_money_usd);

        rmbText.setSelected(true);
        usdText.setSelected(false);
        // Matches the default moneyType of 2, so symbol, selection and code agree before the user
        // taps a currency.
        moneyTypeText.setText("\u00a5"); // 参与者金额的默认类型为人民币

        updateNextButton(); // 初始化完成按钮的点击状态
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        // The same watcher instance serves both fields, which is why it reads both texts itself
        // instead of using the Editable argument.
        et_set_money.addTextChangedListener(moneyTextWatcher);
        et_set_money_copies.addTextChangedListener(moneyTextWatcher);
        rmbText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rmbText.setSelected(true);
                usdText.setSelected(false);
                moneyTypeText.setText(R.string.rmb_symbol);
                moneyType = 2;
            }
        });
        usdText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rmbText.setSelected(false);
                usdText.setSelected(true);
                moneyTypeText.setText(R.string.dollar_symbol);
                moneyType = 1;
            }
        });
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                // Marks the skip so that onActivityResult reports zero join values for this round
                // trip.
                skipping = true;
                Intent intent = new Intent(MetalkDynamicSetJoinMoneyActivity.this, MetalkDynamicSetFinishMoneyActivity.class);
                // "no" tells the next screen there is no participant bounty; typeMoney is sent as
                // 2 whatever currency is selected.
                intent.putExtra("type", "no");
                intent.putExtra("joinMoney", 0);
                intent.putExtra("joinMoneyCopies", 0);
                intent.putExtra("typeMoney", 2);
                startActivityForResult(intent, 1);
            }
        });
        tv_dynamic_shangjin_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipping = false;
                Intent intent = new Intent(MetalkDynamicSetJoinMoneyActivity.this, MetalkDynamicSetFinishMoneyActivity.class);
                intent.putExtra("type", "yes");
                // Reached only while the button is enabled, that is, with both fields non-empty.
                // The amount is parsed as a double, while the copies are parsed with
                // Integer.parseInt, so copies must be whole-number text.
                intent.putExtra("joinMoney", Double.parseDouble(et_set_money.getText().toString().trim()));
                intent.putExtra("joinMoneyCopies", Integer.parseInt(et_set_money_copies.getText().toString().trim()));
                intent.putExtra("typeMoney", moneyType);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with RESULT_OK; a cancelled return leaves this page open for
        // editing.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Intent intent = new Intent();
            // Both values default to zero when the returned intent lacks the extras.
            double finishMoney = data.getDoubleExtra("finishMoney", 0.0);
            int finishMoneyCopies = data.getIntExtra("finishMoneyCopies", 0);
            intent.putExtra("finishMoney", finishMoney);
            intent.putExtra("finishMoneyCopies", finishMoneyCopies);

            String moneyStr = et_set_money.getText().toString().trim();
            // After a skip, or with an empty field, "0" is parsed instead; for example, skipping
            // with "5" typed sends joinMoney 0.0.
            intent.putExtra("joinMoney", Double.parseDouble(skipping || CharSequenceUtil.isEmpty(moneyStr) ? "0" : moneyStr));

            String moneyCopiesStr = et_set_money_copies.getText().toString().trim();
            intent.putExtra("joinMoneyCopies", Integer.parseInt(skipping || CharSequenceUtil.isEmpty(moneyCopiesStr) ? "0" : moneyCopiesStr));

            intent.putExtra("typeMoney", moneyType);
            LogUtil.e("=joinMoney===" + Double.parseDouble(CharSequenceUtil.isEmpty(moneyStr) ? "0" : moneyStr)
                    + "=joinMoneyCopies===" + Integer.parseInt(CharSequenceUtil.isEmpty(moneyCopiesStr) ? "0" : moneyCopiesStr)
                    + "=finishMoney===" + finishMoney + "=finishMoneyCopies===" + finishMoneyCopies);
            // Hands all five values back to whichever activity started this one, then closes this
            // page.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
