/*
 * Shows up to three comments of a dynamic post in three fixed slots and opens the dynamic detail
 * screen from them. setComments picks the visible slots from the list size and fills each one with
 * avatar, name, duty, date and emoticon text. It also wires each slot's reply view to
 * openCommentDetail with that comment's position. With exactly three comments it shows an "all
 * comments" link as well. Both paths start MetalkDynamicDetailActivity for a result with request
 * code 100, so the hosting context must be an Activity.
 */
package com.pridania.secretchat.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicCommentNewModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.chat.emotion.manager.EmoticonTextHelper;
import com.pridania.secretchat.dynamic.activity.MetalkDynamicDetailActivity;
import com.pridania.secretchat.framework.helper.DateUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.io.Serializable;
import java.util.List;

import skin.support.widget.SkinCompatRelativeLayout;

public class DynamicListCommentView extends SkinCompatRelativeLayout {

	ImageView userIcon1;
	ImageView userIcon2;
	ImageView userIcon3;

	LinearLayout commentLayout1;
	LinearLayout commentLayout2;
	LinearLayout commentLayout3;
	TextView userName1;
	TextView userName2;
	TextView userName3;
	TextView userJob1;
	TextView userJob2;
	TextView userJob3;
	TextView userContent1;
	TextView userContent2;
	TextView userContent3;
	TextView userDate1;
	TextView userDate2;
	TextView userDate3;
	TextView userReply1;
	TextView userReply2;
	TextView userReply3;
	TextView allCommentText;
	/**
	 * Kept for building intents and starting activities; it is cast to Activity when launching.
	 */
	Context context;
	
	public DynamicListCommentView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public DynamicListCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public DynamicListCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}

	private void bindFirstComment() {
		bindComment(userIcon1, userName1, userJob1, userContent1, userDate1, userReply1);
	}
	private void bindComment(ImageView icon, TextView name, TextView work, TextView content, TextView date, TextView reply){
		
	}

	private void bindSecondComment() {
		bindComment(userIcon1, userName2, userJob2, userContent2, userDate2, userReply2);
	}

	private void bindThirdComment() {
		bindComment(userIcon3, userName3, userJob3, userContent3, userDate3, userReply3);
	}

	public void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.dynamic_list_comment_view, this, true);
		commentLayout1 = (LinearLayout) findViewById(R.id.ll_comment_view1);
		commentLayout2 = (LinearLayout) findViewById(R.id.ll_comment_view2);
		commentLayout3 = (LinearLayout) findViewById(R.id.ll_comment_view3);
		userIcon1 = (ImageView) findViewById(R.id.iv_comment_user_icon1);
		userIcon2 = (ImageView) findViewById(R.id.iv_comment_user_icon2);
		userIcon3 = (ImageView) findViewById(R.id.iv_comment_user_icon3);

		userName1 = (TextView) findViewById(R.id.tv_comment_user_name1);
		userName2 = (TextView) findViewById(R.id.tv_comment_user_name2);
		userName3 = (TextView) findViewById(R.id.tv_comment_user_name3);
		
		userJob1 = (TextView) findViewById(R.id.tv_comment_user_job1);
		userJob2 = (TextView) findViewById(R.id.tv_comment_user_job2);
		userJob3 = (TextView) findViewById(R.id.tv_comment_user_job3);
		
		userContent1 = (TextView) findViewById(R.id.tv_comment_user_content1);
		userContent2 = (TextView) findViewById(R.id.tv_comment_user_content2);
		userContent3 = (TextView) findViewById(R.id.tv_comment_user_content3);
		
		userDate1 = (TextView) findViewById(R.id.tv_comment_user_date1);
		userDate2 = (TextView) findViewById(R.id.tv_comment_user_date2);
		userDate3 = (TextView) findViewById(R.id.tv_comment_user_date3);
		
		userReply1 = (TextView) findViewById(R.id.tv_comment_user_reply1);
		userReply2 = (TextView) findViewById(R.id.tv_comment_user_reply2);
		userReply3 = (TextView) findViewById(R.id.tv_comment_user_reply3);
		allCommentText = (TextView) findViewById(R.id.tv_all_comment);
	}

	/**
	 * Opens the detail screen for one comment: the dynamic goes into a Bundle under "model" and
	 * "dynamicId", and the comment and its author's id go in as separate extras.
	 */
	public void openCommentDetail(MetalkDynamicModel model, int postion){
		// Without a dynamic id, nothing starts.
		if(!TextUtils.isEmpty(model.getDynamicId())) {
			Intent intent = new Intent(context, MetalkDynamicDetailActivity.class);
			Bundle bundle = new Bundle();
			// "1" marks a click on one comment's reply, while the all-comments link sends "4".
			bundle.putString("onclicktype", "1");
			bundle.putString("dynamicId", model.getDynamicId());
			bundle.putSerializable("model", model);
			// The position indexes model.getCommentInfos(), not the list passed to setComments, so
			// both must hold the same comments in the same order; a position outside that list
			// throws IndexOutOfBoundsException.
			intent.putExtra("commentModel", (Serializable) model.getCommentInfos().get(postion));
			// The reply goes to that comment's author.
			intent.putExtra("commentTo", model.getCommentInfos().get(postion).getFrom().getUserId());
			intent.putExtras(bundle);
			((Activity) context).startActivityForResult(intent, 100);
		}
	}
	public void setComments(final MetalkDynamicModel model, List<DynamicCommentNewModel> commentInfos){
		// Hidden at the start of every call so that a view filled earlier with three comments does
		// not keep the link; only the three-comment branch shows it again.
		allCommentText.setVisibility(View.GONE);
		// The listener is replaced on each call and captures the current model, so it always opens
		// the latest dynamic.
		allCommentText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MetalkDynamicDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("onclicktype", "4");
				bundle.putString("dynamicId", model.getDynamicId());
				bundle.putSerializable("model", model);
				intent.putExtras(bundle);
				((Activity) context).startActivityForResult(intent, 100);
			}
		});
		// Null, empty and more-than-three lists all end with every slot hidden.
		if(commentInfos==null){
			commentLayout1.setVisibility(View.GONE);
			commentLayout2.setVisibility(View.GONE);
			commentLayout3.setVisibility(View.GONE);
		}else {
			List<DynamicCommentNewModel> comments = commentInfos;
			// Slots fill from the bottom: comment 0 always goes into slot 3, comment 1 into slot 2
			// and comment 2 into slot 1. With two comments, slot 1 stays hidden, slot 3 holds the
			// first comment and slot 2 the second.
			if (comments.size() == 1)
			{
				commentLayout1.setVisibility(View.GONE);
				commentLayout2.setVisibility(View.GONE);
				commentLayout3.setVisibility(View.VISIBLE);
				bindThirdComment();

				// 第1个评论
				SimpleImageLoader.loadImage(comments.get(0).getFrom().getIcon(), userIcon3, R.drawable.dy_defaut_user_icon);
				userName3.setText(comments.get(0).getFrom().getNickName());
				userDate3.setText(DateUtil.getFormatTimeEventTime(comments.get(0).getDate()));
				userJob3.setText(comments.get(0).getFrom().getDuty(context));
				EmoticonTextHelper.setEmoticonText(context, userContent3, (comments.get(0).getComment()));

				// Reply listeners are reassigned whenever a slot is filled, so a reused view opens
				// the comment it shows now, not one bound earlier.
				userReply3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							openCommentDetail(model, 0);
					}
				});
			} else if (comments.size() == 2)
			{
				commentLayout1.setVisibility(View.GONE);
				commentLayout2.setVisibility(View.VISIBLE);
				commentLayout3.setVisibility(View.VISIBLE);
				bindThirdComment();
				bindSecondComment();
				
				// 第1个评论
				SimpleImageLoader.loadImage(comments.get(0).getFrom().getIcon(), userIcon3, R.drawable.dy_defaut_user_icon);
				userName3.setText(comments.get(0).getFrom().getNickName());
				userDate3.setText(DateUtil.getFormatTimeEventTime(comments.get(0).getDate()));
				userJob3.setText(comments.get(0).getFrom().getDuty(context));
				EmoticonTextHelper.setEmoticonText(context, userContent3, comments.get(0).getComment());
				userReply3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openCommentDetail(model, 0);
					}
				});

				// 第2个评论
				SimpleImageLoader.loadImage(comments.get(1).getFrom().getIcon(), userIcon2, R.drawable.dy_defaut_user_icon);
				userName2.setText(comments.get(1).getFrom().getNickName());
				userDate2.setText(DateUtil.getFormatTimeEventTime(comments.get(1).getDate()));
				userJob2.setText(comments.get(1).getFrom().getDuty(context));
				EmoticonTextHelper.setEmoticonText(context, userContent2, comments.get(1).getComment());
				userReply2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openCommentDetail(model, 1);
					}
				});
			} else if (comments.size() == 3)
			{
				// Only a full set of three shows the link to the complete comment list.
				allCommentText.setVisibility(View.VISIBLE);
				commentLayout1.setVisibility(View.VISIBLE);
				commentLayout2.setVisibility(View.VISIBLE);
				commentLayout3.setVisibility(View.VISIBLE);
				bindThirdComment();
				bindSecondComment();
				bindFirstComment();
				
				// 第1个评论
				SimpleImageLoader.loadImage(comments.get(0).getFrom().getIcon(), userIcon3, R.drawable.dy_defaut_user_icon);
				userName3.setText(comments.get(0).getFrom().getNickName());
				userDate3.setText(DateUtil.getFormatTimeEventTime(comments.get(0).getDate()));
				userJob3.setText(comments.get(0).getFrom().getDuty(context));
				EmoticonTextHelper.setEmoticonText(context, userContent3, comments.get(0).getComment());
				userReply3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openCommentDetail(model, 0);
					}
				});

				// 第2个评论
				SimpleImageLoader.loadImage(comments.get(1).getFrom().getIcon(), userIcon2, R.drawable.dy_defaut_user_icon);
				userName2.setText(comments.get(1).getFrom().getNickName());
				userDate2.setText(DateUtil.getFormatTimeEventTime(comments.get(1).getDate()));
				userJob2.setText(comments.get(1).getFrom().getDuty(context));
				EmoticonTextHelper.setEmoticonText(context, userContent2, comments.get(1).getComment());
				userReply2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openCommentDetail(model, 1);
					}
				});
				// 第3个评论
				SimpleImageLoader.loadImage(comments.get(2).getFrom().getIcon(), userIcon1, R.drawable.dy_defaut_user_icon);
				userName1.setText(comments.get(2).getFrom().getNickName());
				userDate1.setText(DateUtil.getFormatTimeEventTime(comments.get(2).getDate()));
				userJob1.setText(comments.get(2).getFrom().getDuty(context));
				EmoticonTextHelper.setEmoticonText(context, userContent1, comments.get(2).getComment());
				userReply1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openCommentDetail(model, 2);
					}
				});
			} else
			{
				commentLayout1.setVisibility(View.GONE);
				commentLayout2.setVisibility(View.GONE);
				commentLayout3.setVisibility(View.GONE);
			}
		}
	}
}
