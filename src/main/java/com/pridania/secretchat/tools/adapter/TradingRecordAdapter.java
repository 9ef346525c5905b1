/*
 * Shows payment records as rows, each with a type title, a subject, a trade state, a formatted
 * time and an amount. setRecords replaces the list contents when given a non-null list. getView
 * reuses rows through a TradingRecordViewHolder tag, and the holder formats each record with a
 * shared inflater and a condensed typeface loaded from the assets.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.tools.TradingRecordMonthModel;
import com.pridania.secretchat.framework.helper.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录适配器
 */

public class TradingRecordAdapter extends BaseAdapter{
    private Context context;
    private List<TradingRecordMonthModel> records = new ArrayList<>();
    private LayoutInflater inflater;
    private Typeface typeface;

    public TradingRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "din_conden.TTF");
    }

    public TradingRecordMonthModel getRecord(int position) {
        // The list field is never reassigned and so is never null; a position past the end throws
        // from the list rather than giving null.
        return records == null ? null : records.get(position);
    }

    public void setRecords(List<TradingRecordMonthModel> models) {
        // A null list is ignored, leaving the rows as they were.
        if (models != null) {
            records.clear();
            records.addAll(models);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradingRecordViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, using the inflater made once in the constructor.
            convertView = inflater.inflate(R.layout.item_pay_record, null);
            holder = new TradingRecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TradingRecordViewHolder) convertView.getTag();
        }
        holder.bind(records.get(position), position);
        return convertView;
    }

    public class TradingRecordViewHolder {
        TextView typeView;
        TextView titleView;
        TextView stateView;
        TextView timeView;
        TextView moneyView;

        public TradingRecordViewHolder(View convertView) {
            if (convertView != null) {
                typeView = (TextView) convertView.findViewById(R.id.pay_record_type);
                titleView = (TextView) convertView.findViewById(R.id.pay_record_title);
                stateView = (TextView) convertView.findViewById(R.id.pay_record_state);
                timeView = (TextView) convertView.findViewById(R.id.pay_record_time);
                moneyView = (TextView) convertView.findViewById(R.id.pay_record_money);
            }
        }

        public void bind(TradingRecordMonthModel record, int position) {
            if (record != null) {
                typeView.setText(record.title);
                titleView.setText(record.subject);
                stateView.setText(record.tradingState);
                timeView.setText(TimeUtil.getFormatStringByMillisecond(record.date));
                // The amount shows without its sign: in the dollar_with_number format when
                // moneyType is 1, and in the rmb_with_number format otherwise. The sign shows only
                // through the color set below.
                moneyView.setText(context.getResources().getString((record.moneyType == 1 ? R.string.dollar_with_number : R.string.rmb_with_number), Math.abs(record.money)));
                moneyView.setTypeface(typeface);
                // Positive amounts are yellow, and zero or negative ones are black; e.g. -12.5
                // shows as 12.5 in black, while 12.5 shows as 12.5 in yellow.
                moneyView.setTextColor(context.getResources().getColor(record.money > 0 ? R.color.skin_metalk_yellow : android.R.color.black));
            }
        }
    }
}
