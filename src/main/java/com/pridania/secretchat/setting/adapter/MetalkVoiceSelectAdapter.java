/*
 * Single-choice list of VoiceItemModel. Each label comes from the app language read once in the
 * constructor, and a check mark shows on every item whose isSelect is true. Tapping an unselected
 * row clears the flag on all items, sets it on the tapped item, tells the listener and redraws.
 * Tapping the selected row only redraws. The selection lives in the model objects themselves, and
 * setItems copies their references, so the caller's items see the flags change.
 */
package com.pridania.secretchat.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.setting.VoiceItemModel;
import com.pridania.secretchat.framework.helper.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class MetalkVoiceSelectAdapter extends BaseAdapter {

	private List<VoiceItemModel> items = new ArrayList<>();
    private Context context;

    public MetalkVoiceSelectAdapter(Context context){
    	this.context = context;
		// The inflater and language are fixed at construction. A later change of app language is
		// not picked up by this adapter.
		this.inflater = LayoutInflater.from(context);
		language = LanguageUtil.getParamsLanguage(context);
	}

    private LayoutInflater inflater;
    
	public interface SelectListener{
		public void onItemSelected(VoiceItemModel item);
	}
	
	private SelectListener listener;
	
	String language;
	
	public void setListener(SelectListener listener){
		this.listener = listener;
	}
	
	public void setItems(List<VoiceItemModel> list){
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

        VoiceItemViewHolder holder = null;

        if(view == null){
            view = inflater.inflate(R.layout.metalk_voice_select_adapter, viewGroup, false);
            holder = new VoiceItemViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (VoiceItemViewHolder) view.getTag();
        }

        holder.bind(items.get(i), i);

        return view;
	}

	public class VoiceItemViewHolder
	{
		private TextView textView;
		public TextView checkView;
		
		/**
		 * Despite the name, this is the item currently bound to the row. bind updates it, so the
		 * click listener set once in the constructor always acts on the row's current item.
		 */
		public VoiceItemModel selectedItem;
		
		public VoiceItemViewHolder(View view)
		{
			textView = (TextView) view.findViewById(R.id.area_item_text);
			checkView = (TextView) view.findViewById(R.id.area_duihao);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    // This relies on bind having run first; getView always binds before returning
				    // the view, so any tapped row has selectedItem set.
				    if (!selectedItem.isSelect())
				    {
				        for(int i = 0; i<items.size(); i++){
				            items.get(i).setSelect(false);
				        }
				        selectedItem.setSelect(true);
				        if(listener!=null){
		                	listener.onItemSelected(selectedItem);
		                }
				    }
				    // The list redraws on every tap so each row's check mark follows the new
				    // flags.
				    notifyDataSetChanged();
				}
			});
			
		}
		
		public void bind(VoiceItemModel item, int position){
			selectedItem = item;

			// The language code picks the name field: zh uses getName, and in, ja, ko, ms, th and
			// vi use their own getters. Any other code, such as fr, falls back to getName_en.
			String name = "zh".equals(language) ? item.getName() : "in".equals(language) ? item.getName_id() : "ja".equals(language) ?
					item.getName_ja() : "ko".equals(language) ? item.getName_ko() : "ms".equals(language) ? item.getName_ms() :
					"th".equals(language) ? item.getName_th() : "vi".equals(language) ? item.getName_vi() : item.getName_en();
			textView.setText(name);
			
			// Both branches set visibility because rows are recycled and may still show an earlier
			// item's check mark.
			if (item.isSelect())
			{
                checkView.setVisibility(View.VISIBLE);
			}else {

                checkView.setVisibility(View.GONE);
            }
		}
	}
}
