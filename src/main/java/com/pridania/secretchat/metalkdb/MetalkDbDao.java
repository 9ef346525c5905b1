/*
 * Static helpers that read and write rows of an SQLCipher-encrypted SQLite database for several
 * features: channels and their ad types, channel messages with read flags, events, feed posts
 * (dynamics) with drafts, and feedback notices. Each reader runs a parameterized query, walks the
 * cursor by position, copies named columns into model objects, and closes the cursor in finally.
 * Readers catch any exception and return a default such as null, 0, an empty string, or the rows
 * built so far. Nested objects such as attachments, user info, post bodies and comment lists are
 * stored as Gson JSON text and decoded on read, so stored JSON and model classes must stay
 * compatible. Event, post, draft and feedback rows are scoped by a clientId argument, and writers
 * bind values positionally, so their order must match the table's columns or the explicit column
 * list.
 */
package com.pridania.secretchat.metalkdb;

import com.amazonaws.com.google.gson.Gson;
import com.amazonaws.com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.beans.chat.SecureChannelMessageBean;
import com.pridania.secretchat.beans.contact.AdTypeModel;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.SecureChannelMessageListModel;
import com.pridania.secretchat.beans.contact.SecureChannelModel;
import com.pridania.secretchat.beans.dynamic.DynamicBodyModel;
import com.pridania.secretchat.beans.dynamic.DynamicCommentNewModel;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicOrEventItemModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicOrEventReturnModel;
import com.pridania.secretchat.beans.event.EventFileModel;
import com.pridania.secretchat.beans.event.EventModel;
import com.pridania.secretchat.beans.tools.MetalkLoacalDraftModel;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.ui.util.CharSequenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds no state; every method takes an already opened database from the caller, and only
 * insertChannelMessages opens a transaction of its own.
 */
public class MetalkDbDao {
	// ////////////////////////////// secure channel //////////////////////////////////////

	public static void clearSecureChannels(SQLiteDatabase database) {
		// Empties the whole channel table, hidden and ad rows included; rows in
		// secureChannelMessageTable are not touched.
		String sql = "delete from secureChannelTable ";
		database.execSQL(sql, new String[] {});
	}

	/**
	 * Binds nine values with no column list, so the order channelId, name, icon, instruction,
	 * notification flag, verify flag, isAd, typeId, clientId must match the table's column order;
	 * isAd and clientId come from the arguments rather than the model.
	 */
	public static void insertSecureChannel(SQLiteDatabase database,
			SecureChannelModel model, String is_ad, String clientId) {
		String sql = "insert into secureChannelTable  values(?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql, new String[] { model.channelId,
				model.channelName, model.channelIcon,
				model.channelInstruction, model.isMsgNotification,
				model.isVerify, is_ad, model.typeId ,clientId });
	}

	public static void updateMsgNotification(SQLiteDatabase database,
			String channelId, String isMsgNotification) {
		// Changes only the notification flag of the matching channel; an unknown channelId updates
		// zero rows and raises nothing.
		String sql = "update secureChannelTable set isMsgNotification = ? where channelId = ?";
		database.execSQL(sql, new String[] { isMsgNotification, channelId });
	}

	public static List<SecureChannelModel> getSecureChannelsByType(
			SQLiteDatabase database, String typeId, String isAd) {
		// The third bound value is the literal "0", so only rows whose isHiden is "0" are
		// returned; typeId and isAd are compared as text, e.g. typeId "2" and isAd "1".
		String sql = "select *  from secureChannelTable where  typeId =? and isAd = ? and isHiden = ?";
		Cursor cursor = null;
		// Rows are appended one at a time, so if a read throws partway the caught exception leaves
		// the already copied channels in the returned list.
		List<SecureChannelModel> channels = new ArrayList<SecureChannelModel>();
		try {
			cursor = database.rawQuery(sql, new String[] { typeId, isAd, "0" });
			int length = cursor.getCount();
			for (int i = 0; i < length; i++) {
				cursor.moveToPosition(i);
				SecureChannelModel channel = new SecureChannelModel();
				// Only seven columns are copied; isAd and clientId are left unset on the returned
				// models.
				channel.channelId = cursor.getString(cursor
						.getColumnIndex("channelId"));
				channel.channelName = cursor.getString(cursor
						.getColumnIndex("channelName"));
				channel.channelIcon = cursor.getString(cursor
						.getColumnIndex("channelIcon"));
				channel.isMsgNotification = cursor.getString(cursor
						.getColumnIndex("isMsgNotification"));
				channel.channelInstruction = cursor.getString(cursor
						.getColumnIndex("channelInstruction"));
				channel.isVerify = cursor.getString(cursor
						.getColumnIndex("isVerify"));
				channel.typeId = cursor.getString(cursor
						.getColumnIndex("typeId"));
				channels.add(channel);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return channels;
	}

	// 获取我的频道列表
	public static List<SecureChannelModel> getVisibleChannels( SQLiteDatabase database, String is_ad) {
		// Same column mapping as getSecureChannelsByType but without the typeId filter, so every
		// non-hidden channel with the given ad flag is returned.
		String sql = "select *  from secureChannelTable where  isAd = ? and isHiden = ?";
		Cursor cursor = null;
		List<SecureChannelModel> channels = new ArrayList<SecureChannelModel>();
		try {
			cursor = database.rawQuery(sql, new String[] {is_ad, "0" });
			int length = cursor.getCount();
			for (int i = 0; i < length; i++) {
				cursor.moveToPosition(i);
				SecureChannelModel channel = new SecureChannelModel();
				channel.channelId = cursor.getString(cursor
						.getColumnIndex("channelId"));
				channel.channelName = cursor.getString(cursor
						.getColumnIndex("channelName"));
				channel.channelIcon = cursor.getString(cursor
						.getColumnIndex("channelIcon"));
				channel.isMsgNotification = cursor.getString(cursor
						.getColumnIndex("isMsgNotification"));
				channel.channelInstruction = cursor.getString(cursor
						.getColumnIndex("channelInstruction"));
				channel.isVerify = cursor.getString(cursor
						.getColumnIndex("isVerify"));
				channel.typeId = cursor.getString(cursor
						.getColumnIndex("typeId"));
				channels.add(channel);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return channels;
	}

	// 获取某一频道
	public static SecureChannelModel getSecureChannel(SQLiteDatabase database,
			String channelId) {
		// Looks up one channel by id across all ad flags and clients; isHiden is not filtered, so
		// hidden channels are found too.
		String sql = "select *  from secureChannelTable where   channelId = ? ";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, new String[] { channelId });
			int length = cursor.getCount();
			// With several matching rows only the first is used; with none, or if the query
			// throws, the method falls through to return null, so callers must null-check.
			if (length > 0) {
				cursor.moveToPosition(0);
				SecureChannelModel channel = new SecureChannelModel();
				channel.channelId = cursor.getString(cursor
						.getColumnIndex("channelId"));
				channel.channelName = cursor.getString(cursor
						.getColumnIndex("channelName"));
				channel.channelIcon = cursor.getString(cursor
						.getColumnIndex("channelIcon"));
				channel.channelInstruction = cursor.getString(cursor
						.getColumnIndex("channelInstruction"));
				channel.isMsgNotification = cursor.getString(cursor
						.getColumnIndex("isMsgNotification"));
				channel.isVerify = cursor.getString(cursor
						.getColumnIndex("isVerify"));
				channel.typeId = cursor.getString(cursor
						.getColumnIndex("typeId"));
				return channel;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	// //////////////////////////ad type //////////////////////////////////////

	public static void insertAdType(SQLiteDatabase database, AdTypeModel adtype) {
		// The three values id, sort, type are bound positionally and must follow the table's
		// column order.
		String sql = "insert into secureChannelAdtypeTable  values(?,?,?)";
		database.execSQL(sql,
				new String[] { adtype.id, adtype.sort, adtype.type });
	}

	public static void clearAdTypes(SQLiteDatabase database) {
		// Removes every ad type row; nothing else references them in this class.
		String sql = "delete from secureChannelAdtypeTable ";
		database.execSQL(sql, new String[] {});
	}

	public static List<AdTypeModel> getAdTypes(SQLiteDatabase database) {
		// No ORDER BY is applied, so rows come back in the database's natural order and the sort
		// column is only copied as text.
		String sql = "select * from secureChannelAdtypeTable ";
		Cursor cursor = null;
		List<AdTypeModel> adTypes = new ArrayList<AdTypeModel>();
		try {
			cursor = database.rawQuery(sql, new String[] {});
			int length = cursor.getCount();
			for (int i = 0; i < length; i++) {
				cursor.moveToPosition(i);
				AdTypeModel adType = new AdTypeModel();
				adType.id = cursor.getString(cursor.getColumnIndex("id"));
				adType.sort = cursor.getString(cursor.getColumnIndex("sort"));
				adType.type = cursor.getString(cursor.getColumnIndex("type"));
				adTypes.add(adType);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return adTypes;
	}

	// ////////////////////////////// secure channel message ////////////////////////////////////////////

	public static void insertChannelMessages(SQLiteDatabase database,
			List<SecureChannelMessageBean> messages) {
		// All inserts share one transaction: setTransactionSuccessful is reached only when every
		// insert succeeds, so any failing insert makes endTransaction roll back the whole batch,
		// including earlier rows, and the exception is not passed on.
		database.beginTransaction();
		try {
			// An empty list commits an empty transaction and changes nothing.
			for (int i = 0; i < messages.size(); i++) {
				SecureChannelMessageBean message = messages.get(i);
				// The trailing "0" is the stored read state, which countUnreadChannelMessages
				// counts as unread until markChannelMessagesRead sets it to "1".
				String sql = "insert into secureChannelMessageTable  values(?,?,?,?,?,?,?,?,?)";
				database.execSQL(sql, new String[] { message.id,message.title,message.channelId,message.imageUrl, message.description,
						message.content,message.messageType,message.time,"0"} );
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
	}


	public static void markChannelMessagesRead(SQLiteDatabase database,String channelId) {
		// Marks every message of the channel as read in one statement; there is no per-message
		// variant.
		String sql = "update secureChannelMessageTable  set isRead = ? where channelId = ?";
		database.execSQL(sql, new String[] { "1",channelId});
	}

	public static List<SecureChannelMessageBean> getChannelMessages(SQLiteDatabase database, String channelId) {

		// No ORDER BY, so messages come back in natural table order; the isRead column is not
		// copied into the bean.
		String sql = "select * from secureChannelMessageTable where channelId  = ? " ;
		Cursor cursor = null;
		List<SecureChannelMessageBean> messages = new ArrayList<SecureChannelMessageBean>();
		try {
			cursor = database.rawQuery(sql, new String[] {channelId });
			int length = cursor.getCount();
			for (int i = 0; i < length; i++) {
				cursor.moveToPosition(i);
				SecureChannelMessageBean message = new SecureChannelMessageBean();
				message.id = cursor.getString(cursor.getColumnIndex("id"));
				message.title = cursor.getString(cursor.getColumnIndex("title"));
				message.channelId = cursor.getString(cursor.getColumnIndex("channelId"));
				message.imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
				message.description = cursor.getString(cursor.getColumnIndex("description"));
				message.content = cursor.getString(cursor.getColumnIndex("content"));
				message.messageType = cursor.getString(cursor.getColumnIndex("messageType"));
				message.time = cursor.getString(cursor.getColumnIndex("time"));
				messages.add(message);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messages;
	}

	public static List<SecureChannelMessageListModel> getSecureChannelMessageList(SQLiteDatabase database) {

		// Reads every channel row, hidden ones included, and builds one conversation summary per
		// channel that has at least one stored message.
		String sql = "select *  from secureChannelTable  ";

		Cursor cursor = null;
		List<SecureChannelMessageListModel> messageLists = new ArrayList<SecureChannelMessageListModel>();
		try {
			cursor = database.rawQuery(sql, new String[] {});
			int length = cursor.getCount();
			// Logging only; the count is the number of channel rows, before empty channels are
			// filtered out.
			LogUtil.e("====count====>"+length);
			for (int i = 0; i < length; i++) {
				cursor.moveToPosition(i);
				String channelId = cursor.getString(cursor.getColumnIndex("channelId"));
				// Each channel costs up to three extra queries (total, unread, latest), and a
				// total of 0 skips it so channels without messages are not listed.
				int count = countChannelMessages(database, channelId);
				LogUtil.e("====messageCount====>"+count);
				if(count > 0){//避免显示空消息会话
					SecureChannelMessageListModel messageList = new SecureChannelMessageListModel();
					messageList.channelId = channelId;
					messageList.channelIcon = cursor.getString(cursor.getColumnIndex("channelIcon"));
					messageList.channelName = cursor.getString(cursor.getColumnIndex("channelName"));
					// Unread count uses isRead "0"; e.g. 5 stored messages with 2 still at "0"
					// give unReadCound 2.
					messageList.unReadCound = countUnreadChannelMessages(database, channelId);
					LogUtil.e("====unReadCound====>"+messageList.unReadCound);
					// getLastChannelMessage never returns null and defaults both fields to empty
					// strings, so reading lastMessage below cannot throw even if its query failed.
					SecureChannelMessageListModel messageListTemp = getLastChannelMessage(database, channelId);
					LogUtil.e("====lastMessage====>"+messageListTemp.lastMessage);
					messageList.lastMessage = messageListTemp.lastMessage;
					messageList.time = messageListTemp.time;
					messageLists.add(messageList);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messageLists;
	}

	public static void deleteSecureChannel(SQLiteDatabase database,String channelId) {
		// Deletes only the channel row; its messages stay in secureChannelMessageTable but drop
		// out of getSecureChannelMessageList, which starts from the channel table.
		String sql = "delete from secureChannelTable  where channelId = ?";
		database.execSQL(sql, new String[] {channelId });
	}

	public static int countChannelMessages(SQLiteDatabase database, String channelId) {
		Cursor cursor = null;
		int length = 0;
		// Counts by fetching matching rows and reading getCount rather than with COUNT(*); a
		// failed query leaves the result at 0.
		String sql = "select channelId from secureChannelMessageTable where channelId  = ? ";
		try {
			cursor = database.rawQuery(sql, new String[] { channelId });
			length = cursor.getCount();
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return length;
	}
	
	public static int countUnreadChannelMessages(SQLiteDatabase database,String channelId) {
		Cursor cursor = null;
		int length = 0;
		// Unread means isRead equal to the text "0"; right after markChannelMessagesRead this
		// returns 0 until new messages are inserted.
		String sql = "select channelId from secureChannelMessageTable where channelId  = ? and isRead = ? ";
		try {
			cursor = database.rawQuery(sql, new String[] { channelId,"0"});
			length = cursor.getCount();
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return length;
	}
	
	public static SecureChannelMessageListModel getLastChannelMessage(SQLiteDatabase database, String channelId) {
		Cursor cursor = null;
		// The result is pre-filled with empty strings, so a channel with no messages or a failed
		// query yields lastMessage "" and time "" instead of null.
		SecureChannelMessageListModel message = new SecureChannelMessageListModel();
		message.lastMessage = "";
		message.time = "";
		// Newest first by the time column; only the top row is read, and its title becomes the
		// preview text.
		String sql = "select * from secureChannelMessageTable where channelId  = ? order by time DESC  ";
		try {
			cursor = database.rawQuery(sql, new String[] { channelId});
			int length = cursor.getCount();
			if(length > 0){
				cursor.moveToPosition(0);
				message.lastMessage = cursor.getString(cursor.getColumnIndex("title"));
				message.time = cursor.getString(cursor.getColumnIndex("time"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return message;
	}

	//////////////////////////EVENT //////////////////////////////////////
	public static void insertEvent(SQLiteDatabase database,EventModel event,String userId ,String clientId) {
		// Uses an explicit column list, so the twenty bound values must stay in the same order as
		// the names; attachment and userInfo are serialized with Gson and decoded again by
		// getEvents and getEvent.
		String sql = "insert into myEventTable (title,address,userId,zone,zoneNumber,alertTime,attachment,lat,lon,content,clientEventId,startTimeString,endTimeString,eventId,startTime,endTime,eventStatus,userInfo,isLocal,clientId)  values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql, new String[] { event.title,event.address,event.userId,event.zone,event.zoneNumber,event.alertTime,
				new Gson().toJson(event.attachment),
				event.lat,event.lon,event.content,event.clientEventId, event.startTimeString, event.endTimeString, event.eventId, event.startTime,
				event.endTime, event.eventStatus, new Gson().toJson(event.userInfo), userId, clientId} );
	}
	
	public static void deleteEvents(SQLiteDatabase database, String clientId) {
		// Removes every event row for the client, whatever its isLocal value.
		String sql = "delete from myEventTable where clientId = ? ";
		database.execSQL(sql, new String[] {clientId});
	}

	public static List<EventModel> getEvents(SQLiteDatabase database, String clientId) {
		// Returns all events of the client in natural table order; a decoding error ends the loop
		// and returns the events copied before it.
		String sql = "select *  from myEventTable where  clientId = ? ";
		Cursor cursor = null;
		List<EventModel> events = new ArrayList<EventModel>();
		try {
			cursor = database.rawQuery(sql, new String[] {clientId});
			int length = cursor.getCount();
			for (int i = 0; i < length; i++) {
				cursor.moveToPosition(i);
				EventModel event = new EventModel();
				event.title = cursor.getString(cursor.getColumnIndex("title"));
				event.address = cursor.getString(cursor.getColumnIndex("address"));
				event.userId = cursor.getString(cursor.getColumnIndex("userId"));
				event.zone = cursor.getString(cursor.getColumnIndex("zone"));
				event.zoneNumber = cursor.getString(cursor.getColumnIndex("zoneNumber"));
				event.alertTime = cursor.getString(cursor.getColumnIndex("alertTime"));
				// The TypeToken carries the generic element type so Gson builds EventFileModel
				// objects rather than maps; a stored JSON null decodes to a null list.
				event.attachment  = new Gson().fromJson( 
						cursor.getString(cursor.getColumnIndex("attachment")), 
						new TypeToken<List<EventFileModel>>(){}.getType());
				event.lat = cursor.getString(cursor.getColumnIndex("lat"));
				event.lon = cursor.getString(cursor.getColumnIndex("lon"));
				event.content = cursor.getString(cursor.getColumnIndex("content"));
				event.clientEventId = cursor.getString(cursor.getColumnIndex("clientEventId"));
			
				event.startTimeString = cursor.getString(cursor.getColumnIndex("startTimeString"));
				event.endTimeString = cursor.getString(cursor.getColumnIndex("endTimeString"));
				event.eventId = cursor.getString(cursor.getColumnIndex("eventId"));
				event.startTime = cursor.getString(cursor.getColumnIndex("startTime"));
				event.endTime = cursor.getString(cursor.getColumnIndex("endTime"));
				event.eventStatus = cursor.getString(cursor.getColumnIndex("eventStatus"));
				// userInfo is decoded straight into FriendInfoModel; malformed JSON here throws
				// and stops the loop.
				event.userInfo  = new Gson().fromJson( 
						cursor.getString(cursor.getColumnIndex("userInfo")),FriendInfoModel.class);
				LogUtil.e("==isLocal   ==="+cursor.getString(cursor.getColumnIndex("isLocal")));
				event.isLocal  = "1".equals(cursor.getString(cursor.getColumnIndex("isLocal")));
				
				events.add(event);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return events;
	}
	
	
	public static EventModel getEvent(SQLiteDatabase database,String clientId,String eventId) {
		// Same mapping as getEvents for a single event keyed by clientId and eventId; only the
		// first match is used, and null is returned when none exists or on any error.
		String sql = "select *  from myEventTable where  clientId = ? and eventId = ? ";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, new String[] {clientId,eventId});
			int length = cursor.getCount();
			if (length > 0) {
				cursor.moveToPosition(0);
				EventModel event = new EventModel();
				event.title = cursor.getString(cursor.getColumnIndex("title"));
				event.address = cursor.getString(cursor.getColumnIndex("address"));
				event.userId = cursor.getString(cursor.getColumnIndex("userId"));
				event.zone = cursor.getString(cursor.getColumnIndex("zone"));
				event.zoneNumber = cursor.getString(cursor.getColumnIndex("zoneNumber"));
				event.alertTime = cursor.getString(cursor.getColumnIndex("alertTime"));
				event.attachment  = new Gson().fromJson( 
						cursor.getString(cursor.getColumnIndex("attachment")), 
						new TypeToken<List<EventFileModel>>(){}.getType());
				event.lat = cursor.getString(cursor.getColumnIndex("lat"));
				event.lon = cursor.getString(cursor.getColumnIndex("lon"));
				event.content = cursor.getString(cursor.getColumnIndex("content"));
				event.clientEventId = cursor.getString(cursor.getColumnIndex("clientEventId"));
				event.startTimeString = cursor.getString(cursor.getColumnIndex("startTimeString"));
				event.endTimeString = cursor.getString(cursor.getColumnIndex("endTimeString"));
				event.eventId = cursor.getString(cursor.getColumnIndex("eventId"));
				event.startTime = cursor.getString(cursor.getColumnIndex("startTime"));
				event.endTime = cursor.getString(cursor.getColumnIndex("endTime"));
				event.eventStatus = cursor.getString(cursor.getColumnIndex("eventStatus"));
				event.userInfo  = new Gson().fromJson( 
						cursor.getString(cursor.getColumnIndex("userInfo")),FriendInfoModel.class);
				LogUtil.e("==isLocal   ==="+cursor.getString(cursor.getColumnIndex("isLocal")));
				// Here isLocal counts as true only when the stored text is "1".
				event.isLocal  = "1".equals(cursor.getString(cursor.getColumnIndex("isLocal")));
				return event;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	
	//////////////////////////dynamic //////////////////////////////////////
	public static void insertDynamic(SQLiteDatabase database,String clientId,MetalkDynamicModel dyNamicModel) {
		// Scalar fields go into columns, the author's userId is copied out for the join in
		// getDynamicList, and user, body and comment list are stored as Gson JSON; getUser() must
		// be non-null or getUserId throws out of this method.
		String sql = "insert into dynamicListTable (clientId,dynamicId,isCollect,type,date,showType,commentNum,likeNum,shareNum,isLike,userId,userJson,body,commentInfos) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql, new String[] { clientId,dyNamicModel.getDynamicId(),dyNamicModel.getIsCollect(),dyNamicModel.getType(), 
				dyNamicModel.getDate(),dyNamicModel.getShowType(),dyNamicModel.getCommentNum(),dyNamicModel.getLikeNum(), 
				dyNamicModel.getShareNum(),dyNamicModel.getIsLike(),dyNamicModel.getUser().getUserId(),
				new Gson().toJson(dyNamicModel.getUser()),new Gson().toJson(dyNamicModel.getBody()),new Gson().toJson(dyNamicModel.getCommentInfos())} );
	}
	
	public static void deleteDynamic(SQLiteDatabase database,String clientId,String dynamicId) {
		// Deletes one cached post for the client; dynamicId is matched as text.
		String sql = "delete from dynamicListTable where clientId = ? and dynamicId = ? ";
		database.execSQL(sql, new String[] {clientId,dynamicId});
	}
	
	
	public static void replaceDynamicList(SQLiteDatabase database,String clientId,List<MetalkDynamicModel> modesList) {
		// All of the client's cached posts are deleted first, then only models whose dataType is
		// "1" are inserted; e.g. three models with dataTypes "1", "2", "1" leave two rows.
		String sqlDelete = "delete from dynamicListTable where clientId = ? ";
		database.execSQL(sqlDelete, new String[] {clientId});
		// The delete and the inserts run as separate statements with no transaction opened here,
		// so a caller needing all-or-nothing must wrap this call in one.
		for(MetalkDynamicModel model: modesList){
			if("1".equals(model.getDataType())){
				insertDynamic( database,clientId,model);
			}
		}
	}
	
	public static List<MetalkDynamicModel> getDynamicList(SQLiteDatabase database,String clientId) {
		// The left join keeps every post even when no friendInfoTable row matches its author for
		// the same client; the friend columns then read as null.
		String sql = "select  dynamicListTable.* ,friendInfoTable.* from  dynamicListTable left join "+
				"friendInfoTable  on (dynamicListTable.clientId = friendInfoTable.clientId and dynamicListTable.userId = "+
				"friendInfoTable.userId) where dynamicListTable.clientId = ?";
		Cursor cursor = null;
		List<MetalkDynamicModel>  dynamicList = new ArrayList<MetalkDynamicModel>();
		try {
			// Start time for the elapsed-time log written after the loop.
			long time = System.currentTimeMillis();
			cursor = database.rawQuery(sql, new String[] {clientId});
			int length = cursor.getCount();
			for (int i = 0; i < length; i++) {
				cursor.moveToPosition(i);
				MetalkDynamicModel dynamicModel = new MetalkDynamicModel();
				dynamicModel.setDynamicId(cursor.getString(cursor.getColumnIndex("dynamicId")));
				dynamicModel.setIsCollect(cursor.getString(cursor.getColumnIndex("isCollect")));
				dynamicModel.setType(cursor.getString(cursor.getColumnIndex("type")));
				dynamicModel.setDate(cursor.getString(cursor.getColumnIndex("date")));
				dynamicModel.setShowType(cursor.getString(cursor.getColumnIndex("showType")));
				dynamicModel.setCommentNum(cursor.getString(cursor.getColumnIndex("commentNum")));
				dynamicModel.setLikeNum(cursor.getString(cursor.getColumnIndex("likeNum")));
				dynamicModel.setShareNum(cursor.getString(cursor.getColumnIndex("shareNum")));
				dynamicModel.setIsLike(cursor.getString(cursor.getColumnIndex("isLike")));
				// Set to "1" because replaceDynamicList stores only models of that data type.
				dynamicModel.setDataType("1");
				String userId = cursor.getString(cursor.getColumnIndex("userId"));
				// When the userId read here is null the author comes from the stored userJson
				// snapshot; otherwise it is rebuilt from the joined friend columns.
				if(userId == null){
					DynamicUserInfoModel user = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("userJson")),DynamicUserInfoModel.class);
					dynamicModel.setUser(user);
				}else{
					DynamicUserInfoModel user = new DynamicUserInfoModel();
					user.setUserId(userId);
					//连表查询
					String specialNickName = cursor.getString(cursor.getColumnIndex("specialNickName"));
					String nickName = cursor.getString(cursor.getColumnIndex("nickName"));
					String icon = cursor.getString(cursor.getColumnIndex("icon"));
					String specialIcon = cursor.getString(cursor.getColumnIndex("specialIcon"));
					// A non-empty special value overrides the plain one: specialNickName "" with
					// nickName "x" gives "x", while specialNickName "y" gives "y"; icons follow
					// the same rule.
					user.setNickName(CharSequenceUtil.isEmpty(specialNickName) ? nickName : specialNickName);
					user.setIcon(CharSequenceUtil.isEmpty(specialIcon) ? icon : specialIcon);
					user.setDuty(cursor.getString(cursor.getColumnIndex("duty")));
					dynamicModel.setUser(user);
				}
				
				// body and commentInfos are always decoded from stored JSON, whichever branch
				// built the user.
				DynamicBodyModel body = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("body")),DynamicBodyModel.class);
				dynamicModel.setBody(body);
				List<DynamicCommentNewModel> comentNews = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("commentInfos")), 
						new TypeToken<List<DynamicCommentNewModel>>(){}.getType());
				dynamicModel.setCommentInfos(comentNews);
				dynamicList.add(dynamicModel);
			}
			LogUtil.e("------->time ----->"+(System.currentTimeMillis()-time));
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dynamicList;
	}

	public static void insertDraftDynamic(SQLiteDatabase database, String clientId,String createTime,Object droftModel,String isEvent, String isFail) {
		LogUtil.e("=======insertDroftDynamic------>");
		// Five positional values in the order clientId, createTime, draft JSON, isEvent, isFail;
		// Gson serializes the draft by its runtime class, and getDraftDynamics picks the decode
		// class from isEvent, so isEvent must match the object passed.
		String sql = "insert into dynamicDroftTable  values(?,?,?,?,?)";
		database.execSQL(sql, new String[] { clientId,createTime, new Gson().toJson(droftModel),isEvent,isFail });
	}
	
	public static void deleteDraft(SQLiteDatabase database, String clientId, String dynamicId) {
		// Matches the dynamicId column, which getDraftDynamics copies into the draft's create-time
		// field, so the key to pass is that value.
		String sql = "delete from dynamicDroftTable where  clientId = ? and dynamicId =? ";
		database.execSQL(sql, new String[] {clientId,dynamicId});
	}
	
	public static List<MetalkLoacalDraftModel> getDraftDynamics(SQLiteDatabase database, String clientId) {
		String sql = "select * from dynamicDroftTable where clientId = ? ";
		Cursor cursor = null;
		List<MetalkLoacalDraftModel> modelsList = new ArrayList<MetalkLoacalDraftModel>();
		try {
			LogUtil.e("=======insertDroftDynamic------>");
			cursor = database.rawQuery(sql, new String[] { clientId });
			 LogUtil.e("=======insert111------>");
			int length = cursor.getCount();
			for (int i = 0; i < length; i++) {
				cursor.moveToPosition(i);
				MetalkLoacalDraftModel model = new MetalkLoacalDraftModel();
				model.setIsEvent(cursor.getString(cursor.getColumnIndex("isEvent")));
				// The dynamicId column is copied into the create-time field, the same value
				// deleteDraft uses as its key.
				model.setCreateCurrenTime(cursor.getString(cursor.getColumnIndex("dynamicId")));
				model.setIsFail(cursor.getString(cursor.getColumnIndex("isFail")));
			
				String dynamicJson = cursor.getString(cursor.getColumnIndex("dynamicJson"));
				// isEvent "1" decodes the JSON as EventModel and any other value as
				// MetalkDynamicModel; both branches add the draft, so every row is returned unless
				// decoding throws.
				if(CharSequenceUtil.isEqual("1", model.getIsEvent())){
					EventModel event = new Gson().fromJson(dynamicJson, EventModel.class);
					model.setObject(event);
					modelsList.add(model);
				}else {
					MetalkDynamicModel dynamic = new Gson().fromJson(dynamicJson, MetalkDynamicModel.class);
					model.setObject(dynamic);
					modelsList.add(model);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return modelsList;
	}
	
	public static String countDrafts(SQLiteDatabase database, String clientId) {;
	String sql = "select clientId from dynamicDroftTable where clientId = ? ";
		Cursor cursor = null;
		// The count is returned as text, and "" when there are no drafts: 3 rows give "3", 0 rows
		// give "".
		String count = "";
		try {
			cursor = database.rawQuery(sql, new String[] { clientId });
			int length = cursor.getCount();
			 LogUtil.e("======count=====>"+length);
			if(length > 0){
				count = "" + length;
			}
		} catch (Exception e) {
			// Unlike most readers here the exception is logged; the result stays "".
			LogUtil.e("======count=====>"+e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	
	public static void insertFeedBack(SQLiteDatabase database, String clientId,String dynamicOrEventId, String dynamicJson, String isEvent, String feedType, String feedJson, String dynamicOwer) {;
		// Ten positional values: the seven arguments, the current time in milliseconds as text
		// (read back as currentTime), and two trailing "0" values; markFeedBacksRead and
		// markFeedBackLook later set isRead and isLook to "1".
		String sql = "insert into dynamicFeedBackTable  values(?,?,?,?,?,?,?,?,?,?)";
		database.execSQL(sql, new String[] { clientId,dynamicOrEventId, dynamicJson, isEvent, feedType, feedJson, dynamicOwer, System.currentTimeMillis()+"","0","0" });
	}
	
	public static void deleteFeedBack(SQLiteDatabase database, String clientId,String dynamicOrEventId) {
		// Removes every feedback row for that post or event, not only a single notice.
		String sql = "delete from dynamicFeedBackTable where  clientId = ? and dynamicOrEventId =? ";
		database.execSQL(sql, new String[] { clientId,dynamicOrEventId });
	}
	
	public static void deleteFeedBacksNotEvent(SQLiteDatabase database, String clientId,String is_event) {
		// Deletes rows whose isEvent differs from the argument, so passing "1" clears all
		// non-event feedback of the client; rows with a NULL isEvent never satisfy <> in SQL and
		// are kept.
		String sql = "delete from   dynamicFeedBackTable  where clientId = ?  and  isEvent <> ?";
		database.execSQL(sql, new String[] {clientId, is_event});
	}
	
	public static void markFeedBacksRead(SQLiteDatabase database, String clientId,String is_event) {
		// Same inverted match as deleteFeedBacksNotEvent: sets isRead to "1" on every row whose
		// isEvent differs from the argument.
		String sql = "update   dynamicFeedBackTable   set isRead = ? where clientId = ? and isEvent <> ?";
		database.execSQL(sql, new String[] {"1",clientId, is_event});
	}
	
	public static void markFeedBackLook(SQLiteDatabase database, String clientId,String dynamicOrEventId) {
		// Sets isLook to "1" on all rows of one post or event; getFeedBackList called with is_look
		// "1" then leaves them out.
		String sql = "update   dynamicFeedBackTable   set isLook = ? where clientId = ? and dynamicOrEventId = ?";
		database.execSQL(sql, new String[] {"1",clientId, dynamicOrEventId});
	}

	

	public static String countFeedBacks(SQLiteDatabase database, String clientId) {;
	// Counts all feedback rows of the client, read or not, and returns "" for zero, e.g. 4 rows
	// give "4".
	String sql = "select  clientId  from dynamicFeedBackTable where clientId = ? ";
		Cursor cursor = null;
		String count = "";
		try {
			cursor = database.rawQuery(sql, new String[] { clientId });
			int length = cursor.getCount();
			if(length > 0){
				count = "" + length;
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	
	public static int countUnreadFeedBack(SQLiteDatabase database, String clientId , String userId, String isEvent, String isRead) {;
		// Filters on exact isEvent and isRead text; e.g. isEvent "1" with isRead "0" counts unread
		// event feedback, and a failed query returns 0.
		String sql = "select  isRead  from dynamicFeedBackTable where clientId = ?  and isEvent = ? and  isRead = ? ";
			Cursor cursor = null;
			int length = 0;
			try {
				cursor = database.rawQuery(sql, new String[] { clientId,isEvent,isRead });
				length = cursor.getCount();
			} catch (Exception e) {
				
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return length;
		}
	
	public static String getFeedBackJson(SQLiteDatabase database, String clientId, String dynamicId) {;
		 // Returns the stored post or event JSON of the first matching feedback row, or "" when
		 // none exists or the query fails.
		 String sql = "select dynamicJson  from dynamicFeedBackTable where  clientId = ? and dynamicOrEventId =? ";
			Cursor cursor = null;
			String dynamicJson = "";
			try {
				cursor = database.rawQuery(sql, new String[] { clientId,dynamicId });
				int length = cursor.getCount();
				if(0 < length){
					cursor.moveToPosition(0); 
					dynamicJson =cursor.getString(cursor.getColumnIndex("dynamicJson")) ;
				}
			} catch (Exception e) {
				
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return dynamicJson;
		}
	
	public static List<MetalkDynamicOrEventReturnModel> getFeedBackList(SQLiteDatabase database, String clientId,  String is_event, String is_event1,String is_look) {;
	
	 // Rows are kept when isEvent differs from is_event1 and isLook differs from is_look; e.g.
	 // is_look "1" hides notices already marked by markFeedBackLook.
	 String sql = "select  *  from dynamicFeedBackTable where clientId = ? and  isEvent <> ? and isLook <> ?";
		Cursor cursor = null;
		List<MetalkDynamicOrEventReturnModel>  returnModels = new ArrayList<MetalkDynamicOrEventReturnModel>();
		// Groups rows by dynamicOrEventId so each post or event becomes one return model carrying
		// all of its feedback items.
		Map<String,MetalkDynamicOrEventReturnModel> temp = new HashMap<String, MetalkDynamicOrEventReturnModel>();
		try {
			cursor = database.rawQuery(sql, new String[] {clientId,is_event1,is_look});
			int length = cursor.getCount();
			for (int i = 0; i < length; i++) {
				cursor.moveToPosition(i);
				String dynamicOrEventId = cursor.getString(cursor.getColumnIndex("dynamicOrEventId"));
				String dynamicJson = cursor.getString(cursor.getColumnIndex("dynamicJson"));
				String isEvent = cursor.getString(cursor.getColumnIndex("isEvent"));
				String feedType = cursor.getString(cursor.getColumnIndex("feedType"));
				String feedJson = cursor.getString(cursor.getColumnIndex("feedJson"));
				String dynamicOwer = cursor.getString(cursor.getColumnIndex("dynamicOwer"));
				String currentTime = cursor.getString(cursor.getColumnIndex("currentTime"));
				 LogUtil.e("dynamicOwer-------->"+dynamicOwer);
				// A repeated id only appends an item; the post JSON and isEvent of the first row
				// seen for that id are kept. Example: rows A like, A comment, B like give two
				// models, A with two items and B with one.
				if(temp.containsKey(dynamicOrEventId)){
				MetalkDynamicOrEventReturnModel model = temp.get(dynamicOrEventId);
				MetalkDynamicOrEventItemModel item = new MetalkDynamicOrEventItemModel();
				item.setStatus(feedType);
				item.setFeedJson(feedJson);
				item.setCurrentTime(currentTime);
				model.getItemList().add(item);
				
				}
				else {
					MetalkDynamicOrEventReturnModel model = new MetalkDynamicOrEventReturnModel();
					List<MetalkDynamicOrEventItemModel> itemList = new ArrayList<MetalkDynamicOrEventItemModel>();
					MetalkDynamicOrEventItemModel item = new MetalkDynamicOrEventItemModel();
					item.setFeedJson(feedJson);
					item.setStatus(feedType);
					item.setCurrentTime(currentTime);
					itemList.add(item);
					model.setItemList(itemList);
					model.setDynamicEventJson(dynamicJson);
					model.setIsEvent(isEvent);
					model.setItemList(itemList);
					model.setDynamicEventid(dynamicOrEventId);
					temp.put(dynamicOrEventId, model);
				}
				
			}
			LogUtil.e("==moveToPosition==>" + new Gson().toJson(temp));
			
			returnModels = new ArrayList<MetalkDynamicOrEventReturnModel>();
			// Copies the grouped models out of the HashMap, then reverses them, so the final order
			// is the reverse of the map's key iteration rather than of row order.
			Iterator it = temp.keySet().iterator();
			while(it.hasNext()){
				Object key = it.next();
				Object value = temp.get(key);
				returnModels.add((MetalkDynamicOrEventReturnModel)value);
			}
			Collections.reverse(returnModels);
			
		} catch (Exception e) {
			// Any failure discards partial results and returns an empty list, unlike the other
			// readers here, which keep rows read so far.
			returnModels = new ArrayList<MetalkDynamicOrEventReturnModel>();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return returnModels;
	}
	
}
