/*
 * Shows one month's trading totals from a MoneyModel passed in the arguments: a month label built
 * from timeStart, plus income and spending in both yuan and dollars. newInstance puts the model
 * into the arguments, and initView reads it back and fills the text views, using a condensed font
 * from assets for the four amounts.
 */
package com.pridania.secretchat.tools.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseFragment;
import com.pridania.secretchat.beans.tools.TradingRecordModel;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.ui.util.DateUtil;

public class TradingRecordFragment extends MeTalkBaseFragment {

	/**
	 * Use this factory rather than the plain constructor: initView calls
	 * getArguments().get("model") without checking for a null bundle.
	 */
	public static TradingRecordFragment newInstance(TradingRecordModel.MoneyModel moneyModel) {
		
		TradingRecordFragment fragment = new TradingRecordFragment();
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("model", moneyModel);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.metalk_payrecord_fragment_view, container, false);
	}

	@Override
	protected void initView(View view) {
		TextView tv_data = (TextView) view.findViewById(R.id.tv_data);
		//收入
		TextView tv_shouru_rmb = (TextView) view.findViewById(R.id.tv_shouru_rmb);
		//支出
		TextView tv_zhichu_rmb = (TextView) view.findViewById(R.id.tv_zhichu_rmb);
		TextView tv_shouru_dol = (TextView) view.findViewById(R.id.tv_shouru_dol);
		//支出
		TextView tv_zhichu_dol = (TextView) view.findViewById(R.id.tv_zhichu_dol);
		
		
		// The font is loaded from assets each time the view is built and set on the four amount
		// views only, not on the date.
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(),"din_conden.TTF");
		tv_shouru_rmb.setTypeface(tf);
		tv_zhichu_rmb.setTypeface(tf);
		tv_zhichu_dol.setTypeface(tf);
		tv_shouru_dol.setTypeface(tf);

		TradingRecordModel.MoneyModel model = (TradingRecordModel.MoneyModel) getArguments().get("model");
		// With no model the views keep whatever text the layout gives them.
		if( null != model  ){
			tv_data.setText(DateUtil.formatYearMonth(model.timeStart));
			// Math.abs drops the sign, so an expense stored as -250 is formatted from 250 and
			// placed into the rmb_with_number string, the same way as income.
			tv_shouru_rmb.setText(getString(R.string.rmb_with_number,DynamicItemBinder.formatNumber(Math.abs(model.rmbIn))));
			tv_zhichu_rmb.setText(getString(R.string.rmb_with_number,DynamicItemBinder.formatNumber(Math.abs(model.rmbOut))));
			tv_shouru_dol.setText(getString(R.string.dollar_with_number,DynamicItemBinder.formatNumber(Math.abs(model.dollarIn))));
			tv_zhichu_dol.setText(getString(R.string.dollar_with_number,DynamicItemBinder.formatNumber(Math.abs(model.dollarOut))));
			
		}
		
	}

	@Override
	protected void initWidgetActions() {
		
	}

	
}
