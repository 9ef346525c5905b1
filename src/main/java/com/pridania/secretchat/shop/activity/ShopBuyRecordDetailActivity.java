/*
 * Shows one purchase record in full, taken from the "buyBean" serializable extra. It displays the
 * class, ware name, price with currency sign, a fixed purchased status, payment type, pay time and
 * order number. initData reads the record and the phone number, and initView then uses both.
 */
package com.pridania.secretchat.shop.activity;

import android.graphics.Typeface;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.shop.bean.BuyBean;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import java.math.BigDecimal;

/** 交易详情 */
public class ShopBuyRecordDetailActivity extends MeTalkScreenLockActivity {

    private TopView topView;
    private BuyBean buyBean;
    private TextView typeText;
    private TextView nameText;
    private TextView priceText;
    private TextView priceTypeText;
    private TextView statusText;
    private TextView payFromText;
    private TextView timeText;
    private TextView orderText;
    private String phoneNumber;

    @Override
    protected void initData() {
        super.initData();
        // The extra must be present, because initView reads buyBean's fields without a null check.
        buyBean = (BuyBean) getIntent().getSerializableExtra("buyBean");
        // The country code, a space and the cellphone number; "+86" inside it picks the ¥ sign
        // below.
        phoneNumber = SharedPrefsHelper.getValue("countryCode", "")+" "+SharedPrefsHelper.getValue("userCellphone", "");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_buy_record_detail);
        topView = (TopView) findViewById(R.id.shop_buy_record_detail_topview);
        typeText = (TextView) findViewById(R.id.shop_buy_record_detail_type_textview);
        nameText = (TextView) findViewById(R.id.shop_buy_record_detail_type_name_textview);
        priceText = (TextView) findViewById(R.id.shop_buy_record_detail_price_textview);
        priceTypeText = (TextView) findViewById(R.id.shop_buy_record_detail_price_textview_type);
        statusText = (TextView) findViewById(R.id.shop_buy_record_detail_status_textview);
        payFromText = (TextView) findViewById(R.id.shop_buy_record_detail_pay_from_textview);
        timeText = (TextView) findViewById(R.id.shop_buy_record_detail_time_textview);
        orderText = (TextView) findViewById(R.id.shop_buy_record_detail_order_textview);

        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "din_conden.TTF");
        // Only the price uses the font loaded from the assets.
        priceText.setTypeface(typeface);

        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.trading_etails));
        typeText.setText(buyBean.className);
        nameText.setText(buyBean.wareName);
        // Rounded to two decimals, half up, as in the list, so 5 shows as "5.00".
        priceText.setText(String.valueOf(new BigDecimal(phoneNumber.contains("+86")?buyBean.price:buyBean.price).setScale(2, BigDecimal.ROUND_HALF_UP)));
        priceTypeText.setText(phoneNumber.contains("+86")?"\u00A5":"$");
        statusText.setText(getResources().getString(R.string.purchased));
        payFromText.setText(buyBean.payType);
        // Unlike the list row, which uses DateUtil, this screen formats payTime with
        // StringHandler.formatShopDate.
        timeText.setText(StringHandler.formatShopDate(buyBean.payTime));
        orderText.setText(buyBean.orderNum);
    }
}
