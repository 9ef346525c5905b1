/*
 * Lists incoming friend requests, giving each row an add button or a status text, and forwards
 * taps to MyAdapterListener with an action code. setRequests replaces the adapter's copy of the
 * list and redraws. getView reuses rows through NewFriendViewHolder, and bind picks the row's look
 * and listeners from the request's status string.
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
import com.pridania.secretchat.beans.contact.FriendAcceptModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MetalkNewFriendAdapter extends BaseAdapter{
	/**
	 * The adapter's own copy of the requests, emptied and refilled by setRequests.
	 */
	List<FriendAcceptModel> requests = new ArrayList<FriendAcceptModel>();
	Context context;
	public MetalkNewFriendAdapter(Context context){
		this.context = context;
	}
	
	private MyAdapterListener listener;
	
	public interface MyAdapterListener{
		/**
		 * action is 2 for the add button and 3 for the row on status "2", and 1 for the row on
		 * status "0".
		 */
		public void onItemAction(int action,FriendAcceptModel item);
	}
	
	public void  setAdapterListener(MyAdapterListener listener){
		this.listener = listener;
	}
	
	/**
	 * requests must be non-null, since addAll is called on it directly; the old rows are cleared
	 * first, so the result holds only the new list.
	 */
	public void setRequests(List<FriendAcceptModel> requests){
		this.requests.clear();
		this.requests.addAll(requests);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return requests.size();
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
		NewFriendViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.metalk_new_friend_adapter_view, parent,false);
			viewHolder = new NewFriendViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (NewFriendViewHolder)convertView.getTag();
		}
		viewHolder.bind(requests.get(position));
		return convertView;
	}

	public class NewFriendViewHolder {
		RelativeLayout contentLayout;
		private ImageView userIcon;
		private TextView nickText;
		private TextView signText;
		private TextView addText;
		private TextView waitVerifyText;

		public NewFriendViewHolder(View view){
			userIcon = (ImageView)view.findViewById(R.id.iv_user_icon);
			waitVerifyText= (TextView)view.findViewById(R.id.tv_wait_verify);
			addText = (TextView)view.findViewById(R.id.tv_add);
			signText = (TextView)view.findViewById(R.id.sign);
			nickText = (TextView)view.findViewById(R.id.user_nick);
			contentLayout = (RelativeLayout)view.findViewById(R.id.layout);
		}

		/**
		 * Status 2 shows the add button. Status 1 and status 0 show pending texts. Statuses 3 and
		 * 4 both show the rejected text. Only status 2 sets an add-button listener; statuses 2 and
		 * 0 set a row listener; other rows clear it. On other statuses, a recycled view keeps its
		 * old add-button listener and visibility.
		 */
		public void bind(final FriendAcceptModel model){
			// Cleared first, so a recycled row whose new status sets no row listener does not
			// report taps for the request it showed before.
			contentLayout.setOnClickListener(null);
			// Status is compared as a string such as "2"; a null status matches no branch and only
			// the icon and texts below get updated.
			if ("2".equals(model.getStatus())) {
				waitVerifyText.setVisibility(View.GONE);
				addText.setVisibility(View.VISIBLE);
				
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
							listener.onItemAction(3, model);
						}
					}
				});
			} else if ("1".equals(model.getStatus())) {
				waitVerifyText.setVisibility(View.VISIBLE);
				addText.setVisibility(View.GONE);
				// Status "1" shows the add_forward text and sets no listener, so the row does
				// nothing on tap.
				waitVerifyText.setText(context.getResources().getString(R.string.add_forward));
			} else if ("0".equals(model.getStatus())) {
				waitVerifyText.setVisibility(View.VISIBLE);
				addText.setVisibility(View.GONE);
				waitVerifyText.setText(context.getResources().getString(R.string.wait_verify));
				contentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != listener) {
							listener.onItemAction(1, model);
						}
					}
				});
			} else if ("3".equals(model.getStatus())) {
				waitVerifyText.setVisibility(View.VISIBLE);
				addText.setVisibility(View.GONE);
				waitVerifyText.setText(context.getResources().getString(R.string.already_reject));
			} else if ("4".equals(model.getStatus())) {
				waitVerifyText.setVisibility(View.VISIBLE);
				addText.setVisibility(View.GONE);
				waitVerifyText.setText(context.getResources().getString(R.string.already_reject));
			}
			// Icon, request text and nickname are set whatever the status is.
			SimpleImageLoader.loadImage(model.getIcon(), userIcon, R.drawable.dy_defaut_user_icon);
			
			signText.setText(model.getReqInfo());
			nickText.setText(model.getNickName());
		}
	}
}
