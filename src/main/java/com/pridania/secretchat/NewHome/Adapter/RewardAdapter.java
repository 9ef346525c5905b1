/*
 * Shows MineRewardItemBean entries in a RecyclerView built from item_reward_layout. Each row
 * combines a NewHomeView for media with the price, date and submission counts. The list is held by
 * reference from the constructor, and getLastCreateTime reads its final entry. Taps on any row go
 * to an OnclickRewardListener set through setRewardListener.
 */
package com.pridania.secretchat.NewHome.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridania.secretchat.NewHome.listener.OnclickRewardListener;
import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.newhome.MineRewardItemBean;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.framework.helper.DateUtil;

import java.util.List;

/**
 * 我的赏金列表显示adapter
 */
public class RewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<MineRewardItemBean> rewardItems;
    Context context;
    private OnclickRewardListener rewardListener;

    /**
     * 构造函数
     */
    public RewardAdapter(Context context, List<MineRewardItemBean> rewardItems) {
        this.rewardItems = rewardItems;
        this.context = context;
    }

    /**
     * @return 返回最后一项的时间戳，列表为空时返回空串
     */
    public String getLastCreateTime() {
        // For example, with three items whose last createTimeStamp is 1500, this returns "1500"; a
        // null or empty list gives "".
        return rewardItems != null && rewardItems.size() > 0 ? (rewardItems.get(rewardItems.size() - 1).createTimeStamp + "") : "";
    }

    /**
     * 点击监听器
     *
     * @param rewardListener 监听器
     */
    public void setRewardListener(OnclickRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public int getItemCount() {
        return rewardItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RewardViewHolder subH = (RewardViewHolder) holder;
        final MineRewardItemBean m = rewardItems.get(position);
        subH.bind(m, position);
        // The click listener is replaced on every bind and captures this position's item; the
        // listener field is checked at tap time, so it may be set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RewardAdapter.this.rewardListener != null) {
                    RewardAdapter.this.rewardListener.onRewardClick(m);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored; the superclass delegates to the full bind above.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.item_reward_layout, parent, false);
        return new RewardViewHolder(mView);
    }

    final class RewardViewHolder extends RecyclerView.ViewHolder {

        private final NewHomeView mediaView;
        TextView priceView;
        TextView dateView;
        TextView submitAllView;
        TextView submitNewView;

        public RewardViewHolder(View itemView) {
            super(itemView);
            mediaView = itemView.findViewById(R.id.newhome);
            priceView = itemView.findViewById(R.id.tv_price);
            dateView = itemView.findViewById(R.id.tv_date);
            submitAllView = itemView.findViewById(R.id.tv_submitall);
            submitNewView = itemView.findViewById(R.id.tv_submitnew);

        }

        public void bind(MineRewardItemBean m, int pos) {
            // A null item leaves the row's previous contents in place.
            if (m != null) {
                mediaView.setData(m);
                String moneyAll = m.moneyAll + "";
                String createTimeStamp = m.createTimeStamp + "";
                Spannable monerSpan = DynamicItemBinder.buildPriceSpan("2", moneyAll, 15);
                priceView.setText(monerSpan);
                dateView.setText(DateUtil.getFormatTimeEventTimeHaveTodat(createTimeStamp));
                // submitAll is parsed as a double. Zero or less shows nothing; otherwise the view
                // shows the raw string plus peopel_join, so "3" gives 3 followed by that text.
                // Non-numeric text throws NumberFormatException and null throws
                // NullPointerException.
                String submitAll = Double.parseDouble(m.submitAll) <= 0 ? "" : (m.submitAll + context.getResources().getString(R.string.peopel_join));
                submitAllView.setText(submitAll);
                // submitNew follows the same rule with new_scheme, so "0" blanks the view and "2"
                // shows 2 followed by that text.
                String submitNew = Double.parseDouble(m.submitNew) <= 0 ? "" : (m.submitNew + context.getResources().getString(R.string.new_scheme));
                submitNewView.setText(submitNew);
            }
        }

    }


}
