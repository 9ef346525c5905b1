/*
 * Lists the IDs of one group, chosen by the MoreAccountBundle in the launching intent, as a
 * single-column list with prices; tapping an ID opens the purchase screen. initData reads the
 * bundle and builds userPhone, and initView then uses both: it titles the page from the bundle's
 * len and name, attaches the adapter and calls loadMoreAccounts. That request sends len, level and
 * page, appends the returned IDs to userIds and refreshes the list. Each row is shaded by its
 * selected flag and priced in either price or priceDollar, depending on whether userPhone contains
 * "+86".
 */
package com.pridania.secretchat.shop.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.shop.bean.UserIdBean;
import com.pridania.secretchat.beans.shop.mask.MoreAccountBundle;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.beans.shop.resp.MoreSuperUserIdByLevelRespBean;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.PriceHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.ShopService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class ShopMoreAccountActivity extends MeTalkScreenLockActivity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private TopView topView;

    /**
     * Sent with every request; no code in this class changes it, so it stays at the int default of
     * 0.
     */
    private int page; // 当前页数
    private MoreAccountBundle accountBundle; // 当前账号优先级实体
    private final List<UserIdBean> userIds = new ArrayList<>();
    private String userPhone; // 用户手机号

    @Override
    protected void initData() {
        super.initData();
        // initView and loadMoreAccounts read len, name and level from this with no null check, so
        // the launching intent must carry a MoreAccountBundle under "moreAccountBundle".
        accountBundle = (MoreAccountBundle) getIntent().getSerializableExtra("moreAccountBundle");

        // Same format as in ShopGoodAccountActivity: country code, a space, then the stored
        // cellphone; only its "+86" substring matters for pricing.
        userPhone = SharedPrefsHelper.getValue("countryCode", "") + " " +SharedPrefsHelper.getValue("userCellphone", "");
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_shop_more_account);
        topView = (TopView) findViewById(R.id.shop_more_account_topview);
        recyclerView = (RecyclerView) findViewById(R.id.shop_more_account_recyclerview);

        /*初始化TopView*/
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleMaxWidthScale(0.7F);
        // The title fills the grade_special_id format string with len and then name; the middle
        // area is first capped at 0.7 of the width.
        topView.setMiddleContent(StringHandler.format(getString(R.string.grade_special_id), accountBundle.len, accountBundle.name));

        /*初始化RecyclerView*/
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // One pixel below each row only, which gives a one-pixel divider between rows.
                outRect.set(0, 0, 0, 1);
            }
        });
        recyclerView.setAdapter(adapter = new RecyclerView.Adapter<AccountMultipleHolder>() {

            @Override
            public AccountMultipleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(AccountMultipleHolder holder, final int position) {
                bindHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return userIds.size();
            }

            public void bindHolder(AccountMultipleHolder holder, final int position) {
                holder.bind(position, userIds.get(position));
            }

            public AccountMultipleHolder createHolder(ViewGroup parent, int viewType) {
                return new AccountMultipleHolder(LayoutInflater.from(ShopMoreAccountActivity.this)
                        .inflate(R.layout.item_shop_account_multiple, parent, false));
            }
        });

        loadMoreAccounts();
    }

    private void loadMoreAccounts(){
        showDialog();
        // The dialog closes on completion or error; on code 200, non-empty data is appended to
        // userIds and the list is refreshed, other codes toast the ErrorCodeUtil message, and a
        // null response toasts the connection failure.
        ShopService.getMoreSuperUserIdByLevel(accountBundle.len, accountBundle.level, page, new Observer<MoreSuperUserIdByLevelRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(MoreSuperUserIdByLevelRespBean qaRespBean) {
                handleResponse(qaRespBean);
            }

            public void handleResponse(MoreSuperUserIdByLevelRespBean respBean) {
                if (respBean != null) {
                    if (200 == respBean.code){
                        if (null != respBean.data && !respBean.data.isEmpty()){
                            userIds.addAll(respBean.data);
                        }

                        if (adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(respBean.code, respBean.msg, mContext), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    toast(R.string.conect_fail);
                }
            }
        });
    }

    private final class AccountMultipleHolder extends RecyclerView.ViewHolder{

        private final TextView numberTextView; // 账号
        private final TextView priceTextView; // 价格

        public AccountMultipleHolder(View itemView) {
            super(itemView);
            numberTextView = (TextView) itemView.findViewById(R.id.shop_account_multiple_number_textview);
            priceTextView = (TextView) itemView.findViewById(R.id.shop_account_multiple_price_textview);
        }

        public void bind(final int position, final UserIdBean userIdBean) {
            itemView.setTag(R.id.tag_key, position);
            // Clicks in this screen never change the flag, so the shading shows whatever value the
            // bean arrived with.
            itemView.setBackgroundResource(userIdBean.selected?R.color.chattingShopGoodAccountSelectedColor:R.color.chattingShopGoodAccountItemColor);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(getBaseContext(), BuyFromShopActivity.class);
                    // Builds the same order as ShopGoodAccountActivity (golden ID label, the ID,
                    // its ware ID, the fixed value 6 and both prices), but this intent uses the
                    // base context rather than the activity.
                    intent.putExtra("orderDetailBean", new OrderDetailBean(getResources().getString(R.string.golden_id), userIdBean.userId, userIdBean.wareId, 6, userIdBean.price, userIdBean.priceDollar));
                    startActivity(intent);
                }
            });
            numberTextView.setText(userIdBean.userId);
            // Same pricing rule: price when userPhone contains "+86", otherwise priceDollar,
            // rounded half-up to two decimals before PriceHandler formats it.
            priceTextView.setText(PriceHandler.formatPrice(null, userPhone.contains("+86"), 10, 13, String.valueOf(new BigDecimal(userPhone.contains("+86")?userIdBean.price:userIdBean.priceDollar).setScale(2, BigDecimal.ROUND_HALF_UP))));
        }

    }

}
