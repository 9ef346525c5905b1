/*
 * Drives an ExpandableListView that shows either top-level comments with their nested replies or a
 * flat list of like/share users, depending on which data setter ran last. Each setter copies its
 * list, sets showComments, updates the host activity's empty-state text and refreshes. The
 * overridden notifyDataSetChanged then expands one group per comment, so replies show without a
 * tap. Group rows are bound by CommentHolder or InviteHolder according to the mode, and reply rows
 * by ReplyHolder. Long presses and reply taps are passed to the optional onDeleteListener and
 * CommentListener.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicCommentNewModel;
import com.pridania.secretchat.beans.dynamic.GetLikeShareModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailExpandableListAdapter extends BaseExpandableListAdapter{

	/**
	 * Top-level comments, one per group; each comment's own reply list supplies that group's
	 * children.
	 */
	List<DynamicCommentNewModel> comments = new ArrayList<DynamicCommentNewModel>();
	
	/**
	 * Users shown as groups in like/share mode; read only while showComments is false.
	 */
	List<GetLikeShareModel> shares = new ArrayList<GetLikeShareModel>();
	
	/**
	 * Mode flag read by every count and view method; only the two data setters change it, and each
	 * replaces only its own list, so the other list keeps its contents.
	 */
	boolean showComments = true;
	
	int offset = 0;
	Context context;
	
	/**
	 * After every refresh, groups are expanded on this view, so it has to be the list that shows
	 * this adapter.
	 */
	ExpandableListView listView;
	
	private CommentListener commentListener;
	
	private onDeleteListener deleteListener;
	
	public DynamicDetailExpandableListAdapter(Context context,ExpandableListView listView) {
		this.context = context;
		this.listView = listView;
	}
	
	public void setCommentListener(CommentListener listener){
		this.commentListener = listener;
	}
	
	public void setOnDeleteListener(onDeleteListener listener){
		this.deleteListener = listener;
	}
	
	/**
	 * Switches to comment mode and replaces the comments with a copy of list; a null list throws
	 * in addAll.
	 */
	public void setCommentData(List<DynamicCommentNewModel> list){
		this.showComments = true;
		this.comments.clear();
		comments.addAll(list);
		// The empty-state text is touched only when the host is a MetalkDynamicDetailActivity
		// whose noDataText is set; it shows only for an empty list.
		if((Activity) context instanceof MetalkDynamicDetailActivity){
			if (((MetalkDynamicDetailActivity) context).noDataText != null) {
				((MetalkDynamicDetailActivity) context).noDataText.setVisibility(comments.size() > 0 ? View.GONE : View.VISIBLE);
			}
		}
		// Runs the override below, which also re-expands the groups.
		notifyDataSetChanged();
	}
	
	/**
	 * Switches to like/share mode; child rows vanish because getChildrenCount returns 0 in this
	 * mode.
	 */
	public void setLikeShareData(List<GetLikeShareModel> shares){
		this.showComments = false;
		this.shares.clear();
		this.shares.addAll(shares);
		LogUtil.e("======shareList size===>" + this.shares.size());
		if((Activity) context instanceof MetalkDynamicDetailActivity){
			if (((MetalkDynamicDetailActivity) context).noDataText != null) {
				((MetalkDynamicDetailActivity) context).noDataText.setVisibility(this.shares.size() > 0 ? View.GONE : View.VISIBLE);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Rows are bound straight from the lists by position, so nothing in this adapter reads items
	 * through getChild or getGroup.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Child rows exist only in comment mode, where childPosition indexes the reply list of comment
	 * groupPosition; the null branch is unreachable because the share mode has no children.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(showComments){
			final ReplyHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.metalk_event_detail_erjipinglun_item_view, null);
				holder = new ReplyHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ReplyHolder)convertView.getTag();
			}
			// The whole reply list is passed so ReplyHolder can tell whether this reply is the
			// last one and draw the separator.
			holder.bind(comments.get(groupPosition).getComments(), childPosition, groupPosition);
		}else{
			convertView = null;
		}
		return convertView;
	}

	/**
	 * Example: a comment with 3 replies gives 3 child rows; in share mode every group has 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return showComments ? comments.get(groupPosition).getComments().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return showComments ? comments.size() : shares.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Both modes share recycled group views, so the tag's holder type is checked first; a view
	 * carrying the other mode's holder is replaced by a fresh inflation instead of being cast.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(showComments){
			CommentHolder holder;
			if(convertView != null && convertView.getTag() instanceof CommentHolder){
				holder = (CommentHolder) convertView.getTag();
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.metalk_event_detail_pinglun_item_view, null);
				holder = new CommentHolder(convertView);
				convertView.setTag(holder);
			}
			holder.bind(comments, groupPosition);
		}else{
			InviteHolder holder;
			if(convertView != null && convertView.getTag() instanceof InviteHolder){
				holder = (InviteHolder) convertView.getTag();
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.metalk_event_yaoqingren_item, null);
				holder = new InviteHolder(convertView);
				convertView.setTag(holder);
			}
			holder.bindShare(shares.get(groupPosition),groupPosition);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Every id is 0, so the ids cannot be stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Reply rows handle taps through their own listeners, not through selection.
		return false;
	}

	/**
	 * The count comes from comments whatever the mode, and groups 0 to count-1 are expanded after
	 * the base refresh, so every comment shows its replies.
	 */
	@Override
	public void notifyDataSetChanged() {
		int count = comments.size();
		super.notifyDataSetChanged();
		for(int i=0;i<count;i++){
			listView.expandGroup(i);
		}
	};
	
	/**
	 * Binds one top-level comment row: author icon, nickname, duty, comment text with emoticons
	 * and formatted date.
	 */
	public class CommentHolder{

		private ImageView iconView;
		private TextView nameText;
		private TextView detailText;
		private TextView commentText;
		private TextView timeText;
		private TextView replyText;
		RelativeLayout itemLayout ;
		TextView lineView;
		
		public CommentHolder(View v){
			iconView = (ImageView)v.findViewById(R.id.iv_user_icon);
			nameText = (TextView)v.findViewById(R.id.tv_user_name);
			detailText = (TextView)v.findViewById(R.id.tv_user_detail);
			commentText = (TextView)v.findViewById(R.id.tv_pinglun);
			timeText = (TextView)v.findViewById(R.id.tv_pinglun_time);
			replyText = (TextView)v.findViewById(R.id.tv_pinglun_huifu);
			itemLayout = (RelativeLayout)v.findViewById(R.id.laout);
			lineView = (TextView)v.findViewById(R.id.line);
		}
		public void bind(final List<DynamicCommentNewModel> comments,final int position){
			final DynamicCommentNewModel model = comments.get(position);
			SimpleImageLoader.loadImage(model.getFrom().getIcon(), iconView, R.drawable.dy_defaut_user_icon);
			nameText.setText(model.getFrom().getNickName());
			detailText.setText(model.getFrom().getDuty(context));
			EmoticonTextHelper.setEmoticonText(context, commentText, model.getComment());
			timeText.setText(DateUtil.getFormatTimeEventTime(model.getDate()));
			
			// The separator sits under a comment only when it has no replies; otherwise the reply
			// rows below it end with their own separator.
			if(model.getComments().size() == 0){
				lineView.setVisibility(View.VISIBLE);
			}else{
				lineView.setVisibility(View.GONE);
			}
			// Only the logged-in user's comments, matched against the "userId" in shared
			// preferences, reach the delete listener; childPosition -1 and an empty childId mark a
			// top-level delete, and returning false leaves the long click unconsumed.
			itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					if(model.getFrom().getUserId().equals(SharedPrefsHelper.getValue("userId", ""))){
						if(deleteListener!=null){
							deleteListener.onDelete(-1, position, comments.get(position).getCommentId(), "");
						}
					}
					return false;
				}
			});
			
			// Replying to a top-level comment passes that comment together with its author's id.
			replyText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(commentListener!=null){
						commentListener.onReply(model, model.getFrom().getUserId());
					}
				}
			});
		}
	}
	
	/**
	 * Binds one reply under a comment; the bound list is the parent comment's reply list, not the
	 * adapter's comments.
	 */
	public class ReplyHolder{
		
		private ImageView iconView;
		private TextView nameText;
		private TextView detailText;
		private TextView replyText;
		private TextView toNameText;
		private TextView contentText;
		private TextView dateText;
		private TextView lineView;
		RelativeLayout itemLayout ;
		
		public ReplyHolder(View v){
			iconView = (ImageView)v.findViewById(R.id.iv_user_icon2);
			nameText = (TextView)v.findViewById(R.id.tv_user_name2);
			detailText = (TextView)v.findViewById(R.id.tv_user_detail2);
			replyText = (TextView)v.findViewById(R.id.tv_pinglun_huifu2);
			toNameText = (TextView)v.findViewById(R.id.tv_to_username);
			contentText = (TextView)v.findViewById(R.id.tv_huifu2);
			dateText = (TextView)v.findViewById(R.id.tv_pinglun_huifu_date);
			lineView = (TextView)v.findViewById(R.id.line);
			itemLayout = (RelativeLayout)v.findViewById(R.id.layout);
		}
		public void bind(final List<DynamicCommentNewModel> comments, final int position, final int parentPosition){
			SimpleImageLoader.loadImage(comments.get(position).getFrom().getIcon(), iconView, R.drawable.dy_defaut_user_icon);
			nameText.setText(comments.get(position).getFrom().getNickName());
			detailText.setText(comments.get(position).getFrom().getDuty(context));
			// Builds the label " <reply> · <recipient nickname> " from the string resource.
			toNameText.setText(" " + context.getResources().getString(R.string.reply) + " · " + comments.get(position).getTo().getNickName() + " ");
			
			// The content view repeats that label, then two spaces and the reply text, all parsed
			// for emoticons.
			EmoticonTextHelper.setEmoticonText(context, contentText, toNameText.getText().toString() + "  " + comments.get(position).getComment());
			dateText.setText(DateUtil.getFormatTimeEventTime(comments.get(position).getDate()));
			// The reply callback gets the parent comment, looked up in the adapter's own list by
			// parentPosition, with this reply author's id, so a new reply lands in the same group.
			replyText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(commentListener!=null){
						commentListener.onReply(DynamicDetailExpandableListAdapter.this.comments.get(parentPosition), comments.get(position).getFrom().getUserId());
					}
				}
			});
			// Example: with 3 replies, only position 2 shows the separator.
			if(position==comments.size()-1){
				lineView.setVisibility(View.VISIBLE);
			}else{
				lineView.setVisibility(View.GONE);
			}
			// A long press on the user's own reply sends the reply index, the group index, the
			// parent comment id and the reply's secCommentId.
			itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(comments.get(position).getFrom().getUserId().equals(SharedPrefsHelper.getValue("userId", ""))){
						if(deleteListener!=null){
							deleteListener.onDelete(position, parentPosition, DynamicDetailExpandableListAdapter.this.comments.get(parentPosition).getCommentId(), comments.get(position).getSecCommentId());
						}
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * Binds a like/share user row; the creator label and the state icon are hidden in every row.
	 */
	public class InviteHolder{
		private TextView nameText;
		private TextView detailText;
		private TextView creatorText;
		private ImageView iconView;
		private ImageView stateView;
		
		public InviteHolder(View v){
			nameText = (TextView)v.findViewById(R.id.tv_user_name);
			detailText = (TextView)v.findViewById(R.id.tv_user_detail);
			creatorText = (TextView)v.findViewById(R.id.tv_event_creater);
			iconView = (ImageView)v.findViewById(R.id.iv_user_icon);
			stateView = (ImageView)v.findViewById(R.id.iv_event_state);
		}
		
		public void bindShare(GetLikeShareModel model, int position){
			SimpleImageLoader.loadImage(model.getUser().getIcon(), iconView, R.drawable.dy_defaut_user_icon);
			nameText.setText(model.getUser().getNickName());
			detailText.setText(model.getUser().getDuty(context));
			
			creatorText.setVisibility(View.GONE);//默认不显示
			stateView.setVisibility(View.GONE);
		}
	}
	
	
	public interface CommentListener{
		void onReply(DynamicCommentNewModel model,String fromUserId);
	}
	
	public interface onDeleteListener{
		void onDelete(int childPosition, int parentPosition, String commentId, String childId);
	}
}
