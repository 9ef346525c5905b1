/*
 * Shows complaint reasons as a checkable list and tracks which ones the user ticked. Tapping a row
 * toggles that reason in selectedReasons and flips its check mark, except on the last row, which
 * goes to the setonQitaListener and is never selected. getSelectedIds joins the ticked ids with
 * commas, in the order they were ticked.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.login.GetComplainTypeModel.CompainType;

import java.util.ArrayList;
import java.util.List;

public class MetalkJubaoReasonAdapter extends BaseAdapter{

	List<CompainType> reasons = new ArrayList<CompainType>();
	
	/**
	 * Ticked reasons in tick order; contains and remove rely on CompainType equality, and
	 * setReasons does not clear this list.
	 */
	List<CompainType> selectedReasons = new ArrayList<CompainType>();
	
	Context context;
	
	private setonQitaListener otherListener;
	
	public MetalkJubaoReasonAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Example: ticking ids 3 then 7 gives "3,7"; with nothing ticked the result is an empty
	 * string.
	 */
	public String getSelectedIds(){
		String ids = "";
		for(int i = 0; i < selectedReasons.size(); i++){
			if(i == (selectedReasons.size()-1)){
				ids += selectedReasons.get(i)._id;
			}else{
				ids = ids + selectedReasons.get(i)._id + ",";
			}
		}
		
		return ids;
	}
	
	public void setOtherListener(setonQitaListener listener){
		this.otherListener = listener;
	}
	
	public void setReasons(List<CompainType> list){
		reasons.clear();
		reasons.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return reasons.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReasonHolder holder;
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_jubao_reason, parent, false);
			holder = new ReasonHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ReasonHolder)convertView.getTag();
		}
		holder.bind(reasons.get(position), position);
		return convertView;
	}
	
	public class ReasonHolder{
		TextView nameText;
		ImageView checkView;
		RelativeLayout itemLayout;
		
		public ReasonHolder(View v){
			nameText = (TextView)v.findViewById(R.id.textview);
			checkView = (ImageView)v.findViewById(R.id.duihao);
			itemLayout = (RelativeLayout)v.findViewById(R.id.layout);
		}
		
		public void bind(final CompainType reason, final int position){
			nameText.setText(reason.name);
			// The check mark is reset from selectedReasons on every bind because recycled rows
			// keep the previous row's state.
			if(selectedReasons.contains(reason)){
				checkView.setVisibility(View.VISIBLE);
			}else{
				checkView.setVisibility(View.GONE);
			}
			itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The last position is the "other" option: it only notifies the listener and
					// is never added to the selection.
					if(position == reasons.size()-1){//“其他”的选项
						if(otherListener != null){
							otherListener.onOtherClick();
						}
					}else{
						//其他的
						if(selectedReasons.contains(reason)){
							// Only this row's view is updated, without a full list refresh.
							checkView.setVisibility(View.GONE);
							selectedReasons.remove(reason);
						}else{
							checkView.setVisibility(View.VISIBLE);
							selectedReasons.add(reason);
						}
					}
					
				}
			});
		}
	}
	
	public interface setonQitaListener{
		void onOtherClick();
	}

}
