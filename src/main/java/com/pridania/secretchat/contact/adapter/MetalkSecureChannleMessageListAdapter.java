/*
 * Lists channel conversations with an icon, name, last message and unread badge, and opens
 * MetalkContactADinfoActivity for the tapped channel. setChannels replaces the adapter's copy and
 * redraws. getView reuses rows through SecureChannelMessageViewHolder, whose bind fills a row from
 * the entry at its position. The tap builds a new SecureChannelModel from that entry and passes it
 * to the activity as an extra.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.SecureChannelMessageListModel;
import com.pridania.secretchat.beans.contact.SecureChannelModel;
import com.pridania.secretchat.contact.activity.MetalkContactADinfoActivity;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全广告消息列表适配器
 */
public class MetalkSecureChannleMessageListAdapter extends BaseAdapter{
	/**
	 * The adapter's own copy of the entries, read by position in bind and again at tap time.
	 */
	List<SecureChannelMessageListModel> channels = new ArrayList<SecureChannelMessageListModel>();
	Context context;
	public MetalkSecureChannleMessageListAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * channels must be non-null, since addAll is called on it directly; the old entries are
	 * cleared first.
	 */
	public void setChannels(List<SecureChannelMessageListModel> channels){
		this.channels.clear();
		this.channels.addAll(channels);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return channels.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		SecureChannelMessageViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.metalk_secure_channel_message_adapter, parent,false);
			viewHolder = new SecureChannelMessageViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (SecureChannelMessageViewHolder) convertView.getTag();
		}
		viewHolder.bind(position);
		return convertView;
	}

	public interface onAddClick {
	}
	
	public class SecureChannelMessageViewHolder {
		RelativeLayout contentLayout;
		TextView nameText;
		TextView messageText;
		ImageView iconImage;
		TextView unreadText;
		public SecureChannelMessageViewHolder(View view){
			contentLayout = (RelativeLayout)view.findViewById(R.id.rl_user_info);
			nameText = (TextView)view.findViewById(R.id.name);
			messageText = (TextView)view.findViewById(R.id.message);
			unreadText = (TextView)view.findViewById(R.id.unread);
			iconImage = (ImageView)view.findViewById(R.id.icon);
		}
		
		public void bind(final int position){
			SimpleImageLoader.loadImage(channels.get(position).channelIcon, iconImage, R.drawable.public_chat_img);
			nameText.setText(channels.get(position).channelName);
			// The badge shows only for a count above zero: a count of 3 shows "3", and 0 or below
			// hides the badge.
			if (channels.get(position).unReadCound > 0) {
				unreadText.setVisibility(View.VISIBLE);
				unreadText.setText(channels.get(position).unReadCound + "");
			}else {
				unreadText.setVisibility(View.GONE);
			}
			messageText.setText(channels.get(position).lastMessage);
			// The listener is replaced on each bind, so a recycled row opens the channel it now
			// shows.
			contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(context, MetalkContactADinfoActivity.class);
					Bundle bundle = new Bundle();
					// Only id, name and icon are copied across; the new model's other fields stay
					// as its constructor leaves them.
					SecureChannelModel model = new SecureChannelModel();
					model.channelId = channels.get(position).channelId;
					model.channelName = channels.get(position).channelName;
					model.channelIcon = channels.get(position).channelIcon;
					// Sent as a Serializable under the key "channel", which the receiving activity
					// must read with the same key.
					bundle.putSerializable("channel", model);
					in.putExtras(bundle);
					context.startActivity(in);
				}
			});
			
		}
	}
}
