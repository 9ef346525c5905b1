/*
 * Lists the user's purchase records page by page. loadBuyRecords asks ShopService.getBuy for the
 * records that follow a cursor and appends what comes back; the cursor is the payTime of the last
 * record already loaded, or 0 when none are. The first page loads from initView, and each pull-up
 * loads the next one. Rows are recycled ListView views with a BuyRecordViewHolder in their tag,
 * and tapping a row opens the detail screen with that record.
 */
package com.pridania.secretchat.shop.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.shop.bean.BuyBean;
import com.pridania.secretchat.beans.shop.resp.BuyRespBean;
import com.pridania.secretchat.common.holder.BaseItemHolder;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.ShopService;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/** 交易记录 */
public class ShopBuyRecordActivity extends MeTalkScreenLockActivity{

    private TopView topView;
    private PullToRefreshLayout refreshLayout;
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * Only ever appended to. Its last element's payTime is the paging cursor, so records stay in
     * the order the server returned them.
     */
    private final List<BuyBean> buyList = new ArrayList<BuyBean>();
    /**
     * The country code, a space and the cellphone number from shared preferences; "+86" inside it
     * picks the ¥ sign.
     */
    private String phoneNumber;

    /** 加载购买信息 */
    private void loadBuyRecords(){
        showDialog();
        // On the first call the list is empty, so 0 is sent. Once a page ends with a record whose
        // payTime is T, the next pull-up sends T.
        ShopService.getBuy(buyList.isEmpty()?0:buyList.get(buyList.size()-1).payTime, new Observer<BuyRespBean>() {
            @Override
            public void onCompleted() {
                dismissDialog();
                // RxJava calls either onCompleted or onError, so both paths close the dialog and
                // end the pull-up state, passing 0 on completion and 1 on error.
                refreshLayout.loadMoreFinish(0);
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                refreshLayout.loadMoreFinish(1);
            }

            @Override
            public void onNext(BuyRespBean buyRespBean) {
                if(null != buyRespBean){
                    if(buyRespBean.isSuccessful()){
                        // A successful response with null data leaves the list unchanged but still
                        // notifies the adapter. A failed response shows the ErrorCodeUtil message,
                        // and a null one shows the connection-failure string.
                        if(buyRespBean.data != null) {
                            buyList.addAll(buyRespBean.data);
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else{
                        Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(buyRespBean.code, buyRespBean.msg, mContext), Toast.LENGTH_SHORT).show();
                    }
                } else{
                    toast(R.string.conect_fail);
                }
            }
        });
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_shop_buy_record);
        topView = (TopView) findViewById(R.id.shop_buy_record_topview);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.shop_buy_record_pulltorefreshlayout);
        listView = (ListView) findViewById(R.id.shop_buy_record_listview);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.purchase_record));
        // Paging only runs by pulling up; the pull-down handler below is empty.
        refreshLayout.setPullDownEnable(false);
        refreshLayout.setPullUpEnable(true);
        listView.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return buyList.size();
            }

            @Override
            public Object getItem(int position) {
                return buyList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BaseItemHolder holder;
                // A new view is inflated only when there is none to reuse. The holder goes in its
                // tag so later calls skip the findViewById lookups.
                if(null == convertView){
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_buy_record, parent, false);
                    holder = new BuyRecordViewHolder(convertView);
                    convertView.setTag(holder);
                } else{
                    holder = (BaseItemHolder) convertView.getTag();
                }
                // Each call rebinds the holder, replacing the click listener with one for the
                // current record.
                holder.bind(position,buyList.get(position));
                return convertView;
            }

        });
        phoneNumber = SharedPrefsHelper.getValue("countryCode", "")+" "+SharedPrefsHelper.getValue("userCellphone", "");
        // Runs with an empty list, so the first request sends cursor 0.
        loadBuyRecords();
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        refreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {//下拉
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {//上拉
               loadBuyRecords();
            }
        });
    }

    /** 购买记录ViewHolder */
    private final class BuyRecordViewHolder extends BaseItemHolder{

        private final TextView typeText;
        private final TextView nameText;
        private final TextView timeText;
        private final TextView statusText;
        private final TextView priceText;
        private final TextView priceTypeText;

        private BuyRecordViewHolder(View convertView) {
            super(convertView);
            typeText = (TextView) convertView.findViewById(R.id.shop_buy_record_skin_type_textview);
            nameText = (TextView) convertView.findViewById(R.id.shop_buy_record_skin_name_textview);
            timeText = (TextView) convertView.findViewById(R.id.shop_buy_record_time_textview);
            statusText = (TextView) convertView.findViewById(R.id.shop_buy_record_status_textview);
            priceText = (TextView) convertView.findViewById(R.id.shop_buy_record_price_textview);
            priceTypeText = (TextView) convertView.findViewById(R.id.shop_buy_record_price_textview_type);
            // The price font is loaded from the app's assets for every holder built.
            priceText.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "din_conden.TTF"));
        }

        @Override
        public <T extends BaseBean> void bind(int position, T data) {
            // The cast holds because getView only passes elements of buyList.
            final BuyBean buyBean = (BuyBean)data;
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), ShopBuyRecordDetailActivity.class);
                    // The detail screen reads this record from the "buyBean" extra.
                    intent.putExtra("buyBean", buyBean);
                    startActivity(intent);
                }
            });
            typeText.setText(buyBean.className);
            nameText.setText(buyBean.wareName);
            // payTime is passed to DateUtil as a string.
            timeText.setText(DateUtil.getMessageShowTime(String.valueOf(buyBean.payTime)));
            statusText.setText(getResources().getString(R.string.purchased));
            // The figure shown is the price rounded to two decimals, half up, so 5 becomes "5.00".
            priceText.setText(String.valueOf(new BigDecimal(phoneNumber.contains("+86")?buyBean.price:buyBean.price).setScale(2, BigDecimal.ROUND_HALF_UP)));
            priceTypeText.setText(phoneNumber.contains("+86")?"\u00A5":"$");
        }
    }

}
