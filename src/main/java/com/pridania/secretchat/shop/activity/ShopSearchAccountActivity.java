/*
 * Lets the user search for one account number by its digits, shows the match with its price, and
 * opens a purchase screen when that row is tapped. initData reads the MoreAccountBundle from the
 * launching intent, initView builds the widgets from it (title and input length), and
 * initWidgetActions wires the keyboard and the search box. A submitted search goes to
 * ShopService.searchSuperUserId, and a successful reply replaces accountList with at most one
 * result and refreshes the adapter. Focusing the search box again empties the list, so only the
 * latest search result is ever shown.
 */
package com.pridania.secretchat.shop.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.shop.bean.UserIdBean;
import com.pridania.secretchat.beans.shop.mask.MoreAccountBundle;
import com.pridania.secretchat.beans.shop.mask.OrderDetailBean;
import com.pridania.secretchat.beans.shop.resp.SearchSuperUserIdRespBean;
import com.pridania.secretchat.chat.view.KeyboardChangedLayout;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.utils.PriceHandler;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.ShopService;
import com.pridania.secretchat.im.keyboard.KeyboardHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class ShopSearchAccountActivity extends MeTalkScreenLockActivity {

    private KeyboardChangedLayout keyboardChangedLayout;
    private TopView topView;
    private MetalkSearchView metalkSearchView;
    private EditText searchEditText;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Backing list of the adapter, read through getItemCount and onBindViewHolder; it is final and
     * changed only in place, so each clear or add is followed by notifyDataSetChanged to keep the
     * RecyclerView in step.
     */
    private final List<UserIdBean> accountList = new ArrayList<>();
    private MoreAccountBundle moreAccountBundle;
    /**
     * Built once in initView as "<countryCode> <userCellphone>" from stored preferences; the view
     * holder looks for "+86" in it to pick the yuan price over the dollar price, and with nothing
     * stored it is just " ", which selects dollars.
     */
    private String countryCodeAndPhone;

    @Override
    protected void initData() {
        super.initData();
        // initView reads name and len from this bundle without a null check, so the launching
        // intent must carry the "moreAccountBundle" extra and it must be set before initView runs.
        moreAccountBundle = (MoreAccountBundle) getIntent().getSerializableExtra("moreAccountBundle");
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        keyboardChangedLayout.addOnKeyboardResizeListener(new KeyboardChangedLayout.OnKeyboardResizeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }

            @Override
            public void onKeyboardHidden() {
                metalkSearchView.clearSearch();
            }
        });
        // Gaining focus wipes any shown result; the isEmpty check skips a needless refresh when
        // nothing is listed.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!accountList.isEmpty()) {
                        accountList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED has the same value as IME_NULL, the id passed when Enter
                // is pressed on a hardware keyboard, so both that key and the soft keyboard's
                // search key start a search.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                    case EditorInfo.IME_ACTION_SEARCH:
                        String keyword = searchEditText.getText().toString().trim();
                        metalkSearchView.clearSearch();
                        // A blank keyword, after trim, falls through to return false, so the
                        // editor keeps its default handling and the keyboard stays open; true is
                        // returned only when a search was actually sent.
                        if (!TextUtils.isEmpty(keyword)) {
                            searchAccount(keyword);
                            KeyboardHelper.hideKeyboard(v);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows the progress dialog and closes it in both onCompleted and onError, so it comes down
     * whether or not the request succeeds; an error closes it without any message.
     */
    private void searchAccount(final String keyword) {
        showDialog();
        ShopService.searchSuperUserId(keyword, new Observer<SearchSuperUserIdRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(SearchSuperUserIdRespBean data) {
                if (data != null) {
                    // Code 200 is success: the list is cleared first, so a reply with null data
                    // leaves it empty and removes an earlier result; any other code shows the
                    // ErrorCodeUtil text and keeps the current list.
                    if (200 == data.code) {
                        accountList.clear();
                        if (null != data.data) {
                            accountList.add(data.data);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(data.code, data.msg, mContext), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null reply object is treated as a connection failure.
                    toast(R.string.conect_fail);
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_search_account);
        keyboardChangedLayout = (KeyboardChangedLayout) findViewById(R.id.shop_search_account_keyboardchangedlayout);
        topView = (TopView) findViewById(R.id.shop_search_account_topview);
        metalkSearchView = (MetalkSearchView) findViewById(R.id.shop_search_account_metalksearchview);
        searchEditText = metalkSearchView.getEditText();
        recyclerView = (RecyclerView) findViewById(R.id.shop_search_account_recyclerview);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(moreAccountBundle.name);
        searchEditText.setMaxLines(1);
        // A number input type brings up a digit keyboard, and the search IME action labels its
        // action key as search and sends IME_ACTION_SEARCH.
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setHint(getResources().getString(R.string.golden_id));
        // A length of zero or less means no limit; with len 6, for example, a seventh digit is
        // rejected by the filter.
        if (moreAccountBundle.len > 0) {
            searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(moreAccountBundle.len)});
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a one-pixel bottom offset, leaving a thin gap between rows that
                // acts as a divider.
                outRect.set(0, 0, 0, 1);
            }
        });
        // The adapter is stored in the field inside this assignment so the search and focus
        // callbacks can notify it; they null-check it in case they run before this line.
        recyclerView.setAdapter(adapter = new RecyclerView.Adapter<ShopAccountViewHolder>() {
            @Override
            public ShopAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ShopAccountViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.item_shop_account_multiple, parent, false));
            }

            @Override
            public void onBindViewHolder(ShopAccountViewHolder holder, int position) {
                holder.bind(position, accountList.get(position));
            }

            @Override
            public int getItemCount() {
                return accountList.size();
            }
        });
        countryCodeAndPhone = SharedPrefsHelper.getValue("countryCode", "") + " " + SharedPrefsHelper.getValue("userCellphone", "");
    }

    private final class ShopAccountViewHolder extends RecyclerView.ViewHolder {

        private final TextView userIdView;
        private final TextView priceView;

        public ShopAccountViewHolder(View itemView) {
            super(itemView);
            userIdView = (TextView) itemView.findViewById(R.id.shop_account_multiple_number_textview);
            priceView = (TextView) itemView.findViewById(R.id.shop_account_multiple_price_textview);
        }

        public void bind(int position, final UserIdBean bean) {
            // Stores the row position under R.id.tag_key; nothing in this class reads it back.
            itemView.setTag(R.id.tag_key, position);
            // Rows whose bean is marked selected get the highlighted background, all others the
            // normal item color.
            itemView.setBackgroundResource(bean.selected ? R.color.chattingShopGoodAccountSelectedColor : R.color.chattingShopGoodAccountItemColor);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BuyFromShopActivity.class);
                    // The order carries the golden-id label, the account number, its ware id, the
                    // literal 6 and both prices, and BuyFromShopActivity reads it from the
                    // "orderDetailBean" extra.
                    intent.putExtra("orderDetailBean", new OrderDetailBean(getResources().getString(R.string.golden_id), bean.userId, bean.wareId, 6, bean.price, bean.priceDollar));
                    startActivity(intent);
                }
            });
            userIdView.setText(bean.userId);
            // With "+86" in the stored country code the yuan price is shown, otherwise the dollar
            // price; the value is rounded half-up to two decimals before formatting, so 9.5
            // becomes "9.50", and the same "+86" test is passed to formatPrice along with 10 and
            // 13.
            priceView.setText(PriceHandler.formatPrice(null, countryCodeAndPhone.contains("+86"), 10, 13, String.valueOf(new BigDecimal(countryCodeAndPhone.contains("+86") ? bean.price : bean.priceDollar).setScale(2, BigDecimal.ROUND_HALF_UP))));
        }
    }
}
