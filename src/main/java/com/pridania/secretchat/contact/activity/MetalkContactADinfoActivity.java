/*
 * Shows the messages of one secure channel. It reads the channel and a history flag from the
 * launching intent, and fills a RecyclerView either from the local database or from a network
 * history request. A tapped message opens a detail screen, and the title bar's listener opens the
 * channel's detail screen.
 */
package com.pridania.secretchat.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.chat.SecureChannelMessageBean;
import com.pridania.secretchat.beans.contact.SecureChannelModel;
import com.pridania.secretchat.beans.contact.news.GetSecureChannelListMsgResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.contact.adapter.MetalkSecureMsgAdapter;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.MetalkDbDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MetalkContactADinfoActivity extends MeTalkScreenLockActivity{

	@BindView(R.id.topview)
	TopView topview;
	SecureChannelModel channel;
	MetalkSecureMsgAdapter msgAdapter;
	@BindView(R.id.listView)
	RecyclerView listView;
	LinearLayoutManager layoutManager ;
	protected String ownerId;
	/**
	 * Holds the same list that is handed to the adapter, so click positions index into it. Each
	 * load replaces it with a new list rather than editing it.
	 */
	List<SecureChannelMessageBean> messages = new ArrayList<>();

	/**
	 * With isHistory equal to 1 the list arrives from the server asynchronously. Otherwise it is
	 * read synchronously from the local database, and those channel messages are then marked read.
	 */
	public void loadMessages(){
		if(isHistory == 1){
			fetchHistoryMessages();
		}else {
			messages = MetalkDbDao.getChannelMessages(UserDatabaseManager.getInstance().getReadDatabase(), channel.channelId);
			MetalkDbDao.markChannelMessagesRead(UserDatabaseManager.getInstance().getReadDatabase(), channel.channelId);
			msgAdapter.setMessages(messages);
		}
	}
	/**
	 * Set from the IsHistory extra, and 0 when that extra is absent. Only the value 1 selects the
	 * network path.
	 */
	int isHistory = 0 ;
	public void fetchHistoryMessages(){
		// The progress dialog shown here is dismissed in both onError and handleResponse.
		// onCompleted does nothing.
		showDialog();
		APIService.getSecureChannelHistroyMsg(new Observer() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
				toast(getString(R.string.conect_fail));
			}

			@Override
			public void onNext(Object OBject) {
				handleResponse((GetSecureChannelListMsgResponse)OBject);
			}
			public void handleResponse(GetSecureChannelListMsgResponse response) {
				dismissDialog();
				// Only code 200 replaces the list. Any other response is passed to toast, and the
				// current list stays shown.
				if(response.code == 200){
					messages = response.data;
					msgAdapter.setMessages(messages);
				}else{
					toast(response);
				}
			}
		},myUserId,channel.channelId);
	}
	@Override
	protected void initData() {
		super.initData();
		Bundle extres = getIntent().getExtras();
		if(extres!=null){
			channel = (SecureChannelModel) extres.getSerializable("channel");
		 }
		// Read outside the extras check, because getIntExtra falls back to 0.
		isHistory = getIntent().getIntExtra("IsHistory", 0);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_public_number_chat_activity);
		topview.setMiddleContent(channel.channelName);
		topview.setLeftImage(R.drawable.metalk_back_selector);
		topview.setRightImage(R.drawable.metalk_set_select);
		msgAdapter = new MetalkSecureMsgAdapter(this, ownerId);
		layoutManager = new LinearLayoutManager(this);
		listView.setLayoutManager(layoutManager);
		listView.setAdapter(msgAdapter);
		// Called after the adapter is attached, because both load paths give their result to
		// msgAdapter.
		loadMessages();
	}
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		msgAdapter.setOnItemClickListener(new MetalkSecureMsgAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(MetalkContactADinfoActivity.this,SecureMsgDetailActivity.class);
				Bundle bundle = new Bundle();
				// The message content is sent under the key url, along with the message id and
				// title.
				bundle.putString("url",messages.get(position).content);
				bundle.putString("msgId", messages.get(position).id);
				bundle.putString("name",messages.get(position).title);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Every click this listener receives opens the channel detail screen with the same channel
		// object.
		topview.setOnTopViewListener(new TopViewListener() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				Intent intent = new Intent(MetalkContactADinfoActivity.this,MetalkSecureDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("channel", channel);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
		});
	}
	
 

}
