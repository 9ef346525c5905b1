/*
 * Lists bills that the user can tick one by one or all at once. It keeps the ticked ones in
 * checkedBills, separate from the displayed list. Each change to the selection sends the
 * OnCheckedStateListener the number of ticked bills and the sum of their amounts. Callers read the
 * selection back through getCheckedBills.
 */
package com.pridania.secretchat.tools.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.tools.InvoiceApplyModel.BillApplyModel;
import com.pridania.secretchat.framework.helper.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MetalkBillListAdapter extends BaseAdapter {
	private List<BillApplyModel> bills = new ArrayList<BillApplyModel>();
	/**
	 * Membership tests rely on BillApplyModel's equals through contains and remove.
	 * getCheckedBills hands out this same list, not a copy.
	 */
	private ArrayList<BillApplyModel> checkedBills = new ArrayList<BillApplyModel>();
	private Typeface dinTypeface;
	private OnCheckedStateListener checkedListener;
	private Context context;
	
	public MetalkBillListAdapter(Context context) {
		super();
		this.context = context;
		// The font is loaded once here and reused for every amount text.
		dinTypeface = Typeface.createFromAsset(context.getAssets(),"din_conden.TTF");
	}
	
	private void toggleChecked(BillApplyModel bill) {
		if (checkedBills.contains(bill)) {
			checkedBills.remove(bill);
		}else {
			checkedBills.add(bill);
		}
		
		if (checkedListener != null) {
			checkedListener.onCheckedStateChanged(checkedBills.size(),calculateTotal());
		}
	}
	
	/**
	 * Adds up the amounts of the ticked bills and skips null entries. Bills of 12.5 and 7.5 give
	 * 20.0.
	 */
	private double calculateTotal() {
		double amount = 0d;
		for (BillApplyModel bill : checkedBills) {
			if (bill != null) {
				amount += bill.amount;
			}
			
		}
		return amount;
	}
	
	public ArrayList<BillApplyModel> getCheckedBills() {
		return checkedBills;
	}
	
	/**
	 * A null argument leaves the current listener in place.
	 */
	public void setCheckedStateListener(OnCheckedStateListener listener) {
		if (listener != null) {
			checkedListener = listener;
		}
	}
	
	public void setBills(List<BillApplyModel> billsList) {
		bills.clear();
		bills.addAll(billsList);
		notifyDataSetChanged();
	}
	
	/**
	 * True ticks every bill currently shown, and false clears the selection. The listener is told
	 * either way.
	 */
	public void selectAll(boolean select) {
		if (checkedBills != null&&bills != null) {
			if (select) {
				checkedBills.clear();
				checkedBills.addAll(bills);
			}else {
				checkedBills.clear();
			}
			notifyDataSetChanged();
		}
		
		
		if (checkedListener != null) {
			checkedListener.onCheckedStateChanged(checkedBills == null?0:checkedBills.size(),calculateTotal());
		}
		
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.item_bill_list_layout, null);
			holder = new BillHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (BillHolder)convertView.getTag();
		}
		holder.bind(bills.get(position));
		return convertView;
	}
	
	class BillHolder {
		CheckBox checkBox;
		TextView typeText;
		TextView contentText;
		TextView dateText;
		TextView stateText;
		TextView amountText;
		
		View itemView;
		
		public BillHolder(View view) {
			if (view != null) {
				checkBox = (CheckBox) view.findViewById(R.id.item_bill_check);
				typeText = (TextView) view.findViewById(R.id.item_bill_type);
				contentText = (TextView) view.findViewById(R.id.item_bill_content);
				dateText = (TextView) view.findViewById(R.id.item_bill_createDate);
				stateText = (TextView) view.findViewById(R.id.item_bill_state);
				amountText = (TextView) view.findViewById(R.id.item_bill_amount);
				itemView = view;
			}
		}
		
		public void bind(final BillApplyModel model) {
			if (model != null) {
				checkBox.setChecked(checkedBills.contains(model));
				typeText.setText(model.type);
				contentText.setText(model.content);
				dateText.setText(TimeUtil.getFormatStringByMillisecond(model.createDate));
				stateText.setText(model.getStateStaus());
				// The amount is written with Double.toString, so 20 shows as "20.0" inside the
				// rmb_with_number string.
				amountText.setText(context.getResources().getString(R.string.rmb_with_number,Double.toString(model.amount)));
				amountText.setTypeface(dinTypeface);
				
				itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// A tap toggles the bill and then syncs the checkbox with the list, so the
						// list is the only source of the checked state.
						toggleChecked(model);
						checkBox.setChecked(checkedBills.contains(model));
					}
				});
			}
			
		}
		
	}

	public static interface OnCheckedStateListener {
		public void onCheckedStateChanged(int checkedCount, double amount);
	}
}
