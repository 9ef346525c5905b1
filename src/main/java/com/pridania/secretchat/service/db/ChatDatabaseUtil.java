/*
 * Static helpers that read and write the chat app's local SQLite tables for the logged-in user,
 * the contact list, messages, the home conversation list, group pin state and secure-channel
 * items. Each call gets the open SQLiteDatabase from its caller; most rows are scoped by a
 * clientId column. Saving a message cascades into the home list: saveMessage inserts into
 * message2, then picks a home isTop value through refreshHomeTop or isHomeTop and writes the row
 * via saveHome, while deleteMessage rebuilds or removes that row from getLastMessage. Most readers
 * swallow exceptions and return a default such as "", false, 0, null or an empty model, so
 * failures show up as missing data rather than errors.
 */
package com.pridania.secretchat.service.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.pridania.secretchat.beans.contact.ContactModel;
import com.pridania.secretchat.beans.explore.ChatModel;
import com.pridania.secretchat.beans.explore.ExploreModel;
import com.pridania.secretchat.service.model.ChatFromModel;
import com.pridania.secretchat.service.model.SecureChannelMessage;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.ui.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatDatabaseUtil implements SQLContanst {
    /**
     * Static monitors shared by every caller in the process. Only methods that take the same
     * monitor exclude one another, and many methods take none, so this gives no table-wide
     * serialization. saveMessage holds messageLock and then takes homeLock inside saveHome;
     * queryContacts takes contactLock then contactListLock. Keep these orders when adding nested
     * locking.
     */
    private static final Object contactLock = new Object();
    private static final Object iconLock = new Object();
    private static final Object messageLock = new Object();
    private static final Object contactListLock = new Object();
    private static final Object secureChannelLock = new Object();
    private static final Object groupLock = new Object();
    private static final Object blackListLock = new Object();
    private static final Object homeLock = new Object();
    private static final Object personalLock = new Object();
    private static final Object exploreLock = new Object();

    /**
     * 读取当前登录用户信息
     * @param mDb 数据库
     */
    public static UserInfoModel loadLoginUser(SQLiteDatabase mDb){
        // Returned even when the table is empty or a read throws, so callers always get a non-null
        // model, possibly with only some fields filled if an exception stops the reads partway.
        UserInfoModel userInfo = new UserInfoModel();
        Cursor cursor = null;
        try {
            // No lock is taken, and only the first row is read if the login table holds several.
            cursor = mDb.rawQuery("select * from login ", new String[]{});
            if (cursor.getCount() == 0) {
                return userInfo;
            }
            cursor.moveToFirst();
            userInfo.setLoginName(cursor.getString(cursor.getColumnIndex("loginName")));
            userInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
            userInfo.setSex(cursor.getString(cursor.getColumnIndex("sex")));
            userInfo.setSign(cursor.getString(cursor.getColumnIndex("sign")));
            userInfo.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            userInfo.setLocation(cursor.getString(cursor.getColumnIndex("location")));
            userInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
            userInfo.setIsFree(cursor.getInt(cursor.getColumnIndex("isFree")));
            userInfo.setVipEndTime(cursor.getString(cursor.getColumnIndex("vipEndTime")));
            userInfo.setVipUserId(cursor.getString(cursor.getColumnIndex("vipUserId")));
            userInfo.setStrangerDynamicShow(cursor.getString(cursor.getColumnIndex("strangerDynamicShow")));
            userInfo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
            userInfo.setDuty(cursor.getString(cursor.getColumnIndex("duty")));
            userInfo.setDisplayPhoneNum(cursor.getString(cursor.getColumnIndex("displayPhoneNum")));
            userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfo;
    }

    /**
     * 获取icon_table表中icon
     */
    public static String getIcon(SQLiteDatabase mDb, String id) {
        synchronized (iconLock) {
            // Stays "" when no row matches or the query fails; a matching row with a NULL icon
            // returns null.
            String icon = "";
            Cursor cursor = null;
            try {
                cursor = mDb.rawQuery("select icon from icon_table where id=?", new String[]{id});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    icon = cursor.getString(cursor.getColumnIndex("icon"));
                }
            } catch (Exception ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return icon;
        }
    }

    /**
     * 获取icon_table 表中NickName
     */
    public static String getNickName(SQLiteDatabase mDb, String id, boolean groupRemark) {
        synchronized (iconLock) {
            String nickName = "";
            Cursor cursor = null;
            try {
                cursor = mDb.rawQuery("select nickName,groupMark from icon_table where id=?", new String[]{id});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                    String groupMark = cursor.getString(cursor.getColumnIndex("groupMark"));
                    // The group remark replaces the nickname only when asked for and non-empty,
                    // e.g. nickName "Tom" with groupMark "Team lead" gives "Team lead" when
                    // groupRemark is true and "Tom" when false.
                    if (groupRemark && groupMark != null && !groupMark.equals("")) {
                        nickName = groupMark;
                    }
                }
            } catch (Exception ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return nickName;
        }
    }

    /**
     * 查询联系人方法
     * @param isIcon      true 返回全部联系人的详细信息  false 排除系统账号并只取基本信息
     */
    public static List<ContactModel> queryContacts(SQLiteDatabase mDb, String clientId, boolean isIcon, String tidaiState) {
        synchronized (contactLock) {
            synchronized (contactListLock) {
                List<ContactModel> contacts = new ArrayList<ContactModel>();
                Cursor cursor = null;
                try {
                    // Joins each contact to its base_info row by id, keeps only rows whose isBlack
                    // string is "false" and whose model column equals tidaiState, and sorts by
                    // pyfN ascending.
                    cursor = mDb.rawQuery("select contact.*,base_info.* from contact,base_info where contact.clientId=? and contact.isBlack=? and contact.id=base_info.id and model =?  ORDER BY contact.pyfN ASC", new String[]{clientId, "false", tidaiState});
                    // An exception inside this loop, for example a NULL id in the non-icon branch,
                    // is swallowed, and the rows built so far are still returned.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        ContactModel contact = new ContactModel();
                        if (isIcon) {
                            contact.setId(cursor.getString(cursor.getColumnIndex("id")));
                            contact.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                            contact.setLoginName(cursor.getString(cursor.getColumnIndex("loginName")));
                            contact.setUserIcon(cursor.getString(cursor.getColumnIndex("userIcon")));
                            contact.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                            contact.setPyf(cursor.getString(cursor.getColumnIndex("pyf")));
                            contact.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                            contact.setSign(cursor.getString(cursor.getColumnIndex("sign")));
                            contact.setIsPhoneShow(cursor.getString(cursor.getColumnIndex("isPhoneShow")));
                            contact.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                            contact.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                            contact.setVipUserId(cursor.getString(cursor.getColumnIndex("vipUserId")));
                            contact.setType(1);
                            contacts.add(contact);
                        } else {
                            // The basic listing skips these three fixed ids and sets sign to ""
                            // instead of reading it.
                            if (!cursor.getString(cursor.getColumnIndex("id")).equals("MetalkGroup") && !cursor.getString(cursor.getColumnIndex("id")).equals("lodestarGroup") && !cursor.getString(cursor.getColumnIndex("id")).equals("MetalkMissionRobot")) {
                                contact.setId(cursor.getString(cursor.getColumnIndex("id")));
                                contact.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                                contact.setUserIcon(cursor.getString(cursor.getColumnIndex("userIcon")));
                                contact.setLoginName(cursor.getString(cursor.getColumnIndex("loginName")));
                                contact.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                                contact.setPyf(cursor.getString(cursor.getColumnIndex("pyf")));
                                contact.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                                contact.setSign("");
                                contact.setVipUserId(cursor.getString(cursor.getColumnIndex("vipUserId")));
                                contact.setType(1);
                                contacts.add(contact);
                            }
                        }
                    }
                } catch (Exception ex) {
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return contacts;
            }
        }
    }

    /**
     * 保存消息方法
     */
    public static void saveMessage(SQLiteDatabase mDb, ChatModel model, String clientId) {
        synchronized (messageLock) {
            try {
                // Booleans and numbers are stored as their string forms such as "true" or "1000",
                // which later readers compare against. If this insert throws, the catch below also
                // skips the home-list update.
                mDb.execSQL("insert into message2 (clientId ,msgId,serverMsgId,msgMode,msgType,msg,deviceId,chatFrom,isGroup,audioTime,burnTime,ismy,isNote,isRead,isSend,isPlay,isSelect,isSuccess,isSystem,isTop,isUploading,message_state,voicePlay,lat,lon,width,height,address,city,time) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{clientId, model.getMsgID(), model.getServerMsgId(), model.getMsgMode() + "", model.getMsgType(), model.getMsg(), model.getDeviceId(), model.getChatFrom(), model.isGroup() + "", model.getAudioTime() + "", model.getBurnTime() + "", model.isMy() + "", model.isNote() + "", model.isRead() + "", model.isSend() + "", model.isPlay() + "", model.isSelect() + "", model.isSuccuss() + "", model.isSystem() + "", model.getIsTop() + "", model.isUploading() + "", model.getMessage_state() + "", model.isVoicePlay() + "", model.getLat(), model.getLon(), model.getWidth() + "", model.getHeight() + "", model.getAddrees(), model.getCity(), model.getTime()});
                // Group chats derive the home isTop from groupInfo through refreshHomeTop.
                // One-to-one chats skip the home list entirely when the sender is in blackList.
                if (model.isGroup()) {
                    if (refreshHomeTop(mDb, clientId, model.getChatFrom())) {
                        // saveHome uses this value only when it has to insert a new home row; an
                        // existing row keeps its isTop.
                        saveHome(mDb, model, clientId, 100);
                    } else {
                        saveHome(mDb, model, clientId, 1000);
                    }
                } else if (!hasBlackContact(mDb, clientId, model.getChatFrom())) {
                    if (isHomeTop(mDb, clientId, model.getChatFrom())) {
                        saveHome(mDb, model, clientId, 100);
                    } else {
                        saveHome(mDb, model, clientId, 1000);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 保存home表方法
     */
    public static void saveHome(SQLiteDatabase mDb, ChatModel model, String clientId, int isTop) {
        // Logs the whole model as JSON before locking, on every call.
        Log.b("insert home ===>" + new Gson().toJson(model));
        synchronized (homeLock) {
            // Upsert on (clientId, chatFrom): the existence check and the write both run under
            // homeLock, so two saveHome calls cannot insert duplicate rows. Other writers that
            // touch home without this lock, such as importChatFroms or deleteMessage, are not
            // excluded.
            if (hasHome(mDb, clientId, model.getChatFrom())) {
                try {
                    // The update refreshes only the latest-message fields. latestTime receives the
                    // message id, the same as in the insert below.
                    mDb.execSQL("update home set time=?,msgId=?,msg=?,msgType=? ,latestTime=?,isGroup=?,msgMode = ? where clientId=? and chatFrom=?", new String[]{model.getTime(), model.getMsgID(), model.getMsg(), model.getMsgType(), model.getMsgID(),
                            model.isGroup() + "", model.getMsgMode() + "",
                            clientId,
                            model.getChatFrom()});
                } catch (Exception ex) {
                }
            } else {
                try {
                    // New rows start with isBlack "false" and the isTop passed in.
                    mDb.execSQL("insert into home (chatFrom,isGroup,time,msgId,msg,msgType,isTop,clientId,isBlack,latestTime,msgmode) values(?,?,?,?,?,?,?,?,?,?,?)", new String[]{model.getChatFrom(), model.isGroup() + "", model.getTime(), model.getMsgID(), model.getMsg(), model.getMsgType(), isTop + "", clientId, "false", model.getMsgID(), model.getMsgMode() + ""});
                } catch (Exception ex) {
                }
            }
        }
    }

    public static void saveSecureChannelMessage(SQLiteDatabase mDb, SecureChannelMessage msg, String clientId, String censorship) {
        // Dedupes by message id through the Msgidserver column. The check and the insert are not
        // under a lock, and insert errors propagate to the caller.
        if (!hasSecureChannelMessage(mDb, msg.getMessageId())) {
            // No column list is given, so the eleven values must match the table's column order;
            // the second value is the current time in epoch milliseconds.
            mDb.execSQL("insert into secureChannelMsg values(?,?,?,?,?,?,?,?,?,?,?) ", new String[]{msg.getMessageId(), System.currentTimeMillis() + "", clientId, msg.getChannelId(), msg.getTitle(),
                    msg.getImageUrl(), msg.getDescription(), msg.getContentUrl(),
                    censorship, msg.getTime(), msg.getMessageType()});
        }
    }

    public static void saveExplore(SQLiteDatabase mDb, String clientId, ExploreModel exploreModel, String censorship) {
        Log.b("renwu jiqi ren ===dbutil====>" + new Gson().toJson(exploreModel));
        // Positional insert of fourteen values with no duplicate check and no catch, so a
        // constraint failure throws to the caller.
        mDb.execSQL("insert into rootexplor values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{clientId, exploreModel.getExploreId(), exploreModel.getUserId(), exploreModel.getSubject(), exploreModel.getDate(), exploreModel.getWebUrl(), exploreModel.getScanTimes(),
                exploreModel.getMaxReward(), exploreModel.getMinReward(), exploreModel.getImages(), exploreModel.getType(), exploreModel.getFindType(), censorship, exploreModel.getRewardType()});
    }

    /**
     * 阅后即焚标记已读
     */
    public static void markMessageBurnt(SQLiteDatabase mDb, String clientId, String msgId) {
        // Writes the string "burntrue" into isRead, a value distinct from the "true"/"false"
        // strings that saveMessage stores there.
        mDb.execSQL("update message2 set isRead=? where clientId=? and msgId=?", new String[]{"burntrue", clientId, msgId});
    }

    /**
     * 更新群组置顶方法
     */
    public static void updateGroupTop(SQLiteDatabase mDb, String clientId, String groupId, int isTop) {
        // isTop is stored as a string such as "100" or "1000"; getGroupTop reads it back with
        // getInt.
        mDb.execSQL("update groupInfo set isTop=? where clientId=? and groupId=?", new String[]{isTop + "", clientId, groupId});
    }

    /**
     * 更新homeChatLog 方法
     */
    public static void updateHomeChatLog(SQLiteDatabase mDb, String clientId, String chatFrom, String isChatLog) {
        // Updates only an existing homeCatch row; if none matches, nothing is written.
        mDb.execSQL("update  homeCatch set chatLog = ? where clientId = ? and chatFrom =?", new String[]{isChatLog, clientId, chatFrom});
    }

    public static void deleteMessage(SQLiteDatabase mDb, String clientId, String chatFrom, String msgId, boolean ishomeTop, int isTop, boolean isGroup) {
        // Exceptions from the delete propagate. When ishomeTop is set, the home row is then
        // rebuilt from whatever message for this chat is now the latest.
        mDb.execSQL("delete from message2 where clientId=? and chatFrom=? and msgId=?", new String[]{clientId, chatFrom, msgId});
        if (ishomeTop) {
            ChatModel chatModel = getLastMessage(mDb, chatFrom, clientId);
            if (chatModel != null) {
                // Because saveHome only uses isTop on insert, the isTop argument matters here only
                // when no home row exists yet.
                saveHome(mDb, chatModel, clientId, isTop);
            } else {
                // With no messages left for this chat, the conversation is removed from the home
                // list.
                mDb.execSQL("delete from home where clientId=? and chatFrom=?", new String[]{clientId, chatFrom});
            }
        }
    }

    public static void importChatFroms(SQLiteDatabase mDb, Map<String, ChatFromModel> chatFroms, String clientId) {
        try {
            // All writes for every key run in one transaction. Any exception, such as a null
            // getIsTop or getChatBg on an entry, skips setTransactionSuccessful, so endTransaction
            // rolls back the whole import. A null map commits an empty transaction.
            mDb.beginTransaction();
            if (chatFroms != null) {
                for (String key : chatFroms.keySet()) {
                    // An entry whose isTop prints as "1" becomes a home row with isTop "100". A
                    // new row gets empty strings in every other column.
                    if (chatFroms.get(key).getIsTop().toString().equals("1")) {
                        if (hasHome(mDb, clientId, key)) {
                            mDb.execSQL("update home set isTop=? where clientId=? and chatFrom=?", new String[]{"100", clientId, key});
                        } else {
                            mDb.execSQL("insert into home (chatFrom,isGroup,time,msgId,msg,msgType,isTop,clientId,isBlack,latestTime,msgmode) values(?,?,?,?,?,?,?,?,?,?,?)", new String[]{key, "", "", "", "", "", "100", clientId, "", "", ""});
                        }
                    }
                    // A chat background of "black" is stored as bg "login_background" in personal,
                    // updating the row if one exists and inserting otherwise.
                    if (chatFroms.get(key).getChatBg().toString().equals("black")) {
                        if (hasPersonal(mDb, clientId, key)) {
                            mDb.execSQL("update personal set bg=? where clientId=? and chatFrom=?", new String[]{"login_background", clientId, key});
                        } else {
                            mDb.execSQL("insert into personal (clientId,isGroup,bg,voice,chatFrom) values (?,?,?,?,?)", new String[]{clientId, "", "login_background", "", key});
                        }
                    }
                    // A non-empty lastMsg is written into homeCatch.chatLog for that chat;
                    // updateHomeChatLog runs inside the same transaction.
                    if (chatFroms.get(key).getLastMsg() != null && !chatFroms.get(key).getLastMsg().toString().equals("")) {
                        updateHomeChatLog(mDb, clientId, key, chatFroms.get(key).getLastMsg());
                    }
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            mDb.endTransaction();
        }
    }

    public static String getSecureChannelSummary(SQLiteDatabase mDb, String clientId) {
        Cursor cursor = null;
        try {
            // Joins each channel to its messages for this client, newest message time first, and
            // builds from the top row only, e.g. name "News" and title "Update" give "News :
            // Update". Gives "" when no rows match or the query throws.
            cursor = mDb.rawQuery("select secureChannel.name ,secureChannelMsg.title from secureChannel,secureChannelMsg where secureChannel.channelId = secureChannelMsg.channelId and secureChannelMsg.clientid = ?  order by secureChannelMsg.time DESC", new String[]{clientId});
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                return cursor.getString(cursor.getColumnIndex("name")) + " : " + cursor.getString(cursor.getColumnIndex("title"));
            } else {
                return "";
            }
        } catch (Exception ex) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void updateSecureChannelTime(SQLiteDatabase mDb, String time, String clientId, String channelId) {
        // Matches on clientid and channelId; nothing changes when no channel row matches.
        mDb.execSQL("update secureChannel set time  =?  where clientid =? and channelId =?", new String[]{time, clientId, channelId});
    }

    public static boolean refreshHomeTop(SQLiteDatabase mDb, String clientId, String chatFrom) {
        // When groupInfo already has isTop 100 for this group, it returns true without reading
        // home. Otherwise, including when no groupInfo row exists and getGroupTop returns 0, the
        // home row's isTop is copied into groupInfo as 100 or 1000.
        if (getGroupTop(mDb, clientId, chatFrom) != 100) {
            Cursor cursor = null;
            try {
                cursor = mDb.rawQuery("select isTop from home where clientId=? and chatFrom=?", new String[]{clientId, chatFrom});
                // A chat with no home row is treated as not on top and groupInfo is set to 1000.
                if (cursor.getCount() == 0) {
                    updateGroupTop(mDb, clientId, chatFrom, 1000);
                    return false;
                }
                cursor.moveToFirst();
                if (cursor.getInt(cursor.getColumnIndex("isTop")) == 100) {
                    updateGroupTop(mDb, clientId, chatFrom, 100);
                    return true;
                } else {
                    updateGroupTop(mDb, clientId, chatFrom, 1000);
                    return false;
                }
            } catch (Exception ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached only after an exception, in which case groupInfo may be left unchanged.
            return false;
        }
        return true;
    }

    public static boolean hasSecureChannelMessage(SQLiteDatabase mDb, String messageId) {
        Cursor cursor = null;
        try {
            // Looks up by Msgidserver only, across all clients. Returns false on a query error, so
            // the caller will try the insert.
            cursor = mDb.rawQuery("select title from secureChannelMsg where Msgidserver = ? ", new String[]{messageId});
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean isHomeTop(SQLiteDatabase mDb, String clientId, String chatFrom) {
        Cursor cursor = null;
        try {
            // True only for an existing home row whose isTop is exactly 100; a missing row, any
            // other value or an error gives false.
            cursor = mDb.rawQuery("select isTop from home where clientId=? and chatFrom=?", new String[]{clientId, chatFrom});
            if (cursor.getCount() == 0) {
                return false;
            }
            cursor.moveToFirst();
            if (cursor.getInt(cursor.getColumnIndex("isTop")) == 100) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean hasHome(SQLiteDatabase mDb, String clientId, String chatFrom) {
        Cursor cursor = null;
        try {
            // Only the row count matters here; an error reads as no row, which makes saveHome and
            // importChatFroms take the insert path.
            cursor = mDb.rawQuery("select msgId,msg from home where clientId=? and chatFrom=?", new String[]{clientId, chatFrom});
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean hasContact(SQLiteDatabase mDb, String clientId, String id) {
        synchronized (contactLock) {
            Cursor cursor = null;
            try {
                // Contacts are keyed by clientId plus id; the pyf column is selected only so the
                // count can be taken.
                cursor = mDb.rawQuery("select pyf from contact where clientId=? and id=?", new String[]{clientId, id});
                if (cursor.getCount() > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // 查询出错时按已存在处理
            return true;
        }
    }

    public static String getContactRemark(SQLiteDatabase mDb, String clientId, String id) {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select remark from contact where clientId=? and id=?", new String[]{clientId, id});
            if (cursor.getCount() == 0) {
                // Ids that are not in contact fall back to the remark stored in blackList, which
                // itself gives "" when absent.
                return getBlackRemark(mDb, clientId, id);
            }
            cursor.moveToFirst();
            // May return null when the stored remark is NULL; "" is returned only after an
            // exception.
            return cursor.getString(cursor.getColumnIndex("remark"));
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    public static String getBlackRemark(SQLiteDatabase mDb, String clientId, String id) {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select remark from blackList where clientId=? and id=?", new String[]{clientId, id});
            if (cursor.getCount() == 0) {
                return "";
            }
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("remark"));
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    public static boolean hasBlackContact(SQLiteDatabase mDb, String clientId, String id) {
        Cursor cursor = null;
        try {
            // An error reads as "not blacklisted", so saveMessage would then still update the home
            // list for that sender.
            cursor = mDb.rawQuery("select pyf from blackList where clientId=? and id=?", new String[]{clientId, id});
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean hasPersonal(SQLiteDatabase mDb, String clientId, String chatFrom) {
        Cursor cursor = null;
        try {
            // Used by importChatFroms to choose between updating and inserting a personal row.
            cursor = mDb.rawQuery("select clientId from personal where clientId=? and chatFrom=?", new String[]{clientId, chatFrom});
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static int getGroupTop(SQLiteDatabase mDb, String clientId, String groupId) {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select isTop from groupInfo where clientId=? and groupId=?", new String[]{clientId, groupId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Returns the first matching isTop. 0 means no row or an error and is distinct
                // from both 100 and 1000, which refreshHomeTop treats as not top.
                return cursor.getInt(cursor.getColumnIndex("isTop"));
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public static String getMessageText(SQLiteDatabase mDb, String clientId, String msgId) {
        Cursor cursor = null;
        try {
            // Filters on msgId and clientid only, so if several chats share a msgId the first row
            // returned is used; "" when nothing matches.
            cursor = mDb.rawQuery("select msg from message2 where  msgId=? and  clientid =? ", new String[]{msgId, clientId});
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                return cursor.getString(cursor.getColumnIndex("msg"));
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    public static ChatModel getLastMessage(SQLiteDatabase mDb, String chatFrom, String clientId) {
        Cursor cursor = null;
        ChatModel model = new ChatModel();
        try {
            // Takes the single row with the greatest msgId under SQLite's ordering for that
            // column, and returns null when the chat has no messages or the read fails.
            cursor = mDb.rawQuery("select * from message2 where chatFrom = ? and clientId =?  ORDER BY msgId DESC limit 1 offset 0", new String[]{chatFrom, clientId});
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                model.setMsgID(cursor.getString(cursor.getColumnIndex("msgId")));
                model.setChatFrom(cursor.getString(cursor.getColumnIndex("chatFrom")));
                model.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                model.setMsgType(cursor.getString(cursor.getColumnIndex("msgType")));
                model.setServerMsgId(cursor.getString(cursor.getColumnIndex("serverMsgId")));
                model.setTime(cursor.getString(cursor.getColumnIndex("time")));
                model.setMsgMode(cursor.getInt(cursor.getColumnIndex("msgMode")));
                // isGroup is parsed by comparing to "true", matching how saveMessage stores it; a
                // NULL value throws, so null is returned.
                model.setGroup(cursor.getString(cursor.getColumnIndex("isGroup")).equals("true"));
                return model;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean hasSecureChannel(SQLiteDatabase mDb, String clientId, String channelId) {
        Cursor cursor = null;
        try {
            // Channels are matched on clientid plus channelId; an error reads as absent.
            cursor = mDb.rawQuery("select name from secureChannel where clientid = ? and channelId =?", new String[]{clientId, channelId});
            if (cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
