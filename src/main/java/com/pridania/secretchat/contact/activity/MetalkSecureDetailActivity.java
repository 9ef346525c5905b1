package com.pridania.secretchat.contact.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.SecureChannelModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

/**
 * A secure channel's settings: its icon, name and description, and whether its messages notify
 * ("isMsgNotification": "0" on, "1" off, kept in the local channel table). Opened with the channel
 * as "channel", or from a secure message list with only its "type".
 */
public class MetalkSecureDetailActivity extends MeTalkScreenLockActivity {

	TopView topView;
	ImageView iconView;
	TextView nameView;
	TextView instructionView;
	SwitchCompat notifySwitch;
	SecureChannelModel channel;
	String secureType;

	@Override
	protected void initData() {
		super.initData();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			channel = (SecureChannelModel) extras.getSerializable("channel");
			secureType = extras.getString("type");
		}
		// The stored row holds the current notification flag; the passed model may be older.
		if (channel != null && !TextUtils.isEmpty(channel.channelId)) {
			SecureChannelModel stored = MetalkDbDao.getSecureChannel(UserDatabaseManager.getInstance().getReadDatabase(), channel.channelId);
			if (stored != null) {
				channel = stored;
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_secure_detail_activity);
		topView = (TopView) findViewById(R.id.topview);
		iconView = (ImageView) findViewById(R.id.icon);
		nameView = (TextView) findViewById(R.id.name);
		instructionView = (TextView) findViewById(R.id.tv_instruction);
		notifySwitch = (SwitchCompat) findViewById(R.id.notify_switch);
		topView.setLeftImage(R.drawable.metalk_back_selector);
		topView.setMiddleContent(getString(R.string.secure_channel));
		if (channel != null) {
			SimpleImageLoader.loadImage(channel.channelIcon, iconView, R.drawable.public_chat_img);
			nameView.setText(channel.channelName);
			instructionView.setText(channel.channelInstruction);
			notifySwitch.setChecked(!"1".equals(channel.isMsgNotification));
		} else {
			nameView.setText("2".equals(secureType) ? "觅友购名称" : "广告位秘频道");
			notifySwitch.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (channel == null) return;
				channel.isMsgNotification = isChecked ? "0" : "1";
				MetalkDbDao.updateMsgNotification(UserDatabaseManager.getInstance().getWriteDatabase(),
						channel.channelId, channel.isMsgNotification);
			}
		});
	}
}
