/*
 * Lists ToolModel entries as rows that each show an icon and a name. setTools copies the entries
 * into the adapter's own list and refreshes the view. On each bind, a row's holder passes the
 * model's resId and strId to ResourceUtil to get drawable and string ids, then loads the name text
 * from the Context's resources.
 */
package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.service.model.ToolModel;

import java.util.ArrayList;
import java.util.List;

public class ToolAdapter extends BaseAdapter {

	
	private List<ToolModel> tools = new ArrayList<>();
	
	private Context context;
	private LayoutInflater inflater;
	private ResourceUtil resourceUtil;
	
	
	public ToolAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.resourceUtil = ResourceUtil.getInstance(this.context);
	}
	
	
	
	public void setTools(List<ToolModel> tools){
		// Clearing and refilling the adapter's own list keeps later changes to the caller's list
		// out of the adapter; a null argument makes addAll throw.
		this.tools.clear();
		this.tools.addAll(tools);
		notifyDataSetChanged();
	}
	
	//BaseAdapter Start--------------------------------------------------------
	
	@Override
	public int getCount() {
		return tools.size();
	}

	@Override
	public Object getItem(int position) {
		return tools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolViewHolder holder = null;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false lets the list attach the row
			// itself while the layout params still come from the parent.
			convertView = inflater.inflate(R.layout.item_tool, parent, false);
			holder = new ToolViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ToolViewHolder) convertView.getTag();
		}
		holder.bind(tools.get(position));
		return convertView;
	}
	
	//BaseAdapter End----------------------------------------------------------
	
	//ViewHolder Class
	public class ToolViewHolder{
		
		public ToolModel tool;
		
		private ImageView iconView;
		private TextView nameView;
		
		/**
		 * Only the two child views are looked up here; the holder is stored in the view's tag so
		 * recycled rows skip findViewById.
		 */
		public ToolViewHolder(View view){
			this.iconView = (ImageView)view.findViewById(R.id.image);
			this.nameView = (TextView)view.findViewById(R.id.name);
		}
		
		public void bind(ToolModel tool){
			this.tool = tool;
			// Both ids are resolved again on every bind, so each scroll that rebinds a row repeats
			// the two ResourceUtil lookups.
			int iconId = resourceUtil.getDrawableId(tool.getResId());
			this.iconView.setImageResource(iconId);
			int nameId = resourceUtil.getStringId(tool.getStrId());
			String name = context.getResources().getString(nameId);
			this.nameView.setText(name);
		}
	}
}
