/*
 * Lists people the user may know, each row with an icon, nickname, work text and an add button,
 * and forwards taps to MyAdapterListener as numbered actions. getView reuses rows through
 * MaybeKnowViewHolder, whose bind fills a row from one DynamicUserInfoModel. Action 1 is a tap on
 * the row and action 2 a tap on the add button.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.List;

/**
 * 可能认识的人更多列表适配器
 */
public class MetalkMaybeKnowMoreAdapter extends BaseAdapter {
	/**
	 * getCount reads items.size() and getView inflates with context, so both must be non-null
	 * before the list first asks for rows.
	 */
	List<DynamicUserInfoModel> items;
	Context context;
	private MyAdapterListener listener;

	public void setListener(MyAdapterListener listener) {
		this.listener = listener;
	}
	public interface MyAdapterListener{
		/**
		 * action is 1 for a row tap and 2 for an add-button tap.
		 */
		public void onItemAction(int action,DynamicUserInfoModel item);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MaybeKnowViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.metalk_maybe_know_adapter_view, parent,false);
			viewHolder = new MaybeKnowViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (MaybeKnowViewHolder)convertView.getTag();
		}
		viewHolder.bind(items.get(position));
		return convertView;
	}

	public class MaybeKnowViewHolder {
		RelativeLayout contentLayout;
		private ImageView userIcon;
		private TextView nickText;
		private TextView signText;
		private TextView addText;
		private TextView waitVerifyText;
		public MaybeKnowViewHolder(View convertView){
			userIcon = (ImageView)convertView.findViewById(R.id.iv_user_icon);
			addText = (TextView)convertView.findViewById(R.id.tv_add);
			waitVerifyText= (TextView)convertView.findViewById(R.id.tv_wait_verify);
			signText = (TextView)convertView.findViewById(R.id.sign);
			nickText = (TextView)convertView.findViewById(R.id.user_nick);
			contentLayout = (RelativeLayout)convertView.findViewById(R.id.layout);
		}
		
		/**
		 * Every row is reset to the add state, with the add text shown and the wait-verify text
		 * hidden, so this list never shows a pending state.
		 */
		public void bind(final DynamicUserInfoModel model){
			addText.setVisibility(View.VISIBLE);
			waitVerifyText.setVisibility(View.GONE);
			addText.setText("+  " + context.getResources().getString(R.string.add_fujian));
			// Both listeners are replaced on each bind, so a recycled row reports the person it
			// now shows; without a listener, taps do nothing.
			addText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.onItemAction(2, model);
					}
				}
			});
			
			contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.onItemAction(1, model);
					}
				}
			});
			// The default user icon stands in until the image loads, or when it does not.
			SimpleImageLoader.loadImage(model.getIcon(), userIcon, R.drawable.dy_defaut_user_icon);
			
			signText.setText(model.getWork());
			nickText.setText(model.getNickName());
		}
	}
}
