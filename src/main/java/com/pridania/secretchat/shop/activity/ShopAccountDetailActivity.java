/*
 * Shows all special account IDs of one length category, grouped into rows. The category arrives as
 * a serialized intent extra in initData, and initView reads its name and len, so it relies on
 * initData having run first; initView then builds an outer vertical list and starts loadAccounts.
 * Each group from the server becomes one outer row, whose header shows the group name and whose
 * two-column grid is fed by that row's own AccountAdapter. Tapping an ID makes it the only
 * selected ID across all groups and opens the purchase screen. The group header opens a per-level
 * list, and the search icon opens a search screen.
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
import com.pridania.secretchat.beans.shop.bean.MoreSuperUserIdByLenBean;
import com.pridania.secretchat.beans.shop.bean.UserIdBean;
import com.pridania.secretchat.beans.shop.mask.MoreAccountBundle;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.beans.shop.resp.MoreSuperUserIdByLenRespBean;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.PriceHandler;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.ShopService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/** 一个类型所有的靓号，在这里显示 */
public class ShopAccountDetailActivity extends MeTalkScreenLockActivity {

    private TopView topView;
    private RecyclerView accountRecycler;
    /**
     * Category passed in by the caller: len keys the server query and both child screens, and name
     * becomes the title.
     */
    private AllSuperUserIdBean superUserBean;
    /**
     * Built as the country code, a space, then the cellphone number from shared preferences. A
     * "+86" inside it selects the yuan price instead of the dollar price for every grid cell.
     */
    private String phoneNumber;
    /**
     * Groups appended by loadAccounts. The outer adapter indexes it directly, and the ID click
     * handler walks it to clear other selections.
     */
    private final List<MoreSuperUserIdByLenBean> accountList = new ArrayList<MoreSuperUserIdByLenBean>();
    /**
     * Outer adapter, assigned in initView. The server callback and the click handler check it for
     * null before notifying it.
     */
    private RecyclerView.Adapter accountAdapter;


    /**
     * Shows a progress dialog that either onCompleted or onError dismisses. Results are appended
     * rather than replacing the list, so another call would add the returned groups after the
     * existing ones.
     */
    private void loadAccounts(){
        showDialog();
        ShopService.getMoreSuperUserIdByLen(superUserBean.len, new Observer<MoreSuperUserIdByLenRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(MoreSuperUserIdByLenRespBean moreSuperUserIdByLenRespBean) {
                if(null != moreSuperUserIdByLenRespBean){
                    if(200 == moreSuperUserIdByLenRespBean.code){
                        // On code 200 with null or empty data the list stays as it is, but the
                        // adapter is still notified.
                        if(null != moreSuperUserIdByLenRespBean.data && !moreSuperUserIdByLenRespBean.data.isEmpty()){
                            accountList.addAll(moreSuperUserIdByLenRespBean.data);
                        }
                        if(null != accountAdapter){
                            accountAdapter.notifyDataSetChanged();
                        }
                    } else{
                        // Any other code shows a toast with the text ErrorCodeUtil derives from
                        // the code and the server message. A null response shows the
                        // connection-failure string instead.
                        Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(moreSuperUserIdByLenRespBean.code, moreSuperUserIdByLenRespBean.msg, mContext), Toast.LENGTH_SHORT).show();
                    }
                } else{
                    toast(R.string.conect_fail);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The caller must supply this extra, since initView dereferences superUserBean without a
        // null check.
        superUserBean = (AllSuperUserIdBean) getIntent().getSerializableExtra("allSuperUserIdBean");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_good_account);
        topView = (TopView) findViewById(R.id.shop_good_account_topview);
        accountRecycler = (RecyclerView) findViewById(R.id.shop_good_account_display_recyclerview);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(superUserBean.name);
        topView.setRightImage(R.drawable.metalk_search_selector);
        accountRecycler.setLayoutManager(new LinearLayoutManager(this));
        accountRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 3 pixels above and below each group row.
                outRect.set(0, 3, 0, 3);
            }
        });
        // Assigned to the field inside the call so the asynchronous callback can notify it. There
        // is one view type, so every holder is a TypeViewHolder.
        accountRecycler.setAdapter(accountAdapter = new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                return accountList.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                bindTypeHolder((TypeViewHolder) viewHolder, i);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
                TypeViewHolder viewHolder = createTypeHolder(viewGroup,position);
                return viewHolder;
            }

        });
        // Must be set before any grid cell binds, because bindAccount reads it to pick the price.
        // Binding only happens after loadAccounts delivers data.
        phoneNumber = SharedPrefsHelper.getValue("countryCode", "")+" "+SharedPrefsHelper.getValue("userCellphone", "");
        loadAccounts();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        topView.setOnTopViewListener(new TopViewListener(){
            @Override
            public void onRightClick(View view) {
                super.onRightClick(view);
                Intent accountIntent = new Intent(mContext, ShopSearchAccountActivity.class);
                // Search opens with the same len, a title built from the category name, and -1 in
                // the place where a group header passes the group's level.
                accountIntent.putExtra("moreAccountBundle", new MoreAccountBundle(superUserBean.len, StringHandler.format("搜索[%s]",superUserBean.name),-1));
                startActivity(accountIntent);
            }
        });
    }

    /** 构建一个类型持有者 */
    private TypeViewHolder createTypeHolder(ViewGroup viewGroup, int position) {
        return new TypeViewHolder(LayoutInflater.from(ShopAccountDetailActivity.this).inflate(R.layout.item_shop_good_account_display_type, viewGroup, false));
    }

    /** 绑定一个持有者 */
    private void bindTypeHolder(TypeViewHolder typeHolder, int position) {
        // The position indexes accountList directly, matching getItemCount.
        typeHolder.bindType(position, accountList.get(position));
    }

    /** 类型ViewHolder */
    private final class TypeViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView typeRecycler;
        private final View leftLayout;
        private final TextView countText;
        private final TextView moreCountText;
        private final AccountAdapter innerAdapter;

        /**
         * Builds the group row once: the nested grid gets a two-column GridLayoutManager and its
         * own AccountAdapter. bindType refills that adapter on every bind, so a recycled row
         * reuses its inner adapter.
         */
        public TypeViewHolder(View itemView) {
            super(itemView);
            leftLayout = itemView.findViewById(R.id.shop_good_account_display_type_left_layout);
            countText = (TextView) itemView.findViewById(R.id.shop_good_account_display_type_number_textview);
            moreCountText = (TextView) itemView.findViewById(R.id.shop_good_account_display_type_more_number_textview);
            typeRecycler = (RecyclerView) itemView.findViewById(R.id.shop_good_account_display_type_recyclerview);
            typeRecycler.setLayoutManager(new GridLayoutManager(ShopAccountDetailActivity.this.getBaseContext(), 2));
            typeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Odd adapter positions fall in the right column of the two-span grid.
                    // Positions 0 and 1 form the first row and get no top offset.
                    int position = parent.getChildAdapterPosition(view);
                    boolean isRight = position%2!=0;
                    outRect.set((int)(isRight?0.2:0),(int)(position<2?0:0.4),(int)(isRight?0:0.2),0);
                }
            });
            typeRecycler.setAdapter(innerAdapter = new AccountAdapter());
        }

        public void bindType(int position,final MoreSuperUserIdByLenBean bean){
            // The header click captures this bind's bean, so after recycling it opens the list for
            // the group now shown.
            leftLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent accountIntent = new Intent(mContext, ShopMoreAccountActivity.class);
                    // The more-accounts screen gets the category len plus this group's name and
                    // level.
                    accountIntent.putExtra("moreAccountBundle", new MoreAccountBundle(superUserBean.len,bean.name,bean.level));
                    startActivity(accountIntent);
                }
            });
            itemView.setTag(R.id.tag_key,position);
            countText.setText(bean.name);
            moreCountText.setText(getResources().getString(R.string.check_for_more)+">");
            // The "more" label is hidden only when isHaveMore is 0; any other value shows it.
            moreCountText.setVisibility(0==bean.isHaveMore?View.GONE:View.VISIBLE);
            // setAccounts copies references, not objects. The grid cells and accountList therefore
            // share the same UserIdBean instances and their selected flags.
            innerAdapter.setAccounts(bean.data);
        }

    }

    /** 靓号列表适配器 */
    private final class AccountAdapter extends RecyclerView.Adapter {

        /**
         * Refilled by setAccounts; holds the group's own UserIdBean objects rather than copies.
         */
        private final List<UserIdBean> accounts = new ArrayList<UserIdBean>();

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((AccountViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            AccountViewHolder viewHolder = createHolder(viewGroup,position);
            return viewHolder;
        }

        /** 构建一个靓号持有者 */
        private AccountViewHolder createHolder(ViewGroup viewGroup, int position) {
            return new AccountViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_good_account_display, viewGroup, false));
        }

        /** 绑定一个靓号持有者 */
        private void bindHolder(AccountViewHolder viewHolder, int position){
            viewHolder.bindAccount(position,accounts.get(position));
        }

        /**
         * Always clears first. On null or empty input the grid is emptied; either way the grid is
         * told of the change.
         */
        private void setAccounts(List<UserIdBean> accountList){
            accounts.clear();
            if(null != accountList && !accountList.isEmpty()){
                accounts.addAll(accountList);
            }
            notifyDataSetChanged();
        }

    }

    /** 靓号持有者 */
    private final class AccountViewHolder extends RecyclerView.ViewHolder {

        private final TextView numberText;
        private final TextView priceText;

        public AccountViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.shop_good_account_display_number_textview);
            priceText = (TextView) itemView.findViewById(R.id.shop_good_account_display_number_price_textview);
        }

        public void bindAccount(int position, final UserIdBean account) {
            itemView.setTag(R.id.tag_key,position);
            // The background reflects the shared selected flag, which the click handler below
            // updates.
            itemView.setBackgroundResource(account.selected?R.color.chattingShopGoodAccountSelectedColor: R.color.chattingShopGoodAccountItemColor);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the tapped ID, then clears the flag on every other ID in every group,
                    // so at most one ID on the screen stays selected.
                    if(!account.selected){
                        account.selected = true;
                    }
                    for (MoreSuperUserIdByLenBean typeBean : accountList){
                        if(null != typeBean){
                            List<UserIdBean> idList = typeBean.data;
                            if(null != idList){
                                for (UserIdBean idBean : idList){
                                    // The comparison is by reference, so only the tapped object
                                    // itself keeps its flag.
                                    if(null != idBean && account != idBean && account.selected){
                                        idBean.selected = false;
                                    }
                                }
                            }
                        }
                    }
                    // Notifying the outer adapter rebinds each row. Each row's setAccounts then
                    // notifies its own grid, which repaints every cell's background.
                    if(null != accountAdapter){
                        accountAdapter.notifyDataSetChanged();
                    }

                    Intent purchaseIntent = new Intent(getBaseContext(), BuyFromShopActivity.class);
                    // The order carries the localized title string, the ID, its ware id, the fixed
                    // value 6 and both prices.
                    purchaseIntent.putExtra("orderDetailBean", new OrderDetailBean(getResources().getString(R.string.golden_id), account.userId, account.wareId, 6,account.price,account.priceDollar));
                    startActivity(purchaseIntent);
                }
            });
            numberText.setText(account.userId);
            // With "+86" in phoneNumber the price field is used, otherwise priceDollar. The value
            // is rounded to two decimals half up, so 5 becomes "5.00", and passed with the same
            // yuan flag to PriceHandler.formatPrice.
            priceText.setText(PriceHandler.formatPrice(null, phoneNumber.contains("+86"), 10, 13, String.valueOf(new BigDecimal(phoneNumber.contains("+86")?account.price:account.priceDollar).setScale(2, BigDecimal.ROUND_HALF_UP))));
        }
    }
}
