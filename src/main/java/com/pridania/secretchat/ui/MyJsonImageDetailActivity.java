/*
 * Shows the image messages from a passed-in chat message list as a full-screen pager that opens on
 * the message whose id was passed. initData filters the list down to image messages, finds the
 * starting index and builds the adapter. It also registers a receiver for the MQTT broadcast
 * action. initView must run after initData, because it binds that adapter and sets the start page
 * and the "n/total" counter from the computed index. The receiver closes the screen on push type
 * 36, and onDestroy unregisters it.
 */
package com.pridania.secretchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.adapter.ImagePagerAdapter;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.widget.ViewPagerDisable;

import java.util.ArrayList;
import java.util.List;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

/**
 * 複数写真を表示
 */
public class MyJsonImageDetailActivity extends BaseReciveActivity{
	private ImagePagerAdapter adapter;
	private ViewPagerDisable viewPager;
	/**
	 * Holds only the messages whose type equals "image", in their original order; both the pager
	 * pages and the counter total come from this list.
	 */
	List<ChatModel> imageMessages = new ArrayList<ChatModel>();
	private ImageView closeButton;
	TextView pageCounter;
	private List<ChatModel> messages;
	private String messageId ;
	/**
	 * Position of the requested message within imageMessages; it stays 0 when no image message has
	 * the passed id, so the pager then opens on the first image.
	 */
	private int currentIndex = 0;

	@Override
	protected void initData() {
		super.initData();
		// The "id" extra names the message to open first, and "data" carries the serialized
		// message list; both keys must match what the caller put into the intent.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			messageId = bundle.getString("id");
			messages = (List<ChatModel>) bundle.getSerializable("data");
		}
		for(int i=0;i<messages.size();i++){
			// equals is called on each message's type, so every message in the list needs a
			// non-null type.
			if (messages.get(i).getMsgType().equals("image")){
				imageMessages.add(messages.get(i));
			}
		}
		for(int i=0;i<imageMessages.size();i++){
			// The first match wins; with messages [text, image A, text, image B] and id B,
			// imageMessages becomes [A, B] and currentIndex becomes 1.
			if(imageMessages.get(i).getMsgID().equals(messageId)){
				currentIndex = i;
				break;
			}
		}
		adapter = new ImagePagerAdapter(this.getSupportFragmentManager(),
				imageMessages);
		
		// Registered here and unregistered in onDestroy; on API 33 and later the receiver is
		// flagged as not exported, so broadcasts from other apps do not reach it.
		IntentFilter filter = new IntentFilter(
				"mqtt_broadcast_pridania_intent_filter");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void initView() {
		// The full-screen flags and the no-title feature are applied before setContentView,
		// because requestWindowFeature must be called before any content is added.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.my_msg_item_image_viewpager_detail);
		viewPager = (ViewPagerDisable) findViewById(R.id.msg_viewpager_image);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex);

		closeButton = (ImageView) this.findViewById(R.id.close_button);
		pageCounter = (TextView) findViewById(R.id.my_passport_item_num_tv);
		// The counter is one-based, so currentIndex 1 with two images shows "2/2".
		pageCounter.setText((currentIndex + 1) + "/" + imageMessages.size());
	}

	@Override
	protected void initWidgetActions() {
		closeButton.setOnClickListener(new BackClickListener(this));
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * The receiver is created when the activity object is constructed, so it already exists when
	 * initData registers it, even though it is declared further down.
	 */
	private ImageDetailBroadcastRecive receiver = new ImageDetailBroadcastRecive();

	/**
	 * An ErrorModel is shown as a short toast with its code converted to text. Any other response
	 * is cast to BaseModel, and code 1200 or 1100 calls asyncTaskPool.cleanQuen and then
	 * LogoutUtil.a.
	 */
	@Override
	protected void updateView(Object response, int requestCode) {
		super.updateView(response, requestCode);
		if (response instanceof ErrorModel) {// 请求失败
			Toast.makeText(MyJsonImageDetailActivity.this, ErrorCodeUtil.convertErrorCode(MyJsonImageDetailActivity.this,((ErrorModel)response).getErrorCode()),Toast.LENGTH_SHORT).show();
		} else {// 请求成功
			BaseModel baseModel = (BaseModel) response;
			if (baseModel.getCode() == 1200 || baseModel.getCode() == 1100) {// 登录失效
				asyncTaskPool.cleanQuen();
				LogoutUtil.a(this, clientId, sAllActivities);
			}
		}
	}

	public class ImageDetailBroadcastRecive extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing push type reads as -1 and falls to the default branch; only type 36 closes
			// this screen.
			int pushType = intent.getIntExtra(
					"mqtt_broadcast_pridania_push_type_key", -1);
			switch (pushType) {
			case 36:// 关闭大图预览页面
				MyJsonImageDetailActivity.this.finish();
				break;

			default:
				break;
			}
		}
	}

}
