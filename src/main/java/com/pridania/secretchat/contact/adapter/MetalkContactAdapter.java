/*
 * Adapts a list of friend records to ListView rows, grouped under initial-letter headers, and
 * routes taps to a listener. setItems copies the caller's list into the adapter's own list and
 * redraws. getView inflates or reuses a row and hands it to ContactViewHolder.bind, which reads
 * the previous item to decide whether to show the header. The mode given at construction, together
 * with each item's user ID and talk type, decides whether the chat button and signature appear.
 * Taps reach onListViewItemClickListener only after one has been set.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表适配器
 */
public class MetalkContactAdapter extends BaseAdapter{
	/**
	 * The adapter's own copy of the rows; setItems replaces its contents instead of keeping the
	 * caller's list, so later edits to that list only show after another setItems call.
	 */
	List<FriendInfoModel> items = new ArrayList<FriendInfoModel>();
	Context context;
	private onListViewItemClickListener listener;
	/**
	 * Display mode: 2 hides the chat button and signature on every row, while any other value
	 * leaves that to the per-item checks in bind.
	 */
	int mode = 1;
	public MetalkContactAdapter(Context context,int mode){
		this.context = context;
		this.mode = mode;
	}
	public interface onListViewItemClickListener{
		public void onChatClick(FriendInfoModel item);
		public void onUserClick(FriendInfoModel item);
	}
	
	public void setOnItemClickListener(onListViewItemClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * A null list is ignored and the current rows stay; otherwise the old rows are dropped before
	 * the new ones are appended, and duplicates in the input are kept as separate rows.
	 */
	public void setItems(List<FriendInfoModel> items){
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position - 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder viewHolder = null;
		// The holder is stored in the view's tag, so findViewById runs once per inflated row and
		// recycled rows only rebind.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.metalk_contact_adapter_item_view, parent,false);
			viewHolder = new ContactViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ContactViewHolder)convertView.getTag();
		}
		// The position is passed so bind can compare this item's letter with the item above it.
		viewHolder.bind(position,items.get(position));
		return convertView;
	}

	public class ContactViewHolder {
		ImageView userIcon;
    	TextView nickText;
    	TextView signText;
    	TextView topFirstText;
    	RelativeLayout chatLayout;
    	LinearLayout contentLayout;
    	RelativeLayout userInfoLayout;
    	RelativeLayout topFirstLayout;
    	ImageView chatIcon;
		public ContactViewHolder(View convertView){
			userInfoLayout = (RelativeLayout)convertView.findViewById(R.id.rl_user_info);
			topFirstLayout = (RelativeLayout)convertView.findViewById(R.id.rl_top_first);
			chatLayout = (RelativeLayout)convertView.findViewById(R.id.rl_chat);
			topFirstText  = (TextView)convertView.findViewById(R.id.tv_top_first);
			nickText = (TextView)convertView.findViewById(R.id.user_nick);
			signText = (TextView)convertView.findViewById(R.id.sign);
			chatIcon = (ImageView)convertView.findViewById(R.id.iv_chat);
			userIcon = (ImageView)convertView.findViewById(R.id.iv_user_icon);
			contentLayout = (LinearLayout)convertView.findViewById(R.id.layout);
		}
		/**
		 * Each visibility is set in both branches and the click listeners are replaced on every
		 * call, so a recycled row keeps nothing from the item it showed before.
		 */
		public void bind(final int position,final FriendInfoModel model){
			// Any one of mode 2, the "MetalkMissionRobot" user ID or talk type 103 hides the chat
			// button and signature.
			if (mode == 2 || TextUtils.equals("MetalkMissionRobot", model.getUserId()) || 103 == model.talkType) {
				chatLayout.setVisibility(View.GONE);
				signText.setVisibility(View.GONE);
			}else {
				chatLayout.setVisibility(View.VISIBLE);
				signText.setVisibility(View.VISIBLE);
			}
			signText.setText(model.duty);
			
			topFirstText.setTag(R.id.tag_key, model);
			topFirstText.setText(model.PyFirst);
			// The header shows only at position 0 or when PyFirst differs from the row above; with
			// letters A, A, B the headers show at positions 0 and 2. Nothing here sorts the list,
			// so an unsorted list repeats headers for the same letter.
			if (position != 0 && TextUtils.equals(items.get(position - 1).PyFirst, model.PyFirst)) {
				topFirstText.setVisibility(View.GONE);
			}else {
				topFirstText.setVisibility(View.VISIBLE);
			}
			
			nickText.setText(model.getNickName());
			// specialIcon is used when non-empty, otherwise icon, with the default user icon as
			// placeholder.
			SimpleImageLoader.loadImage(android.text.TextUtils.isEmpty(model.specialIcon) ? model.icon : model.specialIcon, userIcon, R.drawable.dy_defaut_user_icon);
			
			chatLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.onChatClick(model);
					}
				}
			});
			
			// A content tap sends the "MetalkGroup" and "MetalkMissionRobot" entries to
			// onChatClick and every other row to onUserClick; with no listener set, nothing
			// happens.
			contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						if (TextUtils.equals("MetalkGroup", model.getUserId()) || TextUtils.equals("MetalkMissionRobot", model.getUserId())) {
							listener.onChatClick(model);
						}else {
							listener.onUserClick(model);
						}
					}
				}
			});                                                                                                                                                                                                                                                                                                                                              
		}
	}
}
