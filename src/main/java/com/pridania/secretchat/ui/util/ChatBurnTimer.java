/*
 * Runs per-message countdowns for self-deleting chat messages on a Handler, ticking once a second.
 * startBurn seeds a countdown keyed by message id. Each tick stores the seconds left, broadcasts
 * them within the app and posts itself again. At zero it drops the entry and deletes the message
 * from the database. The single instance is built lazily and keeps the Context of its first use.
 */
package com.pridania.secretchat.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pridania.secretchat.beans.explore.ChatModel;
import com.pridania.secretchat.metalkdb.DatabaseManager;
import com.pridania.secretchat.service.db.ChatDatabaseUtil;

import java.util.HashMap;
import java.util.Map;

public class ChatBurnTimer {
	private static ChatBurnTimer instance;
	private Context context;
	/**
	 * Maps a message id to its seconds left; startBurn checks it so an id never runs two
	 * countdowns at once.
	 */
	private Map<String, Integer> remainingTimeMap = new HashMap<String, Integer>();
	/**
	 * Read once in the constructor from the stored login user and used for every later deletion.
	 */
	String ownerId = "";
	/**
	 * Handler(Callback) binds to the Looper of the thread that first calls getInstance, so ticks
	 * run there and that thread must have a Looper.
	 */
	Handler countdownHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			// Example: burnTime 3 posts arg1 3. The ticks at 1 s and 2 s store and broadcast 2 and
			// then 1. The tick at 3 s removes the entry, deletes the message and broadcasts 0.
			case 10000:
				int remaining = msg.arg1;
				ChatModel model = (ChatModel)msg.obj;
				remaining--;
				if(remaining == 0){
					remainingTimeMap.remove(model.getMsgID());
					// The two deleteMessage calls differ only in their numeric argument, which
					// isHomeTop chooses for the conversation.
					if(ChatDatabaseUtil.isHomeTop(DatabaseManager.getInstance().getReadDatabase(), ownerId, 
							model.getChatFrom())){
						ChatDatabaseUtil.deleteMessage(DatabaseManager.getInstance().getWriteDatabase(), ownerId, model.getChatFrom(),
								model.getMsgID(), true, 100, false);
					}else{
						ChatDatabaseUtil.deleteMessage(DatabaseManager.getInstance().getWriteDatabase(), ownerId, model.getChatFrom(),
								model.getMsgID(),true, 1000, false);
					}
					broadcastBurnTime(remaining, model.getMsgID());
				}else{
					remainingTimeMap.put(model.getMsgID(), remaining);
					Message msg2 = new Message();
					msg2.what = 10000;
					msg2.arg1 = remaining;
					msg2.obj = model;
					countdownHandler.sendMessageDelayed(msg2, 1000);
					broadcastBurnTime(remaining, model.getMsgID());
				}
				break;
			// Counts down a bare message id with no deletion and no broadcast; when it ends, the
			// id stays in the map at 0, so a later startBurn for it does nothing.
			case 10001:
				int remainingCode = msg.arg1;
				String msgId = (String)msg.obj;
				remainingCode--;
				if(remainingCode == 0){
					remainingTimeMap.put(msgId, remainingCode);
				}else{
					remainingTimeMap.put(msgId, remainingCode);
					Message msg2 = new Message();
					msg2.what = 10001;
					msg2.arg1 = remainingCode;
					msg2.obj = msgId;
					countdownHandler.sendMessageDelayed(msg2, 1000);
				}
				break;
			}
			return true;
		}
	});
	
	private ChatBurnTimer(Context context){
		this.context = context;
		ownerId = ChatDatabaseUtil.loadLoginUser(DatabaseManager.getInstance().getReadDatabase()).getId();
	}
	
	/**
	 * The Context passed on the first call is kept for the life of the process, and later
	 * arguments are ignored.
	 */
	public static ChatBurnTimer getInstance(Context context){
		if(instance == null){
			instance = new ChatBurnTimer(context);
		}
		return instance;
	}
	
	
	/**
	 * 发送阅后即焚的  剩余 时间。
	 * @param remaining
	 * @param msgId
	 */
	private void broadcastBurnTime(int remaining, String msgId) {
		Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
		// setPackage limits delivery to receivers inside this app's own package.
		intent.setPackage(context.getPackageName());
		intent.putExtra("mqtt_broadcast_pridania_push_type_key", 49);
		intent.putExtra("time", remaining);
		intent.putExtra("msgId", msgId);
		context.sendBroadcast(intent);
	}

	public void startBurn(ChatModel model){
		//该map 的 key 是消息ID
		if(!remainingTimeMap.containsKey(model.getMsgID())){
			// The entry is written before the first tick, so a repeat call during the first second
			// is ignored.
			remainingTimeMap.put(model.getMsgID(), model.getBurnTime());
			Message message = new Message();
			message.what = 10000;
			message.arg1 = model.getBurnTime();
			message.obj = model;
			countdownHandler.sendMessageDelayed(message, 1000);
		}
	}
}
