/*
 * Shows the user's groups as list rows with a display name, member count and group image, and
 * reports taps to a GroupListener. setGroups copies the given list into the adapter. getView
 * reuses rows through GroupViewHolder, whose bind fills one row from one group. The selectionState
 * given at construction applies to every row alike.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组列表适配器
 */
public class MetalkGroupAdapter extends BaseAdapter {
	List<GroupListBean> groups = new ArrayList<GroupListBean>();
	/**
	 * Compared in bind: only the exact string "selected" shows the selection marker, and any other
	 * value, null included, hides it.
	 */
	String selectionState;
	Context context;
	private GroupListener listener;
	
	public MetalkGroupAdapter(Context context,String selectionState){
		this.context = context;
		this.selectionState = selectionState;
	}
	
	public void setGroupListener(GroupListener listener){
		this.listener = listener;
	}
	
	/**
	 * Null leaves the current groups in place; otherwise the contents are replaced and the list
	 * redraws.
	 */
	public void setGroups(List<GroupListBean> groups){
		if (groups != null) {
			this.groups.clear();
			this.groups.addAll(groups);
			notifyDataSetChanged();
		}
	}
	
	public interface GroupListener{
		public void onGroupClick(GroupListBean item);
	}
	@Override
	public int getCount() {
		return groups.size();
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
		GroupViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.metalk_group_adapter_view, parent,false);
			viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (GroupViewHolder)convertView.getTag();
		}
		viewHolder.bind(groups.get(position));
		return convertView;
	}

	public class GroupViewHolder {
		private ImageView iconImage;
		private TextView nameText;
		private View selectedView;
		ImageView extraIcon;
		LinearLayout contentLayout;
		public GroupViewHolder(View convertView){
			nameText = (TextView)convertView.findViewById(R.id.tv_group_name);
			iconImage = (ImageView)convertView.findViewById(R.id.iv_group_icon);
			selectedView = convertView.findViewById(R.id.multiple_contacts_selected_view);
			extraIcon = (ImageView)convertView.findViewById(R.id.iv_group_icon1);
			contentLayout = (LinearLayout)convertView.findViewById(R.id.layout);
		}
		
		public void bind(final GroupListBean group){
			// groupMark wins when non-empty, else groupName is used; a group named "Team" with an
			// empty mark and five members reads "Team(5)". members must be non-null, since its
			// size is read directly.
			String groupName = TextUtils.isEmpty(group.groupMark) ? group.groupName : group.groupMark;
			nameText.setText(groupName + "(" + group.members.size() + ")");
			if ("selected".equals(selectionState)) {
				selectedView.setVisibility(View.VISIBLE);
			}else {
				selectedView.setVisibility(View.GONE);
			}
			// The plain icon is always hidden and the group image goes into extraIcon instead,
			// with metalk_group as placeholder.
			iconImage.setVisibility(View.GONE);
			extraIcon.setVisibility(View.VISIBLE);
			SimpleImageLoader.loadImage(group.groupIcon, extraIcon, R.mipmap.metalk_group);
			// The listener is replaced on each bind, so a recycled row reports the group it now
			// shows.
			contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.onGroupClick(group);
					}
				}
			});
		}
	}
}
