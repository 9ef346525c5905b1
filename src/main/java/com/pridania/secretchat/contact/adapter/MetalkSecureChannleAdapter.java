/*
 * Lists channels under first-letter headers, each row with an icon, name and add marker, and
 * reports row taps with position and channel to an onAddClick listener. setChannels replaces the
 * adapter's copy and redraws. getView reuses rows through SecureChannelViewHolder, whose bind
 * reads the channel at its position and the one before it for the header.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.SecureChannelModel;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全广告列表适配器
 */
public class MetalkSecureChannleAdapter extends BaseAdapter implements SectionIndexer{
	/**
	 * The adapter's own copy of the channels; bind reads it by position every time, so it must
	 * match what the list has drawn.
	 */
	List<SecureChannelModel> channels = new ArrayList<SecureChannelModel>();
	Context context;
	private onAddClick listener;
	public interface onAddClick {
		public void onItemClick(int position,SecureChannelModel item);
	}
	
	public MetalkSecureChannleAdapter(Context context){
		this.context = context;
	}
	
	public void setOnAddClickListener(onAddClick listener){
		this.listener = listener;
	}
	
	/**
	 * channels must be non-null, since addAll is called on it directly; the old contents are
	 * cleared first.
	 */
	public void setChannels(List<SecureChannelModel> channels){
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
		SecureChannelViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.metalk_secure_channel_adapter, parent,false);
			viewHolder = new SecureChannelViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (SecureChannelViewHolder) convertView.getTag();
		}
		// Only the position is passed; bind fetches the channel itself and also the previous one
		// for the header check.
		viewHolder.bind(position);
		return convertView;
	}

	public class SecureChannelViewHolder {
		RelativeLayout userInfoLayout;
		RelativeLayout topFirstLayout;
		TextView nameText;
		TextView topFirstText;
		ImageView icon;
		ImageView addIcon;
		public SecureChannelViewHolder(View view){
			userInfoLayout = (RelativeLayout)view.findViewById(R.id.rl_user_info);
			topFirstLayout = (RelativeLayout)view.findViewById(R.id.rl_top_first);
			topFirstText  = (TextView)view.findViewById(R.id.tv_top_first);
			nameText = (TextView)view.findViewById(R.id.name);
			icon = (ImageView)view.findViewById(R.id.icon);
			addIcon = (ImageView)view.findViewById(R.id.iv_jia);
		}
		
		public void bind(final int position){
			topFirstText.setTag(R.id.tag_key, channels.get(position));
			topFirstText.setText(channels.get(position).firstLetter);
			// The header shows at position 0 or when firstLetter changes from the row above;
			// letters B, B, C show headers at positions 0 and 2. Nothing here sorts the list, so
			// unsorted input repeats headers.
			if (position != 0 && TextUtils.equals(channels.get(position - 1).firstLetter, channels.get(position).firstLetter)) {
				topFirstText.setVisibility(View.GONE);
			}else {
				topFirstText.setVisibility(View.VISIBLE);
			}
			
			// public_chat_img is the placeholder until the channel icon loads.
			SimpleImageLoader.loadImage(channels.get(position).channelIcon, icon, R.drawable.public_chat_img);
			nameText.setText(channels.get(position).channelName);
			// The add marker shows only when isVerify is exactly "0"; null or any other value
			// hides it.
			addIcon.setVisibility(android.text.TextUtils.equals("0", channels.get(position).isVerify) ? View.VISIBLE : View.GONE);
			userInfoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The channel is looked up by the captured position when tapped, so it
						// comes from the list as it stands at that moment.
						listener.onItemClick(position, channels.get(position));
					}
				}
			});
		}
	}
	
	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return new Object[0];
	}
}
