/*
 * Lists reward records, each pairing an inviter and an invitee with a reason, and lets the user
 * pick up to maxCount of them for payout. giveType picks which string flag marks a record as
 * already paid: isGivePartake for 1 and isGiveComplete otherwise. A row tap toggles the record in
 * selectedItems, but a record whose flag is "1" ignores the tap and picks past maxCount are
 * refused with a toast. The new count goes to onChangeCheckListener, and getSelectedIds joins the
 * picked ids with commas. showTag and showSelect hide the paid label and the selection mark on
 * every row.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.beans.dynamic.MoneyHunterModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MetalkOutShangJinAdapter extends BaseAdapter{
	
	private List<MoneyHunterModel> items = new ArrayList<MoneyHunterModel>();
	
	private List<MoneyHunterModel> extraItems = new ArrayList<MoneyHunterModel>();
	
	/**
	 * Picked records; setItems does not clear them, so picks survive a list refresh.
	 */
	private List<MoneyHunterModel> selectedItems = new ArrayList<MoneyHunterModel>();
	
	private Context context;
	
	/**
	 * Stays 0 until setMaxCount runs, and with 0 every new pick is refused, because 0 >= 0.
	 */
	private int maxCount;
	/**
	 * Types 1 and 2 get their own paid labels; any other value hides the label, and taps then
	 * check isGiveComplete.
	 */
	private int giveType;
	
	private boolean showTag = true;
	
	private boolean showSelect = true;
	
	private onChangeCheckListener changeListener;
	
	public MetalkOutShangJinAdapter(Context context,int gType){
		this.context = context;
		giveType = gType;
	}
	
	public int getSelectedCount(){
		return selectedItems == null ? 0 : selectedItems.size();
	}

	public void setChangeListener(onChangeCheckListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * A null list is ignored and the current rows stay.
	 */
	public void setItems(List<MoneyHunterModel> items) {
		if(items != null){
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void setShowTag(boolean showTag) {
		this.showTag = showTag;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends a comma after each id, then drops the final one; example: ids 4 and 9 give "4,9",
	 * and no picks give an empty string.
	 */
	public String getSelectedIds(){
		StringBuilder builder = new StringBuilder();
		if(selectedItems != null){
			for (MoneyHunterModel model : selectedItems) {
				builder.append(model.getId());
				builder.append(",");
			}
		}
		return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : builder.toString();
	}

	/**
	 * Does not refresh or trim the current picks; a lower limit only blocks new picks.
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setShowSelect(boolean showSelect) {
		this.showSelect = showSelect;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShangjinHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_out_shangjin_item, parent, false);
			holder = new ShangjinHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ShangjinHolder)convertView.getTag();
		}
		holder.bind(items.get(position));
		return convertView;
	}
	
	public interface onChangeCheckListener{
		public void onCheckChanged(int count);
	}
	
	public class ShangjinHolder{
		
		private ImageView inviterIcon;
		private ImageView inviteeIcon;
		private TextView inviterName;
		private TextView inviteeName;
		private TextView inviteeJob;
		private TextView descriptionText;
		private View selectedView;
		private View itemLayout;
		private TextView tagView;//用于显示 已发放
		private View maskView;
		
		public ShangjinHolder(View convertView) {
			inviterIcon = (ImageView) convertView.findViewById(R.id.iv_friend_icon);
			inviteeIcon = (ImageView) convertView.findViewById(R.id.iv_to_icon);
			inviterName = (TextView) convertView.findViewById(R.id.tv_friend_name);
			inviteeName = (TextView) convertView.findViewById(R.id.tv_to_address);
			inviteeJob = (TextView) convertView.findViewById(R.id.tv_to_job);
			descriptionText = (TextView) convertView.findViewById(R.id.tv_description);
			selectedView = convertView.findViewById(R.id.selected_view);
			itemLayout = convertView.findViewById(R.id.layout);
			tagView = (TextView)convertView.findViewById(R.id.tv_tag_send);
			maskView = convertView.findViewById(R.id.mask);
		}
		
		public void bind(final MoneyHunterModel item){
			DynamicUserInfoModel inviter = item.getInviter();
			DynamicUserInfoModel invitee = item.getInvitee();
			SimpleImageLoader.loadImage(inviter.getIcon(), inviterIcon, R.drawable.dy_defaut_user_icon);
			SimpleImageLoader.loadImage(invitee.getIcon(), inviteeIcon, R.drawable.dy_defaut_user_icon);
			// The first line is built from a format string holding both the inviter's and the
			// invitee's nickname.
			inviterName.setText(context.getString(R.string.recommend_friend_to_me,inviter.getNickName(),invitee.getNickName()));
			inviteeName.setText(invitee.getNickName());
			inviteeJob.setText(invitee.getDuty(context));
			descriptionText.setText(item.getReason());
			itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Already-paid records ignore taps; the flags are strings, so only an exact
					// "1" counts as paid.
					if(giveType == 1){
						if("1".equals(item.isGivePartake)){
							return;
						}
					}else{
						if("1".equals(item.isGiveComplete)){
							return;
						}
					}
					// Removing a pick is always allowed, whatever the limit.
					if(selectedItems.contains(item)){
						selectedItems.remove(item);
					}else{
						// Example: with maxCount 3 and 3 picks, a fourth tap shows the toast and
						// adds nothing.
						if(selectedItems.size() >= maxCount){
							Toast.makeText(context, R.string.toast_shangjin_remaining, Toast.LENGTH_SHORT).show();
							return;
						}
						selectedItems.add(item);
					}
					// Only this row's mark is updated; the list is not refreshed.
					selectedView.setSelected(selectedItems.contains(item));
					if(changeListener != null){
						changeListener.onCheckChanged(selectedItems.size());
					}
				}
			});
			// Stores the record on the mark view under tag_key; this adapter never reads it back.
			selectedView.setTag(R.id.tag_key, item);
			// Recycled rows carry the previous record's state, so the mark, label and mask are
			// reset from this record on every bind.
			selectedView.setEnabled(true);
			selectedView.setSelected(selectedItems.contains(item));
			selectedView.setVisibility(showSelect ? View.VISIBLE : View.GONE);
			tagView.setVisibility(showTag ? View.VISIBLE : View.GONE);
			// For each flag: "0" shows the unpaid label, "1" shows the paid label, disables and
			// clears the mark and shows the mask, and any other value hides the label.
			if(giveType == 1){
				if("0".equals(item.isGivePartake)){
					tagView.setText(R.string.un_send);
					selectedView.setEnabled(true);
					selectedView.setSelected(selectedItems.contains(item));
					// The mask view may be absent from the layout, so it is null-checked each
					// time.
					if(maskView != null)maskView.setVisibility(View.GONE);
				}else if("1".equals(item.isGivePartake)){
					tagView.setText(R.string.sended);
					selectedView.setSelected(false);
					selectedView.setEnabled(false);
					if(maskView != null)maskView.setVisibility(View.VISIBLE);
				}else{
					tagView.setVisibility(View.GONE);
					selectedView.setEnabled(true);
					selectedView.setSelected(selectedItems.contains(item));
					if(maskView != null)maskView.setVisibility(View.GONE);
				}
			}else if(giveType == 2){
				if("0".equals(item.isGiveComplete)){
					tagView.setText(R.string.un_send);
					selectedView.setEnabled(true);
					selectedView.setSelected(selectedItems.contains(item));
					if(maskView != null)maskView.setVisibility(View.GONE);
				}else if("1".equals(item.isGiveComplete)){
					tagView.setText(R.string.sended);
					selectedView.setSelected(false);
					selectedView.setEnabled(false);
					if(maskView != null)maskView.setVisibility(View.VISIBLE);
				}else{
					tagView.setVisibility(View.GONE);
					selectedView.setEnabled(true);
					selectedView.setSelected(selectedItems.contains(item));
					if(maskView != null)maskView.setVisibility(View.GONE);
				}
			}else{
				// For other giveType values the label is hidden and the row stays selectable.
				tagView.setVisibility(View.GONE);
				selectedView.setEnabled(true);
				selectedView.setSelected(selectedItems.contains(item));
				if(maskView != null)maskView.setVisibility(View.GONE);
			}
		}
		
	}

}
