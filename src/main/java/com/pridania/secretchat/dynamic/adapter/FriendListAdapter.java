/*
 * Shows users as rows of icon, nickname and duty, taken from its own copy of the list. setFriends
 * replaces the whole list and refreshes. getView recycles rows through the FriendHolder kept in
 * each view's tag and binds the user at that position.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter{

	private List<DynamicUserInfoModel> friends = new ArrayList<DynamicUserInfoModel>();
	
	private Context context;
	
	public FriendListAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Copies the caller's elements into this list, so later changes to the caller's list are not
	 * seen; a null list throws in addAll.
	 */
	public void setFriends(List<DynamicUserInfoModel> list){
		this.friends.clear();
		this.friends.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendHolder holder;
		// A new row is inflated only when there is no view to recycle; a recycled row already
		// carries its FriendHolder in the tag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.comment_select_comment_friends, null);
			holder = new FriendHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (FriendHolder) convertView.getTag();
		}
		holder.bind(friends.get(position), position);
		return convertView;
	}
	
	class FriendHolder{
		
		ImageView iconView;
		TextView nameView;
		TextView jobView;
		
		public FriendHolder(View convertView){
			iconView = (ImageView) convertView.findViewById(R.id.iv_user_icon);
			nameView = (TextView) convertView.findViewById(R.id.iv_user_name);
			jobView = (TextView) convertView.findViewById(R.id.iv_user_job);
		}
	
		public void bind(DynamicUserInfoModel model,int position){
			SimpleImageLoader.loadImage(model.getIcon(), iconView, R.drawable.dy_defaut_user_icon);
			nameView.setText(model.getNickName());
			jobView.setText(model.getDuty(context));
		}
		
	}
	
	

}
