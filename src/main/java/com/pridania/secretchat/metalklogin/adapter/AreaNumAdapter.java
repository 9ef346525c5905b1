/*
 * Backs the area list with its own copy of AreaAndPhone entries and renders each one as a name row
 * plus a number prefixed with "+ ". It stores a holder on each row view, so click handlers can
 * read back the entry bound to that row.
 */
package com.pridania.secretchat.metalklogin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.login.AreaAndPhone;

import java.util.ArrayList;
import java.util.List;

public class AreaNumAdapter extends BaseAdapter{

    /**
     * 地区及区号列表
     */
    List<AreaAndPhone> areas = new ArrayList<AreaAndPhone>();
    private Context context;
    
    public AreaNumAdapter(Context context){
    	this.context = context;
    }
	
	/**
     * 设置地区列表
     * @param areas
     */
    public void setAreas(List<AreaAndPhone> areas) {
        // Copies into the adapter's list, so later changes to the caller's list do not show until
        // setAreas is called again.
        this.areas.clear();
        this.areas.addAll(areas);
        notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay attached to an area across
		// setAreas calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		AreaViewHolder holder = null;
		
		// Recycled rows reuse the holder stored in their tag instead of looking up the text views
		// again.
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_area_text, parent, false);
			holder = new AreaViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (AreaViewHolder)convertView.getTag();
		}
		
		AreaAndPhone area = areas.get(position);
		holder.bind(area);
		
		return convertView;
	}
	
	public class AreaViewHolder{

		/**
         * 地区名称
         */
        private TextView nameView;

		/**
         * 区号
         */
        private TextView numView;
        
        /**
         * Public so a click listener can get the entry shown by this row through the view tag;
         * bind replaces it each time.
         */
        public AreaAndPhone area;
        
        public AreaViewHolder(View view){
        	
        	nameView = (TextView) view.findViewById(R.id.area_item_name);
        	numView = (TextView) view.findViewById(R.id.area_item_num);
        }
        
        public void bind(AreaAndPhone area){
        	this.area = area;
        	nameView.setText(area.getArea());
        	numView.setText("+ " + area.getNum());
        }
	}

}
