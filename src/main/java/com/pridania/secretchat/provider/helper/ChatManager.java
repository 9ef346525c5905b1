/*
 * Stores and reads chat messages in a SQLCipher database, keeping two tables in step: messages
 * holds one row per message, and messageListTable holds one summary row per conversation with its
 * latest preview, time, type, send state and msgId. Write paths insert or update message rows and
 * then refresh the summary row, either through ChatDatabaseDao or with SQL that reloads the
 * conversation's newest row by autonum. Read paths turn cursor rows back into ChatModel objects
 * through BuildMsgHelper.fillChatModel. After a change, content-resolver notifications and a
 * broadcast intent tell the UI. In both tables msgFlag 1 means unread and 0 read, sendState 0
 * means sending, 1 sent and 2 failed, and message types of 300 and above are treated as system
 * messages.
 */
package com.pridania.secretchat.provider.helper;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.chat.SearchChatInfo;
import com.pridania.secretchat.chat.helper.NotificationHelper;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.service.MsgType;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.table.ChatTable;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MsgType so the MSG_TYPE_ constants used in the switches and filters can be named
 * without a prefix.
 */
public class ChatManager implements MsgType, ChatTable {

	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static ChatManager instance;

	private ChatManager() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ChatManager getInstance() {
		if (null == instance) {
			instance = new ChatManager();
		}
		return instance;
	}

	public static void notifyChatUpdate(String conId, int conType) {
		MeTalkApplication
				.getInstance()
				.getContentResolver()
				.notifyChange(
						Uri.parse("content://com.pridania.secretchat.chats.update/" + conId + "&" + conType),
						null);
	}

	/**
	 * Inserts one full row with positional arguments and isPlay fixed at "0"; execSQL returns no
	 * row id, so callers cannot learn the new autonum from here.
	 */
	private void insertMessageRow(String senderId, String receiverId, String msgId,
			String serverMsgId, String sendTime, String conType, String type,
			String body, String conversationId, String msgFlag, String sendState, String isMy) {
		SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
		db.execSQL(
				"insert into messages (senderId,receiverId,msgID,serverMsgId,sendTime,conType,type,body,conversationId,msgFlag,sendState,isMy,isPlay) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new String[] { senderId, receiverId, msgId, serverMsgId,
						sendTime, conType, type, body, conversationId,
						msgFlag, sendState, isMy, "0" });
	}

	/**
	 * Turns a stored body into list preview text. Text bodies are parsed as JSON and their
	 * "content" field is returned. System bodies return "content" when
	 * LanguageUtil.MachineLanguageIsCH() is true and "content_en" otherwise. Media and other known
	 * types return a bracketed localized label, for example "[" + picture string + "]". Unknown
	 * types, empty bodies and bodies that fail to parse all return "". deleteMessagesAndRefresh
	 * and deleteMessageByServerId use it to rebuild the summary row.
	 */
	public static String getMsgDisplayText(String msg, int type) {
		String str = "";
		switch (type) {
		case MSG_TYPE_200_TEXT:
			try {
				if (!TextUtils.isEmpty(msg)) {
					JSONObject obj = new JSONObject(msg);
					str = obj.optString("content");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case MSG_TYPE_209_FACE:
			str = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.emoji) + "]";
			break;
		case MSG_TYPE_206_EVENT:
			str = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.events) + "]";
			break;
		case MSG_TYPE_208_SHARED:
			str = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.share) + "]";
			break;
		case MSG_TYPE_205_CARD:
			str = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.card) + "]";
			break;
		case MSG_TYPE_204_LOCATION:
			str = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.location_text) + "]";
			break;
		case MSG_TYPE_203_VIDEO:
		case MSG_TYPE_303_VIDEO:
			str = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.video) + "]";
			break;
		case MSG_TYPE_202_VOICE:
		case MSG_TYPE_302_VOICE:
			str = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.sound) + "]";
			break;
		case MSG_TYPE_301_IMAGE:
		case MSG_TYPE_201_IMAGE:
			str = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.picture) + "]";
			break;
		case MSG_TYPE_207_SYSTEM:
			try {
				if (!TextUtils.isEmpty(msg)) {
					JSONObject obj = new JSONObject(msg);
					str = LanguageUtil.MachineLanguageIsCH() ?
							obj.optString("content") : obj.optString("content_en");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case MSG_TYPE_210_FILE:
			str = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.file_tool) + "]";
			break;
		case MSG_TYPE_300_TEXT:
			str = "[" + MeTalkApplication.getInstance().getResources().getString(R.string.text) + "]";
			break;
		default:
			break;
		}
		return str;
	}

	public static void notifyLatelyContactChange(String conversationId,
			String msgId) {
		MeTalkApplication
				.getInstance()
				.getContentResolver()
				.notifyChange(
						Uri.parse("content://com.pridania.secretchat.lately.contact/" + conversationId + "&" + msgId),
						null);
	}

	public static void notifyChatsChange(String conversationId, String msgId) {
		MeTalkApplication
				.getInstance()
				.getContentResolver()
				.notifyChange(
						Uri.parse("content://com.pridania.secretchat.chats/" + conversationId + "&" + msgId),
						null);
	}

	/**
	 * Sends the conversation-list notification first and the chat notification second, both with
	 * the same ids.
	 */
	public static void notifyChatsAndContacts(String conversationId,
			String msgId) {
		notifyLatelyContactChange(conversationId, msgId);
		notifyChatsChange(conversationId, msgId);
	}
	
	
	//clear flag
	public static void clearMsgFlag(final String serverMsgId){
		// The update runs on the shared fixed thread pool, so this method returns before the row
		// is changed and callers must not read msgFlag right after it.
		ThreadUtil util = ThreadUtil.getInstance(MeTalkApplication.getInstance());
		util.getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = UserDatabaseManager.getInstance().getReadDatabase();
				db.execSQL("update messages set msgFlag = 0 where serverMsgId = ?"
						,new String[]{serverMsgId});
			}
		});
	}

	/**
	 * 判断消息是否已存储
	 * @param serverMsgId
	 * @return
	 */
	private boolean isMessageSaved(String serverMsgId){
		// Starts at true and is set to false when no row matches or the query throws, so a failed
		// lookup reports the message as unsaved and the caller goes on to insert it.
		boolean result = true;
		Cursor c = null;
		try {
			SQLiteDatabase db = UserDatabaseManager.getInstance().getReadDatabase();
			c = db.rawQuery("select serverMsgId from messages where serverMsgId = ?"
					, new String[] { serverMsgId });
			// Any row with this server id counts; empty and null ids match nothing in SQL and so
			// return false.
			if (c.getCount() <= 0){
				result = false;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}
	/**
	 * 判断是否存在接收到的消息 
	 * @param serverMsgId
	 * @return 返回true 表示接收到过消息
	 */
	private boolean hasServerMsg(String serverMsgId){
		// Runs the same lookup and follows the same rule as isMessageSaved: a query error yields
		// false. saveMessages uses it to skip rows it already holds.
		boolean result = true;
		Cursor c = null;
		try {
			SQLiteDatabase db = UserDatabaseManager.getInstance().getReadDatabase();
			c = db.rawQuery("select serverMsgId from messages where serverMsgId = ?"
					, new String[] { serverMsgId });
			if (c.getCount() <= 0){
				result = false;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * 处理接收到的消息已读
	 * 返回值 0表示无该消息 2表示已标记为已读 1表示系统消息(type >= 300)已删除
	 */
	public int resolveMessageFlag(final String conversationId, final int conType, final String serverMsgId){
		// Stays 0 when no row matches or the query throws before either branch finishes.
		int result = 0;
		Cursor c = null;
		try {
			SQLiteDatabase db = UserDatabaseManager.getInstance().getReadDatabase();
			c = db.rawQuery("select type from messages where serverMsgId = ?",new String[] { serverMsgId });
			if (c.getCount() > 0){
				// Only the first matching row's type is used to choose a branch.
				c.moveToPosition(0);
				int type = c.getInt(c.getColumnIndex("type"));
				// System-type rows are removed through deleteMessageByServerId, which also
				// refreshes the conversation's summary row. Other rows are kept and only marked
				// read.
				if(type >= 300){
					deleteMessageByServerId(serverMsgId);
					result = 1;
				} else {
					UserDatabaseManager.getInstance().getWriteDatabase().execSQL("update messages set msgFlag = 0 where serverMsgId = ?"
							,new String[]{serverMsgId});
					result = 2;
				}
			}
		} catch (Exception e) {
			LogUtil.e(" >>>>> "+e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}
	
	/**
	 * 清除会话中的所有消息
	 */
	public long deleteConversationMessages(int conType, String conversationId) {
		// Returns -1 for an empty conversationId or a failed delete, and otherwise the number of
		// rows deleted, which may be 0. The messageListTable row is left as it is.
		long result = -1L;
		if (!com.pridania.secretchat.framework.helper.TextUtils.isEmpty(conversationId)) {
			final SQLiteDatabase db = UserDatabaseManager.getInstance()
					.getWriteDatabase();
			try {
				result = db.delete("messages", "conType=? AND conversationId=?",
						new String[] { String.valueOf(conType), conversationId });
			} catch (Exception e) {
				LogUtil.e(e.toString());
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 删除一条消息
	 * @param cm
	 * @return
	 */
	public long deleteMessage(ChatModel cm) {
		// Both the server id and the client msgID must match, so a row still missing its server id
		// is not matched by a model that has one. A null model returns -1, and database exceptions
		// reach the caller.
		long result = -1L;
		if (null != cm) {
			final SQLiteDatabase db = UserDatabaseManager.getInstance()
					.getWriteDatabase();
			result = db.delete("messages", "serverMsgId=? AND msgID=?", new String[] { cm.s_msgId,
					cm.c_msgId });
		}
		return result;
	}
	
	/**
	 * 保存消息
	 * 
	 * @param cm
	 */
	public long saveMessage(ChatModel cm, String msgBody) {
		// Requires a model and a non-empty body; otherwise it returns -1 without writing anything.
		long result = -1L;
		if (null != cm && !com.pridania.secretchat.framework.helper.TextUtils.isEmpty(msgBody)) {
			/*
			 * 保存消息表
			 */
			final SQLiteDatabase db = UserDatabaseManager.getInstance()
					.getWriteDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("senderId", cm.s_uid);
			contentValues.put("receiverId", cm.r_uid);
			contentValues.put("msgID", cm.c_msgId);
			contentValues.put("serverMsgId", cm.s_msgId);
			contentValues.put("sendTime", cm.s_time);
			contentValues.put("conType", cm.c_type);
			contentValues.put("type", cm.m_type);
			contentValues.put("body", msgBody);
			contentValues.put("conversationId", cm.con_id);
			contentValues.put("msgFlag", cm.msgFlag);
			contentValues.put("sendState", cm.sendState);
			contentValues.put("isMy", cm.isMy);
			// insertOrThrow returns the new row id and throws on failure, so when the insert fails
			// the summary update below is skipped and the exception reaches the caller.
			result = db.insertOrThrow("messages" // 表名
					, "autonum" // 自增长列的名字
					, contentValues);
			/*
			 * 保存消息列表
			 */
			ChatDatabaseDao.saveMessageListItem(db,cm.con_id
					,String.valueOf(cm.s_time)
					,String.valueOf(cm.m_type)
					,String.valueOf(cm.c_type)
					, String.valueOf(cm.sendState)
					, BuildMsgHelper.toPreviewText(cm.m_type, msgBody)
					,cm.c_msgId);
		}
		return result;
	}

	/**
	 * 将会话中未读的消息标记为已读
	 * 
	 * @param conversationId
	 * @param conType
	 * @param isMy
	 */
	public long markReadBefore(String conversationId, int conType, int isMy) {
		// Marks only unread rows, where msgFlag is 1, that match the given isMy, and returns how
		// many changed, or -1 for an empty id or an error.
		long result = -1L;
		if (!com.pridania.secretchat.framework.helper.TextUtils.isEmpty(conversationId)) {
			try {
				SQLiteDatabase db = UserDatabaseManager.getInstance()
						.getWriteDatabase();
				ContentValues values = new ContentValues();
				values.put("msgFlag", 0);
				result = db.update(
						"messages",
						values,
						"conversationId=? AND conType=? AND isMy=? AND msgFlag=?",
						new String[] { conversationId,
								String.valueOf(conType),
								String.valueOf(isMy),
								String.valueOf(1) });

				// Sends notifications only when some row changed. For example, conversation "7"
				// with conType 100 and 3 rows updated sends chats.update/7&1 and then
				// lately.contact/7&100.
				if (0 < result) {
					// notify ui update
					if (100 == conType) {
						notifyChatUpdate(conversationId, 1);

					}
					notifyLatelyContactChange(conversationId,
							String.valueOf(conType));
				}
			} catch (Exception e) {
				LogUtil.e(e.toString());
				e.printStackTrace();
			}
		}
		return result;
	}
    
	public List<SearchChatInfo> searchChats(String key){
		List<SearchChatInfo> list = new ArrayList<SearchChatInfo>() ;
		// Counts matching text messages, type 200, per conversation; count(*) is column 0 of each
		// result row.
		String sql = "select count(*) ,conversationId from messages where body like ?  and  type = 200  group by conversationId" ; 
		Cursor c = null ;
		try {
			// The pattern is {"content":"%key%, so only bodies that begin with a content field
			// match. Key "hi" becomes {"content":"%hi%. Any % or _ in the key act as LIKE
			// wildcards.
			c = UserDatabaseManager.getInstance().getReadDatabase().rawQuery(sql, new String[]{"{\"content\":\"%" + key + "%"});
			int count = c.getCount() ;
			if(count > 0){
				for(int i = 0 ; i < count ;i ++){
					c.moveToPosition(i);
					SearchChatInfo info = new SearchChatInfo() ;
					info.con_id = c.getString(c.getColumnIndex("conversationId")) ;
					info.count = c.getInt(0) ;
					list.add(info) ;
				}
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list ;
	}
	/**
	 * 根据会话id和指定消息发送时间将之前的消息设置为 已读和已发送状态
	 * @param conId
	 * @param sendTimeStamp
	 */

	public void markReadBeforeTime(String conId, long sendTimeStamp) {
		// Applies only to the user's own rows (isMy 1) of non-system type sent at or before the
		// timestamp. They become read and sent, so timestamp 1000 updates rows at 1000 and
		// earlier. Errors are logged and swallowed.
		try {
			final SQLiteDatabase db = UserDatabaseManager.getInstance()
					.getWriteDatabase();
			db.execSQL(
					"update messages set msgFlag=0 ,sendState=1 where conversationId=? and sendTime<=? and isMy=? and type < 300",
					new String[] { conId, sendTimeStamp + "", "1" });

		} catch (Exception e) {
			LogUtil.e(e.toString());
			e.printStackTrace();
		}
	}
	/**
	 * 根据消息id更新消息体
	 * @param msgId 客户端消息id
	 * @param msgBody 更新后的消息体
	 */
	public void updateMsgBody(String msgId,String msgBody){
		// Matches on the client msgID, not the server id, and leaves the messageListTable preview
		// unchanged.
		final SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
		db.execSQL("update messages set body = ? where  msgID = ?" , new String []{msgBody ,msgId});
	}

	/**
	 * 批量删除消息并刷新消息列表
	 * @param conversationId
	 * @param cms
	 */
	public void deleteMessagesAndRefresh(String conversationId,ChatModel... cms){
		// All deletes and the summary refresh run in one transaction. An exception, including a
		// null element in cms, leaves the transaction unmarked, so endTransaction rolls everything
		// back without reporting an error.
		SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
		Cursor cursor = null ;
		db.beginTransaction();
		try{
			int size = cms.length ;
			for(int i = 0 ; i < size ; i++){
				db.execSQL("delete from messages where serverMsgId = ?",new String[]{cms[i].s_msgId});
			}
			// The newest remaining row is chosen by autonum, which is insertion order, not by
			// sendTime.
			cursor = db.rawQuery("select serverMsgId ,body ,type ,sendTime from messages where conversationId = ? order by  autonum  desc limit 1 offset 0"
				, new String [] {conversationId});
			if(cursor.getCount() > 0){
				cursor.moveToPosition(0);
				String latestBody = cursor.getString(cursor.getColumnIndex("body"));
				String sendTime = cursor.getString(cursor.getColumnIndex("sendTime"));
				String serverId = cursor.getString(cursor.getColumnIndex("serverMsgId"));
				int type =  cursor.getInt(cursor.getColumnIndex("type"));
				db.execSQL("update messageListTable set  msg = ? ,time = ?  ,msgType = ? , msgId = ?  where userId = ?" 
						, new String[]{getMsgDisplayText(latestBody, type),sendTime,type+"",serverId , conversationId});
			} else {
				db.execSQL("delete from messageListTable where userId = ?", new String[]{ conversationId });
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			
		} finally{
			db.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * 批量保存消息（已存在的消息跳过）
	 * @param cms
	 */
	public void saveMessages(List<ChatModel> cms) {
		// A null or empty list does nothing. Rows whose server id is already stored are skipped,
		// so running the same batch twice inserts each message once.
		if (null != cms && cms.size() > 0) {
			final SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
			db.beginTransaction();
			try {
				Gson gson = new Gson();
				int size = cms.size();
				for (int i = 0; i < size; i++) {
					ChatModel cm = cms.get(i);
					BaseMsgBean baseMsg = BuildMsgHelper.buildMsgBean(cm);
					// The stored body is the "body" object of the Gson serialization of the
					// rebuilt bean. If that key is missing, getJSONObject throws and the whole
					// batch is rolled back without any error being reported.
					JSONObject bodyObj = new JSONObject(gson.toJson(baseMsg)).getJSONObject("body");
					if(!hasServerMsg(cm.s_msgId)){
						// Batch rows are stored as read (msgFlag 0), sent (sendState 1) and
						// already played (isPlay 1).
						db.execSQL(
								"insert into messages (senderId,receiverId,msgID,serverMsgId,sendTime,conType,type,body,conversationId,msgFlag,sendState,isMy,isPlay) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new String[] { cm.s_uid, cm.r_uid, cm.c_msgId, cm.s_msgId,
										cm.s_time + "", cm.c_type + "",
										cm.m_type + "", bodyObj.toString(), cm.con_id,
										"0", "1", cm.isMy + "","1" });
						ChatDatabaseDao.saveMessageListItem(UserDatabaseManager.getInstance().getWriteDatabase()
								,cm.con_id
								,cm.s_time + "", cm.m_type + "", cm.c_type + "","1" ,cm.msg
								,cm.s_msgId);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {

			} finally {
				db.endTransaction();
			}
		}
	}
	/**
	 * 批量保存消息并通知
	 * @param baseMsgMap bean:保存消息的bean  string:消息体 
	 */
	public void saveAndNotify(Map<BaseMsgBean,String> baseMsgMap,boolean playSound) {
		// Each new entry is inserted and summarized on its own, with no transaction, so a failure
		// part way through keeps the earlier rows.
		LogUtil.e(">>>>>>"+new Gson().toJson(baseMsgMap));
		BaseMsgBean latestMsgBean = null;
		if(null != baseMsgMap && !baseMsgMap.isEmpty()){
			final SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
			Set<Entry<BaseMsgBean,String>> entries = baseMsgMap.entrySet() ;
			for(Entry<BaseMsgBean,String> entry : entries){
				BaseMsgBean bean = entry.getKey();
				//跳过不需要保存的消息类型
				if( MSG_TYPE_211_NOTICE == bean.m_type ||  MSG_TYPE_207_SYSTEM == bean.m_type){
					continue ;
				}
				// Set before the duplicate check, so an entry that is already stored can still
				// choose which conversation gets the final notification. The last entry in map
				// iteration order wins.
				latestMsgBean = bean ;
				if (isMessageSaved(bean.s_msgId)) {
					continue;
				}
				// A message for the conversation the user currently has open is stored as read
				// ("0"), any other as unread ("1"). Every row is stored as sent and as not the
				// user's own.
				insertMessageRow(bean.s_uid, bean.r_uid, bean.c_msgId,
						bean.s_msgId, bean.s_time + "", bean.c_type + "",
						bean.m_type + "", entry.getValue(),
						bean.con_id, TextUtils.equals(bean.con_id, NotificationHelper.currentConversationId) ? "0" : "1","1","0");
				//更新消息列表
				ChatDatabaseDao.saveMessageListItem(db
								,bean.con_id
								,String.valueOf(bean.s_time)
								,String.valueOf(bean.m_type)
								,String.valueOf(bean.c_type)
								, "1"
								, BuildMsgHelper.toPreviewText(bean.m_type, entry.getValue())
								,bean.s_msgId);
				// A notification failure is logged and does not stop the loop.
				if(playSound){
					try {
						NotificationHelper.showMessageNotification(bean);
					} catch (Exception e) {
						LogUtil.e(e.toString());
						e.printStackTrace();
					}
				}
				// The broadcast is sent once for each new message outside the open conversation.
				if(!com.pridania.secretchat.framework.helper.TextUtils.equals(bean.con_id, NotificationHelper.currentConversationId)){
					Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
					intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.RECEIVEMSG);
					MeTalkApplication.getInstance().sendBroadcast(intent);
				}
			}

			// One pair of content notifications is sent after the loop, for the last counted entry
			// only.
			if (null != latestMsgBean) {
				notifyChatsAndContacts(latestMsgBean.con_id, latestMsgBean.s_msgId);
			}
		}
	}
	
	/**
	 * 批量保存消息并通知
	 * @param baseMsgMap bean:保存消息的bean  string:消息体 
	 */
	public long[] saveMessagesBatch(Map<BaseMsgBean,String> baseMsgMap) {
		// Follows the same steps as saveAndNotify but also skips event messages and always shows a
		// notification for each new message.
		LogUtil.e(">>>>>>"+new Gson().toJson(baseMsgMap));
		int length = 0;
		if(null != baseMsgMap){
			length = baseMsgMap.size();
		}
		long[] result = new long[length];
		BaseMsgBean latestMsgBean = null;
		if(null != baseMsgMap && !baseMsgMap.isEmpty()){
			
			final SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
			Set<Entry<BaseMsgBean,String>> entries = baseMsgMap.entrySet() ;
			for(Entry<BaseMsgBean,String> entry : entries){
				BaseMsgBean bean = entry.getKey();
				//跳过不需要保存的消息类型
				if( MSG_TYPE_211_NOTICE == bean.m_type 
						||  MSG_TYPE_207_SYSTEM == bean.m_type
						||	MSG_TYPE_206_EVENT == bean.m_type ){
					continue ;
				}
				latestMsgBean = bean ;
				if (isMessageSaved(bean.s_msgId)) {
					continue;
				}
				insertMessageRow(bean.s_uid, bean.r_uid, bean.c_msgId,
						bean.s_msgId, bean.s_time + "", bean.c_type + "",
						bean.m_type + "", entry.getValue(),
						bean.con_id, TextUtils.equals(bean.con_id, NotificationHelper.currentConversationId) ? "0" : "1","1","0");
				//更新消息列表
				ChatDatabaseDao.saveMessageListItem(db
								,bean.con_id
								,String.valueOf(bean.s_time)
								,String.valueOf(bean.m_type)
								,String.valueOf(bean.c_type)
								, "1"
								, BuildMsgHelper.toPreviewText(bean.m_type, entry.getValue())
								,bean.s_msgId);
				//消息通知
				try {
					NotificationHelper.showMessageNotification(bean);
				} catch (Exception e) {
					LogUtil.e(e.toString());
					e.printStackTrace();
				}
				if(!com.pridania.secretchat.framework.helper.TextUtils.equals(bean.con_id, NotificationHelper.currentConversationId)){
					Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
					intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.RECEIVEMSG);
					MeTalkApplication.getInstance().sendBroadcast(intent);
				}
			}
			
			if (null != latestMsgBean) {
				notifyChatsAndContacts(latestMsgBean.con_id, latestMsgBean.s_msgId);
			}
		}
		return result;
	}
	
	//修改消息
	public long updateMessage(ChatModel cm){
		// Matches the row by client msgID and writes the server id, time, read flag and send state
		// from the model. Returns the number of rows updated, or -1 for a null model or an error.
		long result = -1L ;
		final SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
		try{
			if(null != cm){
				ContentValues contentValues = new ContentValues();
				contentValues.put("serverMsgId",cm.s_msgId);
				contentValues.put("sendTime",cm.s_time);
				contentValues.put("msgFlag",cm.msgFlag);
				contentValues.put("sendState",cm.sendState);
				// For media, location and file messages that are now sent, the body is also
				// rebuilt from the model's current fields, in the same JSON form that saveMessages
				// stores.
				if(1==cm.sendState){
					switch(cm.m_type){
					case MSG_TYPE_201_IMAGE:
					case MSG_TYPE_202_VOICE:
					case MSG_TYPE_203_VIDEO:
					case MSG_TYPE_204_LOCATION:
					case MSG_TYPE_301_IMAGE:
					case MSG_TYPE_302_VOICE:
					case MSG_TYPE_303_VIDEO:
					case MSG_TYPE_210_FILE:
						BaseMsgBean msgBean = BuildMsgHelper.buildMsgBean(cm);
						JSONObject bodyObj = new JSONObject(new Gson().toJson(msgBean)).getJSONObject("body");
						contentValues.put("body",bodyObj.toString());
						break ;
					}
				}
				result = db.update("messages", contentValues, "msgID=?", new String[]{cm.c_msgId});
			}
			
		} catch(Exception e){
			LogUtil.e(e.toString());
			e.printStackTrace();
		}
		return result ;
	}

	/**
	 * 保存消息并更新消息列表
	 * 
	 * @param cm
	 */
	public long insertMessageAndNotify(ChatModel cm, String msgBody) {
		// Writes the same row as saveMessage but refreshes the summary through
		// updateMessageListItem instead of saveMessageListItem. The same preconditions and -1
		// result apply.
		long result = -1L;
		if (null != cm && !com.pridania.secretchat.framework.helper.TextUtils.isEmpty(msgBody)) {
			final SQLiteDatabase db = UserDatabaseManager.getInstance()
					.getWriteDatabase();
			/*
			 * 保存消息表
			 */
			ContentValues contentValues = new ContentValues();
			contentValues.put("senderId", cm.s_uid);
			contentValues.put("receiverId", cm.r_uid);
			contentValues.put("msgID", cm.c_msgId);
			contentValues.put("serverMsgId", cm.s_msgId);
			contentValues.put("sendTime", cm.s_time);
			contentValues.put("conType", cm.c_type);
			contentValues.put("type", cm.m_type);
			contentValues.put("body", msgBody);
			contentValues.put("conversationId", cm.con_id);
			contentValues.put("msgFlag", cm.msgFlag);
			contentValues.put("sendState", cm.sendState);
			contentValues.put("isMy", cm.isMy);
			result = db.insertOrThrow("messages" // 表名
					, "autonum" // 自增长列的名字
					, contentValues);
			/*
			 * 更新消息列表
			 */
			ChatDatabaseDao.updateMessageListItem(db,cm.con_id
					,String.valueOf(cm.s_time)
					,String.valueOf(cm.m_type)
					,String.valueOf(cm.c_type)
					, String.valueOf(cm.sendState)
					, BuildMsgHelper.toPreviewText(cm.m_type, msgBody)
					,cm.c_msgId);
			
		}
		return result;
	}

	/**
	 * 根据会话id获取需要加载的消息
	 * 
	 * @param conversationId
	 * @return
	 */
	public List<ChatModel> getMessages(String conversationId) {
		// Returns the whole conversation with the newest row first, by autonum. An empty id gives
		// an empty list.
		List<ChatModel> cms = new ArrayList<ChatModel>();
		if (!com.pridania.secretchat.framework.helper.TextUtils.isEmpty(conversationId)) {
			/*
			 * 从最新一条消息开始加载
			 */
			Cursor c = UserDatabaseManager.getInstance().getReadDatabase()
					.query("messages", null, "conversationId=?",
							new String[] { conversationId }, null, null,
							" autonum desc");
			if (c != null) {
				try {
					while (c.moveToNext()) {
						// A row that fails to convert is logged and skipped, and the remaining
						// rows are still read. isPlay is not filled here.
						try {
							ChatModel cm = new ChatModel();
							cm.s_uid = c.getString(c
									.getColumnIndex("senderId"));
							cm.r_uid = c.getString(c
									.getColumnIndex("receiverId"));
							cm.c_msgId = c
									.getString(c
											.getColumnIndex("msgID"));
							cm.s_msgId = c
									.getString(c
											.getColumnIndex("serverMsgId"));
							cm.s_time = c
									.getLong(c
											.getColumnIndex("sendTime"));
							cm.c_type = c.getInt(c
									.getColumnIndex("conType"));
							cm.m_type = c.getInt(c
									.getColumnIndex("type"));
							cm.con_id = c.getString(c
									.getColumnIndex("conversationId"));
							cm.msgFlag = c.getInt(c
									.getColumnIndex("msgFlag"));
							cm.sendState = c.getInt(c
									.getColumnIndex("sendState"));
							cm.isMy = 1 == c.getInt(c
									.getColumnIndex("isMy")) ? true : false;
							BuildMsgHelper.fillChatModel(cm, c.getString(c
									.getColumnIndex("body")));
							cms.add(cm);
						} catch (Exception e) {
							LogUtil.e(e.toString());
							e.printStackTrace();
						}
					}
				} finally {
					try {
						c.close();
					} catch (Exception e) {
						LogUtil.e(e.toString());
						e.printStackTrace();
					}
				}
			}
		}
		return cms;
	}
	/**
	 * 通过分页的方式加载消息
	 * @param conversationId
	 * @param limit
	 * @param offset
	 * @return
	 */
	public List<ChatModel> getMessagesPage(String conversationId,int limit ,int offset){
		Cursor c = null ;
		List<ChatModel> list = new ArrayList<ChatModel>();
		try {
			// Pages by sendTime, newest first. For example, limit 20 with offset 20 selects the
			// 21st to 40th newest messages.
			c = UserDatabaseManager.getInstance().getReadDatabase().rawQuery("select * from messages where conversationId = ?  order by sendTime DESC limit ? offset ?"
			,new String []{conversationId, limit + "" , offset + ""});
			int count = c.getCount();
			if (count > 0) {
				// Reads the page from its last row to its first, so the returned list runs oldest
				// to newest, ready to append below older pages. An exception returns whatever has
				// been read so far.
				for(int i = count -1 ; i >= 0 ; i--){  //正序
					c.moveToPosition(i);
					ChatModel cm = new ChatModel();
					cm.s_uid = c.getString(c
							.getColumnIndex("senderId"));
					cm.r_uid = c.getString(c
							.getColumnIndex("receiverId"));
					cm.c_msgId = c
							.getString(c
									.getColumnIndex("msgID"));
					cm.s_msgId = c
							.getString(c
									.getColumnIndex("serverMsgId"));
					cm.s_time = c
							.getLong(c
									.getColumnIndex("sendTime"));
					cm.c_type = c.getInt(c
							.getColumnIndex("conType"));
					cm.m_type = c.getInt(c
							.getColumnIndex("type"));
					cm.con_id = c.getString(c
							.getColumnIndex("conversationId"));
					cm.msgFlag = c.getInt(c
							.getColumnIndex("msgFlag"));
					cm.sendState = c.getInt(c
							.getColumnIndex("sendState"));
					cm.isMy = 1 == c.getInt(c
							.getColumnIndex("isMy")) ? true : false;
					cm.isPlay = 1 == c.getInt(c.getColumnIndex("isPlay")) ? true:false;
					BuildMsgHelper.fillChatModel(cm, c.getString(c
							.getColumnIndex("body")));
					LogUtil.e("body >>>>." + c.getString(c
							.getColumnIndex("body")));
					list.add(cm);
				}
			}
		} catch (Exception e) {
			LogUtil.e(" >>>>. "+e.getMessage());
		} finally {
			if(null != c){
				c.close();
			}
		}
		return list ;
	}
	
	
	public List<ChatModel> searchMessages(String conversationId, String key){
		List<ChatModel> list = new ArrayList<ChatModel>();
		// Selects only the fields a search hit needs, so receiver, client id, conversation id and
		// flags stay unset on the models returned.
		String sql = "select senderId, serverMsgId,sendTime,conType ,type ,body "
				+ " from messages where "+" conversationId = ? and body like ?  "
				+ "  and type = 200 order by autonum  desc " ; 
		Cursor c = null ;
		try {
			// Uses the same content-prefix pattern as searchChats, limited to one conversation and
			// sorted newest first by autonum.
			c = UserDatabaseManager.getInstance().getReadDatabase().rawQuery(sql, new String[]{conversationId, "{\"content\":\"%" + key + "%"});
			int count = c.getCount() ;
			if(count > 0){
				for(int i = 0 ; i < count ;i++){
					c.moveToPosition(i);
					ChatModel cm = new ChatModel() ;
					cm.s_uid = c.getString(c.getColumnIndex("senderId"));
					cm.s_msgId = c.getString(c.getColumnIndex("serverMsgId"));
					cm.s_time = c.getLong(c.getColumnIndex("sendTime"));
					cm.c_type = c.getInt(c.getColumnIndex("conType"));
					cm.m_type = c.getInt(c.getColumnIndex("type"));
					BuildMsgHelper.fillChatModel(cm, c.getString(c.getColumnIndex("body")));
					list.add(cm);
				}
			}
		}catch(Exception e){
			LogUtil.e(" >>>> "+e.getMessage());
		}finally{
			if(null != c){
				c.close();
			}
		}
		return list ;
	}

	/**
	 * 重置发送中的状态为发送失败
	 */
	public void resetSendingState(){
		// Any row still at sendState 0 becomes 2, first in messages and then in messageListTable.
		UserDatabaseManager.getInstance().getReadDatabase().execSQL("update messages set sendState =2  where  sendState = 0", new String []{});
		UserDatabaseManager.getInstance().getReadDatabase().execSQL("update messageListTable set sendState = 2 where  sendState = 0 ", new String []{});
	}
	
	/**
	 * 通过服务器消息id和会话id获取消息
	 * 
	 * @param conId
	 * @param msgId
	 * @return
	 */
	/**
	 * Sends a message already stored in the messages table (found by conversation and server id)
	 * over the message socket, as the chat screen sends one, and stores the outcome: sendState 1
	 * with the server's id and time on success, 2 on failure.
	 */
	public static void sendStoredMessage(String conId, String msgId) {
		// Returns quietly when no stored row matches the conversation and server id.
		final ChatModel cm = getInstance().getMessage(conId, msgId);
		if (cm == null) {
			return;
		}
		try {
			final BaseMsgBean b = BuildMsgHelper.buildMsgBean(cm);
			// The rebuilt bean is encrypted and then sent as a "send_msg" event; the result comes
			// later through the socket acknowledgement callback.
			byte[] bytes = com.pridania.secretchat.framework.service.Crypto.encryptMessagePacks(b.getClass(), b);
			com.pridania.secretchat.framework.service.MessageManager.getInstance().sendMsg("send_msg", bytes,
					new io.socket.client.Ack() {
						@Override
						public void call(Object... args) {
							Object obj = args == null || args.length == 0 ? null : args[0];
							try {
								// Only a JSONObject first argument with code 200 counts as
								// success. A missing s_msgId or s_time throws JSONException and
								// the message is marked failed.
								if (obj instanceof JSONObject && 200 == ((JSONObject) obj).getInt("code")) {
									cm.sendState = 1;
									cm.s_msgId = ((JSONObject) obj).getString("s_msgId");
									cm.s_time = ((JSONObject) obj).getLong("s_time");
								} else {
									cm.sendState = 2;
								}
							} catch (JSONException e) {
								cm.sendState = 2;
							}
							// updateMessage matches by client msgID, so the same row is updated
							// even though s_msgId has just changed. The notification then carries
							// the new server id.
							getInstance().updateMessage(cm);
							notifyChatsChange(cm.con_id, cm.s_msgId);
						}
					});
		} catch (Exception e) {
			LogUtil.e(e.toString());
			// A failure while encrypting or sending marks the row failed, but no content
			// notification is sent in this case.
			cm.sendState = 2;
			getInstance().updateMessage(cm);
		}
	}

	/**
	 * Returns null when nothing matches and otherwise reads only the first row. If conversion
	 * throws part way, the partly filled model is still returned. isPlay is not read.
	 */
	public ChatModel getMessage(String conId,String msgId){
		ChatModel cm = null ;
		Cursor c = UserDatabaseManager.getInstance().getReadDatabase()
				.query("messages", null, "conversationId=? AND serverMsgId=?",
						new String[] { conId, msgId}, null, null,null);
		if(null != c && c.getCount() != 0){
			try{
				c.moveToFirst();
				cm = new ChatModel();
				cm.s_uid = c.getString(c
						.getColumnIndex("senderId"));
				cm.r_uid = c.getString(c
						.getColumnIndex("receiverId"));
				cm.c_msgId = c
						.getString(c
								.getColumnIndex("msgID"));
				cm.s_msgId = c
						.getString(c
								.getColumnIndex("serverMsgId"));
				cm.s_time = c.getLong(c
						.getColumnIndex("sendTime"));
				cm.c_type = c.getInt(c
						.getColumnIndex("conType"));
				cm.m_type = c.getInt(c
						.getColumnIndex("type"));
				cm.con_id = c.getString(c
						.getColumnIndex("conversationId"));
				cm.msgFlag = c.getInt(c
						.getColumnIndex("msgFlag"));
				cm.sendState = c.getInt(c
						.getColumnIndex("sendState"));
				cm.isMy = 1 == c.getInt(c
						.getColumnIndex("isMy")) ? true : false;
				BuildMsgHelper.fillChatModel(cm, c.getString(c
						.getColumnIndex("body")));
			} catch(Exception e){
				LogUtil.e(e.toString());
				e.printStackTrace();
			} finally {
				try {
					c.close();
				} catch (Exception e) {
					LogUtil.e(e.toString());
					e.printStackTrace();
				}
			}
		}
		return cm ;
	}
	/**
	 * 清除数据库中的消息
	 * 1.清除消息列表
	 * 2.清除聊天消息
	 * 3.清除安全通道消息
	 */
	public void clearAllMessages(){
		// The three tables are cleared one after another without a transaction, and no observers
		// are notified.
		SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
		db.execSQL("delete from  messageListTable" , new String []{});
		db.execSQL("delete from messages" ,new String []{});
		db.execSQL("delete from secureChannelMessageTable" , new String []{});
	}
	/**
	 * 更新消息列表中的状态, 发送成功时将消息id更新为服务器消息id
	 * @param cm
	 */
	public void updateMessageListState(ChatModel cm){
		// Finds the summary row by client id, as saveMessage stores it. On success the msgId
		// becomes the server id, so later server-id lookups such as deleteMessageByServerId can
		// find it. For example, c_msgId "c1" and s_msgId "s9" with sendState 1 give msgId "s9";
		// with sendState 2 it stays "c1".
		SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
		db.execSQL("update messageListTable set time = ?  ,sendState = ? ,msgId = ?   where   msgId = ? "
				, new String[]{String.valueOf(cm.s_time)
							,String.valueOf(cm.sendState)
							,cm.sendState == 1 ? cm.s_msgId : cm.c_msgId
							,cm.c_msgId});
	}
	/**
	 * 删除会话
	 * 
	 * @param conversationId
	 */
	public void deleteConversation(String conversationId) {
		// Removes only the conversation's summary row through ChatDatabaseDao; its message rows
		// stay in messages.
		ChatDatabaseDao.deleteMessageListItem(UserDatabaseManager.getInstance().getWriteDatabase(), conversationId);
	}

	/**
	 * 获取会话用户信息
	 * @param conversationId
	 */
	public ChattingUserModel getChattingUser(String conversationId) {
		ChattingUserModel userModel = ChatDatabaseDao.getChatSettings(UserDatabaseManager.getInstance().getReadDatabase()
				, conversationId);
		return userModel;
	}
	/**
	 *	用每个会话的最后一条消息更新消息列表
	 */
	public void loadLatestMessages(){
		List<ChatModel> list = new ArrayList<ChatModel>();
		Cursor c = null;
		try{
			// The subquery takes the highest autonum per conversation, so each row returned is
			// that conversation's most recently inserted message.
			c = UserDatabaseManager.getInstance().getWriteDatabase().rawQuery("select * from messages where autonum in " +
					"(select max(a.autonum) as autonum from messages as a group by a.conversationId)", new String[] {});
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				ChatModel cm = new ChatModel();
				cm.s_msgId = c.getString(c.getColumnIndex("serverMsgId"));
				cm.s_time = c.getLong(c.getColumnIndex("sendTime"));
				cm.c_type = c.getInt(c.getColumnIndex("conType"));
				cm.m_type = c.getInt(c.getColumnIndex("type"));
				cm.con_id = c.getString(c.getColumnIndex("conversationId"));
				BuildMsgHelper.fillChatModel(cm, c.getString(c.getColumnIndex("body")));
				// Writes the summary row with sendState "1" and the preview that fillChatModel put
				// into cm.msg. An exception ends the loop silently and leaves earlier summaries
				// written.
				ChatDatabaseDao
						.saveMessageListItem(
								UserDatabaseManager.getInstance().getWriteDatabase()
								,cm.con_id
								,cm.s_time + ""
								,cm.m_type + ""
								,cm.c_type + ""
								,"1"
								,cm.msg
								,cm.s_msgId);
				list.add(cm);
				}
		}catch(Exception e){
		} finally {
			if(null != c){
				c.close();
			}
		}
	}
	/**
	 * 音频播放后标记为已播放
	 * @param cm
	 */
	public void markPlayed(ChatModel cm){
		SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
		// Matches on server id, so a message that has not yet received a server id is not marked.
		db.execSQL("update messages set isPlay = 1 where serverMsgId = ?", new String[]{cm.s_msgId});
	}
	/**
	 * 获取未读数
	 * 
	 * @param conId
	 * @return
	 */
	public int getUnreadCount(String conId){
		int unreadCount = 0;
		Cursor c = null ;
		try{
			// Counts incoming rows (isMy 0) that are unread (msgFlag 1).
			c = UserDatabaseManager.getInstance().getReadDatabase().rawQuery("select count(*) from messages where "
					+ "conversationId" + " = ?  and msgFlag =1  and " + "isMy" + " = 0 "
					, new String[] { conId });
			if (c.getCount() > 0) {
				c.moveToPosition(0);
				unreadCount = c.getInt(0);
			}
			/*
			 * 获取到unread后直接更新为已读 
			 */
			UserDatabaseManager.getInstance().getWriteDatabase().execSQL(
					"update  messages  set  msgFlag = 0  where  conversationId = ? and isMy = 0  ", new String[]{conId});
		} catch(Exception e){
			LogUtil.e(" getUnread >>> " + e.getMessage()) ;
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return unreadCount;
	}
	/**
	 * 删除已读的系统消息（type >= 300）
	 */
	public void clearSystemMsgFlags(){
		Cursor c = null ;
		try{
			// Each read system-type row is removed through deleteMessageByServerId, which runs its
			// own transaction and refreshes the summary row for that message.
			c = UserDatabaseManager.getInstance()
					.getReadDatabase()
					.rawQuery("select serverMsgId from messages where  msgFlag = 0 and type >= 300",new String[] { });
			for(int i = 0 ; i < c.getCount() ;i++){
				c.moveToPosition(i);
				String serveId = c.getString(c.getColumnIndex("serverMsgId")) ;
				deleteMessageByServerId(serveId);
			}
		}catch(Exception e){
			
		} finally{
			if(null != c){
				c.close();
			}
		}
	}
	
	public int getUnreadCountByType(String friendType){
		int count = 0 ;
		Cursor c = null ;
		try{
			// Conversations are joined to allUserTable by id. Because the WHERE clause tests
			// allUserTable.type, messages with no matching user row are left out of the count.
			// Errors return 0.
			String sql = "select count(*) from messages left join allUserTable on messages.conversationId =allUserTable.id  "
					+ " where  msgFlag = 1 and  isMy = 0 and allUserTable.type = ?" ;
			c = UserDatabaseManager.getInstance().getReadDatabase().rawQuery(sql, new String []{friendType});
			if(c.getCount() > 0){
				c.moveToPosition(0);
				count = c.getInt(0) ;
			}
		}catch(Exception e){
			
		} finally{
			if(null != c){
				c.close();
			}
		}
		return count ;
	}
	
	/**
	 * 根据会话id获取最后未读（别人发给我的消息）时间
	 * @param conId
	 * @return
	 */
	public long getLastUnreadTime(String conId){
		long time = 0;
		Cursor c = null ;
		try{
			// Returns the sendTime of the newest unread incoming message, or 0 when there is none
			// or the query fails.
			c = UserDatabaseManager.getInstance()
			.getReadDatabase()
			.rawQuery("select sendTime from messages where conversationId = ?  and  isMy = 0 and  msgFlag = 1 order by sendTime desc limit 1 offset 0" ,new String[]{conId});
			if(c.getCount() > 0){
				c.moveToPosition(0);
				time = c.getLong(c.getColumnIndex("sendTime"));
				
			} 
		}catch(Exception e){
			LogUtil.e(" getLastUnReadNoMy  >>." + e.getMessage());
		}finally {
			if(null != c){
				c.close();
			}
		}
		return time ;
	}
	/**
	 * 获取某个发送时间之后的所有的消息
	 * @param conId
	 * @param sendTime
	 * @return
	 */
	public List<ChatModel> getMessagesAfter(String conId , String sendTime){
		Cursor c = null ;
		List<ChatModel> list = new ArrayList<ChatModel>();
		try {
			// Only messages strictly later than sendTime are returned, so the message at the
			// boundary time is not included again.
			c = UserDatabaseManager.getInstance().getReadDatabase()
					.rawQuery("select * from messages where conversationId = ? and sendTime > ?  order by sendTime DESC "
					,new String []{conId, sendTime});
			int count = c.getCount();
			if (count > 0) {
				// Reading from the last cursor row back to the first returns the list in ascending
				// sendTime order.
				for(int i = count -1 ; i >= 0 ; i--){ //倒序
					c.moveToPosition(i);
					ChatModel cm = new ChatModel();
					cm.s_uid = c.getString(c
							.getColumnIndex("senderId"));
					cm.r_uid = c.getString(c
							.getColumnIndex("receiverId"));
					cm.c_msgId = c
							.getString(c
									.getColumnIndex("msgID"));
					cm.s_msgId = c
							.getString(c
									.getColumnIndex("serverMsgId"));
					cm.s_time = c
							.getLong(c
									.getColumnIndex("sendTime"));
					cm.c_type = c.getInt(c
							.getColumnIndex("conType"));
					cm.m_type = c.getInt(c
							.getColumnIndex("type"));
					cm.con_id = c.getString(c
							.getColumnIndex("conversationId"));
					cm.msgFlag = c.getInt(c
							.getColumnIndex("msgFlag"));
					cm.sendState = c.getInt(c
							.getColumnIndex("sendState"));
					cm.isMy = 1 == c.getInt(c
							.getColumnIndex("isMy")) ? true : false;
					cm.isPlay = 1 == c.getInt(c.getColumnIndex("isPlay")) ? true:false;
					BuildMsgHelper.fillChatModel(cm, c.getString(c
							.getColumnIndex("body")));
					list.add(cm);
				}
			}
		} catch (Exception e) {
			LogUtil.e(" >>>>. "+e.getMessage());
		} finally {
			if(null != c){
				c.close();
			}
		}
		return list ;
	}
	
	/**
	 * 根据服务器消息id删除消息并刷新消息列表
	 * @param mid
	 */
	public void deleteMessageByServerId(String mid){
		Cursor c = null ;
		SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
		db.beginTransaction();
		try{
			// Deletes the message first, inside one transaction with the summary refresh that
			// follows. An error rolls both back without being reported.
			db.execSQL("delete from messages where serverMsgId = ?", new String [] {mid});
			String conId = "";
			// The summary row is found only if it currently shows this server id. Deleting an
			// older message leaves the summary unchanged.
			c = db.rawQuery("select * from messageListTable where msgId = ? ", new String [] {mid});
			if(c.getCount() > 0){
				c.moveToPosition(0);
				conId = c.getString(c.getColumnIndex("userId"));
			}
			if (!com.pridania.secretchat.framework.helper.TextUtils.isEmpty(conId)) {
				// Rebuilds the summary from the newest remaining row by autonum, or removes the
				// summary row when the conversation has no messages left.
				c = db.rawQuery("select serverMsgId ,body ,type ,sendTime from messages where conversationId = ? order by  autonum  desc limit 1 offset 0"
						, new String [] {conId});
				if(c.getCount() > 0){
					c.moveToPosition(0);
					String latestBody = c.getString(c.getColumnIndex("body"));
					String sendTime = c.getString(c.getColumnIndex("sendTime"));
					String serverId = c.getString(c.getColumnIndex("serverMsgId"));
					int type =  c.getInt(c.getColumnIndex("type"));
					db.execSQL("update messageListTable set  msg = ? ,time = ?  ,msgType = ? , msgId = ?  where userId = ?" 
							, new String[]{getMsgDisplayText(latestBody, type),sendTime,type+"",serverId , conId});
				} else {
					db.execSQL("delete from messageListTable where userId = ?", new String[]{ conId });
				}
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			
		}finally{
			db.endTransaction();
			if(c != null){
				c.close();
			}
		}
	}
	
	
	/**
	 * 将消息改为207类型并更新消息体, 同时标记为已读
	 * @param msgBody
	 * @param serverId
	 */
	public void markMessageEdited(String msgBody , String serverId){
		// Sets the type to 207, replaces the body and marks the row read. The conversation's
		// summary is not changed here; updateMessageListMsg can update its preview.
		SQLiteDatabase db = UserDatabaseManager.getInstance().getWriteDatabase();
		db.execSQL("update messages set type = 207 ,body = ?  ,msgFlag = 0  where  serverMsgId = ?", new String[]{msgBody,serverId});
	}
	/**
	 * 根据消息id更新消息列表中的消息内容
	 * @param msg
	 * @param msgId
	 */
	public void updateMessageListMsg(String msg, String msgId){
		// msgId in messageListTable holds the client id or the server id, depending on whether
		// updateMessageListState has run, so the caller must pass the matching one.
		UserDatabaseManager.getInstance().getWriteDatabase()
		.execSQL("update messageListTable set msg = ?  where msgId = ?", new String[]{msg,msgId});
	}
}
