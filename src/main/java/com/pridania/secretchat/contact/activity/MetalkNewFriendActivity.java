/*
 * Lists incoming friend requests for the signed-in user and lets them be viewed or accepted. The
 * list reloads on every resume and whenever a broadcast of type ADDFRIENDQUEST arrives. Accepting
 * is a chain of steps: the API call, then a pool thread inserts the friend into the local database
 * and posts message 2. A second pool thread then saves and sends a greeting, and posts message 1,
 * which opens the chat and finishes this screen. friendId, friendNickname and forwardMessage are
 * set in the accept response and read by those later steps, so the steps rely on that order.
 */
package com.pridania.secretchat.contact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.contact.AddFriendRequest;
import com.pridania.secretchat.beans.contact.FriendAcceptModel;
import com.pridania.secretchat.beans.contact.FriendAcceptResponseModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.adapter.MetalkNewFriendAdapter;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.provider.helper.ChatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observer;

public class MetalkNewFriendActivity extends MeTalkScreenLockActivity {
	/**
	 * 列表
	 */
	ListView listView;
	/**
	 * title
	 */
	TopView topView;
	/**
	 * adapter
	 */
	MetalkNewFriendAdapter adapter;

	/**
	 * Holds the last list returned by getFriendAcceptStatus, which is then handed to the adapter.
	 */
	private List<FriendAcceptModel> newFriends = new ArrayList<>();
	/**
	 * 好友id
	 */
	String friendId;
	/**
	 * 好朋友昵称
	 */
	String friendNickname;
	/**
	 *  自己用户id
	 */
	String userId;
	/**
	 * 添加好友后发送给对方的消息
	 */
	String forwardMessage = "";
	@Override
	protected void initData() {
		super.initData();
		// userId is read here from shared preferences before onResume uses it for the first load,
		// and an empty string is used when the key is absent.
		userId = SharedPrefsHelper.getValue("userId", "");
	}



	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the activity. Pool threads post to it to get back to that thread. Message 2 sends the
	 * greeting and message 1 opens the chat.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// This dismisses the dialog shown by acceptFriend, whose onCompleted leaves it
					// open on success.
					MetalkNewFriendActivity.this.dismissDialog();
					// 跳转到聊天界面
					ChattingActivity.start(MetalkNewFriendActivity.this,
							new ChatBundle(friendNickname, friendId,
									100));
					finish();
					break;
				case 2:
					// Building, saving and sending the message runs on the fixed pool, so database
					// and send work stay off the handler's thread.
					ThreadUtil.getInstance(MetalkNewFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
						public void run() {
							try {
								////////////发送为什么要加他的消息/////////////
								ChatModel chat = new ChatModel(
										new BaseMsgBean(friendId, userId,
												friendId,
												UUID.randomUUID()
														.toString(),
												UUID.randomUUID()
														.toString(),
												100,
												207,
												System.currentTimeMillis()),
										forwardMessage);
								BaseMsgBean msgBean = BuildMsgHelper
										.buildMsgBean(chat);
								// Set before saveMessage so the stored record carries this state
								// when sendStoredMessage picks it up by con_id and s_msgId.
								chat.sendState = 1;
								// The message bean is serialised with Gson and only its "body"
								// object is kept as the stored JSON text.
								String jsonChat = new JSONObject(new Gson()
										.toJson(msgBean)).getJSONObject("body").toString();
								// 把消息存入本地的消息表中
								ChatManager.getInstance().saveMessage(chat, jsonChat);
								// 发送消息,被转发的人
								ChatManager.sendStoredMessage(chat.con_id,chat.s_msgId);
							} catch (Exception e) {
								// Any failure is only printed, and message 1 is still sent below,
								// so the chat screen opens even if the greeting was not saved or
								// sent.
								e.printStackTrace();
							}
							handler.sendEmptyMessage(1);
						}
                    });
					break;
			}
		}

	};


	@Override
	protected void initView() {

		super.initView();

		setContentView(R.layout.metalk_group_list_activity);
		listView = (ListView) findViewById(R.id.listView);
		topView = (TopView) findViewById(R.id.topView);
		topView.setLeftImage(R.drawable.metalk_title_back_select);
		topView.setMiddleContent(getResources().getString(R.string.new_friend_new));
	
		adapter = new MetalkNewFriendAdapter(this);
		listView.setAdapter(adapter);
		// Registered here and unregistered in onDestroy; unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered, so the two calls must
		// stay paired.
		IntentFilter intentFilter = new IntentFilter(
				"mqtt_broadcast_pridania_intent_filter_new");
		// From Android 13 a runtime receiver needs an export flag, and RECEIVER_NOT_EXPORTED keeps
		// broadcasts from other apps from reaching it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		adapter.setAdapterListener(new MetalkNewFriendAdapter.MyAdapterListener() {
			@Override
			public void onItemAction(int position,FriendAcceptModel model) {
				// The adapter passes an action code here: 1 opens the contact detail with type
				// "1", 2 accepts the request, and 3 opens the detail with type "4".
				switch (position){
					case 1:
						Intent intent1 = new Intent(MetalkNewFriendActivity.this,MetalkContactDetailActivity.class);
						intent1.putExtra("friendId",model.getUserId());
						intent1.putExtra("friendNickname",model.getNickName());
						intent1.putExtra("friendIdIcon",model.getIcon());
						intent1.putExtra("type","1");
						MetalkNewFriendActivity.this.startActivity(intent1);
						break;
					case 2:
						acceptFriend(model);
						break;
					case 3:
						Intent intent = new Intent(MetalkNewFriendActivity.this,MetalkContactDetailActivity.class);
						intent.putExtra("friendId",model.getUserId());
						intent.putExtra("friendNickname",model.getNickName());
						intent.putExtra("friendIdIcon",model.getIcon());
						intent.putExtra("type","4");
						MetalkNewFriendActivity.this.startActivity(intent);
						break;
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadFriendAcceptStatus(userId);
	}


	/**
	 * 广播接收者
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获得消息类型
			int groupId = intent.getIntExtra(
					"mqtt_broadcast_pridania_push_type_key_new", -1);
			// The push type defaults to -1 when the extra is missing, which matches no case, so
			// such broadcasts are ignored.
			switch (groupId) {
                case BroadCastConstant.ADDFRIENDQUEST:
                    loadFriendAcceptStatus(userId);
                    break;
			}
		}
	};


	/**
	 * Sends the accept answer, with "1" as the last argument, for this user and the requester.
	 * onCompleted is empty, so on success the dialog stays up until handler message 1 dismisses
	 * it.
	 */
	public void acceptFriend(final FriendAcceptModel model){
		showDialog();
		APIService.addFriendResponseHandle(new Observer() {
			public void onCompleted() {
			}
			public void onError(Throwable e) {
				MetalkNewFriendActivity.this.dismissDialog();
				MetalkNewFriendActivity.this.toast(ErrorCodeUtil.getErrorMsg(0, "",
						MetalkNewFriendActivity.this));
			}

			public void onNext(Object t) {
				handleResponse((AddFriendRequest) t);
			}

			public void handleResponse(final AddFriendRequest result){
				// On code 200 the requester's id, nickname and greeting are stored in fields
				// before the background insert, because handler messages 2 and 1 read them later.
				if (result.code == 200) {
					friendId = model.getUserId();
					friendNickname = model.getNickName();
					// The greeting is the add_forward string, then the nickname, then the
					// add_after string; for nickname "Ann" that is add_forward + "Ann" +
					// add_after.
					forwardMessage = MetalkNewFriendActivity.this.getResources().getString(R.string.add_forward)+
							model.getNickName()+MetalkNewFriendActivity.this.getResources().getString(R.string.add_after);
					ThreadUtil.getInstance(MetalkNewFriendActivity.this).getFixedThreadPool().execute(new Runnable() {
						public void run() {
							// Inserts the new friend only if absent, together with the response's
							// contact and notice settings. The index letter is the first character
							// of PinyinUtil.getFirstChar(nickname), upper-cased, so "abc" would
							// give "A".
							ChatDatabaseDao.insertFriendIfAbsent(UserDatabaseManager.getInstance().getWriteDatabase(),
									userId,model.getUserId(), model.getNickName(),
									 model.getReceiveMsg(), model.getIcon(), model.getDuty(),
									PinyinUtil.getInstance()
											.getFirstChar(model.getNickName()).substring(0, 1)
											.toUpperCase(), forwardMessage,
									result.data.isShowContact, result.data.dutyId,result.data.notReceiveHimEventNotice,result.data.notReceiveHimEvent);
							// Sent only after the insert returns, so the greeting step begins once
							// the friend row has been written.
							handler.sendEmptyMessage(2);
						}
					});
				}else{
					MetalkNewFriendActivity.this.dismissDialog();
					MetalkNewFriendActivity.this.toast(ErrorCodeUtil.getErrorMsg(result.code, result.msg,
						MetalkNewFriendActivity.this));
				}
			}
		},userId,model.getUserId(),"1");
	}

	/**
	 * The parameter shadows the userId field; both callers pass that field.
	 */
	public void loadFriendAcceptStatus(String userId){
		showDialog();
		APIService.getFriendAcceptStatus(new Observer() {
			public void onCompleted() {
				MetalkNewFriendActivity.this.dismissDialog();
			}
			// Errors close the progress dialog shown above and show a message.
			public void onError(Throwable e) {
				MetalkNewFriendActivity.this.dismissDialog();
				MetalkNewFriendActivity.this.toast(ErrorCodeUtil.getErrorMsg(0, "",
						MetalkNewFriendActivity.this));

			}

			public void onNext(Object t) {
				handleResponse((FriendAcceptResponseModel) t);
			}

			public void handleResponse(FriendAcceptResponseModel result){
				MetalkNewFriendActivity.this.dismissDialog();
				if (result!=null && result.code== 200) {
					// The number of pending requests is saved under "newFriendsCount" before the
					// list is replaced, so other code reading that key sees the count from this
					// response.
					SharedPrefsHelper.putValue("newFriendsCount",result.getData().size());
					if (result.getData().size() >= 0)
						newFriends = result.getData();
					adapter.setRequests(newFriends);
				}else{
					if (result!=null)
						MetalkNewFriendActivity.this.toast(result);
					else{
						MetalkNewFriendActivity.this.toast(R.string.conect_fail);
					}
				}
			}
		},userId);
	}


}
