/*
 * Shows the shop's special user IDs as a vertical list of groups, where each group row holds a
 * two-column grid of IDs for sale with their prices. initView builds both levels of RecyclerView,
 * reads the stored country code and cellphone into userPhone, then calls loadAllSuperUserIds,
 * whose response fills superUserIds and refreshes the outer adapter. Each group row
 * (AccountTypeHolder) owns an AccountAdapter that copies the group's ID list, and its
 * AccountItemHolder rows price each ID by whether userPhone contains "+86". Tapping a group opens
 * its detail screen, tapping an ID marks it selected across all groups and opens the purchase
 * screen, and the top bar's right button opens search.
 */
package com.pridania.secretchat.shop.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.shop.bean.AllSuperUserIdBean;
import com.pridania.secretchat.beans.shop.bean.UserIdBean;
import com.pridania.secretchat.beans.shop.mask.MoreAccountBundle;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.beans.shop.resp.AllSuperUserIdRespBean;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.PriceHandler;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.ShopService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class ShopGoodAccountActivity extends MeTalkScreenLockActivity {

    /**
     * Groups in response order; read by the outer adapter, and walked by item clicks that clear
     * the selected flag of every ID in every group.
     */
    private final List<AllSuperUserIdBean> superUserIds = new ArrayList<>();
    private RecyclerView accountRecyclerView;
    /**
     * Outer adapter, kept in a field so the network callback and item clicks can call
     * notifyDataSetChanged; it stays null only until initView assigns it.
     */
    private RecyclerView.Adapter adapter;

    private TopView topView;

    private String userPhone; // 用户手机号

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_good_account);
        topView = (TopView) findViewById(R.id.shop_good_account_topview);
        accountRecyclerView = (RecyclerView) findViewById(R.id.shop_good_account_display_recyclerview);
        /*初始化TopView*/
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.golden_id));
        topView.setRightImage(R.drawable.metalk_search_selector);
        /*初始化RecyclerView*/
        accountRecyclerView = (RecyclerView) findViewById(R.id.shop_good_account_display_recyclerview);
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        accountRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // One pixel above and one below each group row, so adjacent rows end up two pixels
                // apart.
                outRect.set(0, 1, 0, 1);
            }
        });
        // Assigned inline so the field holds the same instance the list uses; the row count
        // follows superUserIds, so rows appear only after a successful load notifies it.
        accountRecyclerView.setAdapter(adapter = new RecyclerView.Adapter<AccountTypeHolder>() {

            @Override
            public AccountTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(AccountTypeHolder holder, final int position) {
                bindHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return superUserIds.size();
            }

            public void bindHolder(AccountTypeHolder holder, final int position) {
                holder.bind(position, superUserIds.get(position));
            }

            public AccountTypeHolder createHolder(ViewGroup parent, int viewType) {
                return new AccountTypeHolder(LayoutInflater.from(ShopGoodAccountActivity.this)
                        .inflate(R.layout.item_shop_good_account_display_type, parent, false));
            }
        });
        // Country code, a space, then the stored cellphone; price cells test this string only for
        // the substring "+86".
        userPhone = SharedPrefsHelper.getValue("countryCode", "") + " " +SharedPrefsHelper.getValue("userCellphone", "");

        // Runs after the adapter is attached, so the callback's notifyDataSetChanged reaches a
        // live list.
        loadAllSuperUserIds();
    }

    /**
     * Shows the progress dialog and requests all groups; the dialog is dismissed on completion or
     * error, while onNext only updates the data.
     */
    private void loadAllSuperUserIds() {
        showDialog();
        ShopService.getAllSuperUserId(new Observer<AllSuperUserIdRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(AllSuperUserIdRespBean qaRespBean) {
                handleResponse(qaRespBean);
            }

            public void handleResponse(AllSuperUserIdRespBean respBean) {
                if (respBean != null) {
                    // Code 200 means success: non-empty data is appended to superUserIds rather
                    // than replacing it, then the list refreshes even when nothing was added; any
                    // other code toasts the ErrorCodeUtil message, and a null response toasts the
                    // connection-failure text.
                    if (200 == respBean.code){
                        if (null != respBean.data && !respBean.data.isEmpty()){
                            superUserIds.addAll(respBean.data);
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

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);

                Intent intent = new Intent(mContext, ShopSearchAccountActivity.class);
                // The search screen gets a bundle with -1 in both numeric slots and the search
                // label as its name.
                intent.putExtra("moreAccountBundle", new MoreAccountBundle(-1, getResources().getString(R.string.search), -1));
                startActivity(intent);
            }
        });
    }

    /**
     * Row for one group: a header with the group name and a "check for more" label above a nested
     * two-column grid, whose AccountAdapter is created once per holder and reused on every rebind.
     */
    private final class AccountTypeHolder extends RecyclerView.ViewHolder{

        private final TextView numberTextView;
        private final TextView moreNumberTextView;
        private final RecyclerView innerRecyclerView;
        private final AccountAdapter adapter;

        public AccountTypeHolder(View itemView) {
            super(itemView);

            numberTextView = (TextView) itemView.findViewById(R.id.shop_good_account_display_type_number_textview);
            moreNumberTextView = (TextView) itemView.findViewById(R.id.shop_good_account_display_type_more_number_textview);
            innerRecyclerView = (RecyclerView) itemView.findViewById(R.id.shop_good_account_display_type_recyclerview);

            innerRecyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 2));
            innerRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    final int offsetTop = 2;
                    final double offsetUnit = 0.2;
                    final int index = parent.getChildAdapterPosition(view);
                    // even is true for odd indexes 1, 3, 5, which are the second grid column; that
                    // column gets a left offset, the first column gets a right offset, and rows
                    // after the first two get a top offset.
                    final boolean even = (index % 2 != 0);
                    // Each offset is cast from a double: (int)(0.2 * 1) and (int)(2 * 0.2) =
                    // (int)0.4 both truncate to 0, so every side ends up as 0 pixels.
                    outRect.set((int)(even ? offsetUnit * 1 : 0), (int)(index < 2 ? 0 : offsetTop*offsetUnit), (int)(even ? 0 : offsetUnit * 1), 0);
                }
            });
            adapter = new AccountAdapter();
            innerRecyclerView.setAdapter(adapter);
        }

        public void bind(final int position, final AllSuperUserIdBean superUserBean) {
            itemView.setTag(R.id.tag_key, position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, ShopAccountDetailActivity.class);
                    // The detail screen receives a new bean that carries only the group's name and
                    // len, not its ID list.
                    intent.putExtra("allSuperUserIdBean", new AllSuperUserIdBean(superUserBean.name, superUserBean.len));
                    startActivity(intent);
                }
            });
            numberTextView.setText(superUserBean.name);
            moreNumberTextView.setText(getResources().getString(R.string.check_for_more) + ">");
            // Replaces the grid contents with this group's IDs on every bind, so a recycled holder
            // never shows a previous group's IDs.
            adapter.setItems(superUserBean.data);
        }
    }

    private final class AccountAdapter extends RecyclerView.Adapter<AccountItemHolder>{

        private final List<UserIdBean> items = new ArrayList<>();

        /**
         * Clears first, so null or empty input leaves an empty grid; otherwise it copies the
         * references into the adapter's own list, and it notifies in both cases.
         */
        public void setItems(final List<UserIdBean> items){
            this.items.clear();
            if (items == null || items.isEmpty()) {
                notifyDataSetChanged();
                return;
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public AccountItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(AccountItemHolder holder, final int position) {
            bindItemViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void bindItemViewHolder(AccountItemHolder holder, final int position) {
            holder.bind(position, items.get(position));
        }

        public AccountItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new AccountItemHolder(LayoutInflater.from(ShopGoodAccountActivity.this)
                    .inflate(R.layout.item_shop_good_account_display, parent, false));
        }
    }

    private final class AccountItemHolder extends RecyclerView.ViewHolder{

        private final TextView numberTextView; // 账号
        private final TextView priceTextView; // 价格

        public AccountItemHolder(View itemView) {
            super(itemView);
            numberTextView = (TextView) itemView.findViewById(R.id.shop_good_account_display_number_textview);
            priceTextView = (TextView) itemView.findViewById(R.id.shop_good_account_display_number_price_textview);
        }

        public void bind(final int position, final UserIdBean userIdBean) {
            itemView.setTag(R.id.tag_key, position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the tapped ID selected, then walks every ID in every group and clears
                    // the flag on all the others, so one ID stays selected across the screen; the
                    // !userIdBean.selected test never skips, because the flag was just set.
                    if (!userIdBean.selected){
                        userIdBean.selected = true;
                    }

                    for (final AllSuperUserIdBean superUserBean : superUserIds){
                        if (superUserBean == null || superUserBean.data == null) continue;

                        for (final UserIdBean superUserIdBean : superUserBean.data){
                            if (superUserIdBean == null || userIdBean == superUserIdBean || !userIdBean.selected) continue;

                            superUserIdBean.selected = false;
                        }
                    }

                    // adapter here is the activity's outer adapter; refreshing it rebinds every
                    // group row, whose bind calls setItems and so refreshes each inner grid too.
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }

                    final Intent intent = new Intent(mContext, BuyFromShopActivity.class);
                    // The order carries the golden ID label, the chosen ID, its ware ID, the fixed
                    // value 6 and both prices.
                    intent.putExtra("orderDetailBean", new OrderDetailBean(getResources().getString(R.string.golden_id), userIdBean.userId, userIdBean.wareId, 6, userIdBean.price, userIdBean.priceDollar));
                    startActivity(intent);
                }
            });
            numberTextView.setText(userIdBean.userId);
            // Uses price when userPhone contains "+86" and priceDollar otherwise, rounds half-up
            // to two decimals (5 becomes "5.00"), and passes the same "+86" flag to
            // PriceHandler.formatPrice.
            priceTextView.setText(PriceHandler.formatPrice(null, userPhone.contains("+86"), 10, 13, String.valueOf(new BigDecimal(userPhone.contains("+86")?userIdBean.price:userIdBean.priceDollar).setScale(2, BigDecimal.ROUND_HALF_UP))));
        }

    }
}
