/*
 * Shows SchemeItemBean entries in a RecyclerView built from item_scheme_layout. Each row is a
 * NewHomeView for media plus optional content text and a formatted date. The constructor's list is
 * kept by reference, and getLastCreateTime reads its last entry. Row taps reach an
 * OnclickSchemeListener set through setSchemeListener.
 */
package com.pridania.secretchat.NewHome.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridania.secretchat.NewHome.listener.OnclickSchemeListener;
import com.pridania.secretchat.NewHome.view.NewHomeView;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.newhome.SchemeItemBean;
import com.pridania.secretchat.framework.helper.DateUtil;

import java.util.List;

/**
 * 方案列表显示adapter
 */
public class SchemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<SchemeItemBean> schemeItems;
    Context context;
    private OnclickSchemeListener schemeListener;

    /**
     * 构造函数
     */
    public SchemeAdapter(Context context, List<SchemeItemBean> schemeItems) {
        this.schemeItems = schemeItems;
        this.context = context;
    }

    /**
     * @return 返回最后一项的时间戳，列表为空时返回空串
     */
    public String getLastCreateTime() {
        // Concatenation turns the last entry's createTimeStamp into text; a null or empty list
        // returns "" without touching the items.
        return schemeItems != null && schemeItems.size() > 0 ? (schemeItems.get(schemeItems.size() - 1).createTimeStamp + "") : "";
    }

    /**
     * 点击监听器
     *
     * @param schemeListener 监听器
     */
    public void setSchemeListener(OnclickSchemeListener schemeListener) {
        this.schemeListener = schemeListener;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; only getLastCreateTime tolerates null.
        return schemeItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Position doubles as view type, so holders are not shared between positions.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SchemeViewHolder subH = (SchemeViewHolder) holder;
        final SchemeItemBean m = schemeItems.get(position);
        subH.bind(m, position);
        // On each bind, a new listener that captures this item replaces the old one; the
        // schemeListener field is read at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SchemeAdapter.this.schemeListener != null) {
                    SchemeAdapter.this.schemeListener.onSchemeClick(m);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are not inspected; the superclass routes to the two-argument bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.item_scheme_layout, parent, false);
        return new SchemeViewHolder(mView);
    }

    final class SchemeViewHolder extends RecyclerView.ViewHolder {

        private final NewHomeView mediaView;
        private TextView contentView;
        private TextView dateView;

        public SchemeViewHolder(View itemView) {
            super(itemView);
            mediaView = itemView.findViewById(R.id.item_scheme_mediaview);
            contentView = itemView.findViewById(R.id.item_scheme_content);
            dateView = itemView.findViewById(R.id.item_scheme_date);
        }

        public void bind(SchemeItemBean m, int pos) {
            // A null item skips binding and leaves the row's earlier contents.
            if (m != null) {
                mediaView.setData(m);
                // Empty or null content hides the text view; non-empty content makes it visible
                // again, which matters when a holder is rebound.
                if (TextUtils.isEmpty(m.content)) {
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(m.content);
                }
                // The timestamp is concatenated into a string because the date formatter is given
                // text here.
                String createTimeStamp = m.createTimeStamp + "";
                dateView.setText(DateUtil.getFormatTimeEventTimeHaveTodat(createTimeStamp));
            }
        }

    }


}
