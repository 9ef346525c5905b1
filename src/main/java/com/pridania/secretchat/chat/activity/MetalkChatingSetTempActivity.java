/*
 * Settings screen for a temporary (one-to-one) chat. initData reads the "friendId" extra, initView
 * inflates the layout and looks up the header, profile views, two switches and the option rows,
 * and initWidgetActions attaches listeners to those views. The listeners use fields that initView
 * assigns, so initView must run before initWidgetActions.
 */
package com.pridania.secretchat.chat.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;

public class MetalkChatingSetTempActivity extends MeTalkScreenLockActivity{

	//头部视图
	TopView topView;
	//头像
	ImageView avatarImage;
	//昵称
	TextView nameText;
	//职务
	TextView dutyText;
	//消息通知开关
	SwitchCompat notifySwitch;
	//置顶开关
	SwitchCompat topSwitch;
	//消息设置详情
	RelativeLayout msgSetDetailLayout;
	//消息设置详情文字
	TextView msgSetDetailText;

	//文件
	RelativeLayout fileLayout;
	//搜索聊天记录
	RelativeLayout searchLayout;
	//清空聊天记录
	RelativeLayout clearLayout;

	/**
	 * Stays null when the intent has no extras or no "friendId" key.
	 */
	String friendId;


		//获取从上个页面传递过来的数据
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the starting intent carried no extras, so the lookup is
		// skipped rather than dereferencing null.
		if(bundle != null){
			friendId = bundle.getString("friendId");
		}
	}


		@Override
	protected void initView() {
		super.initView();
		// The layout must be set before any findViewById call; otherwise every lookup below would
		// return null.
		setContentView(R.layout.activity_chat_temp_set);
		topView = (TopView) findViewById(R.id.chatting_group_setting_topview);
		// The header title comes from a string resource, and the left image uses the back selector
		// drawable.
		topView.setMiddleContent(getResources().getString(R.string.chat_temp_set));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		avatarImage = (ImageView) findViewById(R.id.iv_icon);
		nameText = (TextView) findViewById(R.id.tv_name);
		dutyText = (TextView) findViewById(R.id.tv_duty);
		notifySwitch = (SwitchCompat) findViewById(R.id.chatting_group_setting_notify_switchn);
		msgSetDetailLayout = (RelativeLayout) findViewById(R.id.rl_msg_set_detail);
		msgSetDetailText = (TextView) findViewById(R.id.msg_set_detail);
		topSwitch = (SwitchCompat) findViewById(R.id.chatting_top_switch);
		fileLayout = (RelativeLayout) findViewById(R.id.setting_file_layout);
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		clearLayout = (RelativeLayout) findViewById(R.id.clear_layout);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		// notifySwitch was assigned in initView; if this ran first, it would be null here.
		notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

			}
		});

		topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

			}
		});

		msgSetDetailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		fileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		clearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}
}
