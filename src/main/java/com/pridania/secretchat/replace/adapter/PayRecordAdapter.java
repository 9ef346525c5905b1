package com.pridania.secretchat.replace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.replace.bean.PayRecordModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The trading records of the wallet: one row each, with its state, time and amount.
 */
public class PayRecordAdapter extends BaseAdapter {

	private final Context context;
	private final List<PayRecordModel> records = new ArrayList<PayRecordModel>();

	public PayRecordAdapter(Context context) {
		this.context = context;
	}

	/** Shows these records in place of the ones before. */
	public void setData(List<PayRecordModel> list) {
		records.clear();
		if (list != null) {
			records.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public PayRecordModel getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_record, parent, false);
		}
		PayRecordModel record = records.get(position);
		((TextView) convertView.findViewById(R.id.pay_record_title)).setText(
				record.getTransactionId() == null ? "" : record.getTransactionId());
		((TextView) convertView.findViewById(R.id.pay_record_state)).setText(
				record.getTradingState() == null ? "" : record.getTradingState());
		((TextView) convertView.findViewById(R.id.pay_record_time)).setText(
				new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(record.getDate())));
		((TextView) convertView.findViewById(R.id.pay_record_money)).setText(
				String.format(Locale.US, "%.2f", record.getMoney()));
		return convertView;
	}
}
