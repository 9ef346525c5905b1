/*
 * Creates and migrates a SQLCipher-encrypted schema of tables for settings, profiles, friends,
 * groups, dynamics, events, secure channels, contact sync and messages. onCreate builds the whole
 * version 4 schema on a new file, while onUpgrade brings an older file forward by running every
 * migration step from its stored version on. Both paths must end in the same schema, so each
 * column or table a migration adds also appears in the matching create statement. Most columns are
 * declared varchar, which SQLite gives text affinity, so flags and numbers in those tables are
 * stored as strings.
 */
package com.pridania.secretchat.metalkdb;

import android.content.Context;

import com.pridania.secretchat.framework.service.beans.table.ChatTable;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PersonHelper extends SQLiteOpenHelper implements ChatTable {

    /**
     * Raising this value makes the library call onUpgrade with the stored version on the next
     * open. A matching case must be added before default and the new schema written into onCreate,
     * or new and upgraded files will differ.
     */
    private static final int DB_VERSION = 4;

    /**
     * Each dbName is a separate database file, and null selects the default cursor factory. No key
     * is passed here; the database is opened with whatever password the caller supplies when it
     * requests a readable or writable handle.
     */
    public PersonHelper(Context ctx, String dbName) {
        super(ctx, dbName, null, DB_VERSION);
    }

    /**
     * Called only when the file has no schema yet. IF NOT EXISTS on each statement means a
     * repeated run leaves existing tables and rows alone.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The primary key allows one settings row per clientId.
        db.execSQL("create table if not exists userSettings (clientId  varchar PRIMARY KEY , showDynamicToStranger varchar,deviceLock varchar ,addFriendsVerification varchar ,recommendationFriendCard varchar ,cellphoneSearch varchar ,userIdSearch varchar ,showMyContact varchar ,showStrangerInEvent varchar,allowAddEventGroup varchar,receiveMsgNotice varchar ,showMsgNoticeInformation varchar , bellReminderInApplication varchar ,shakeReminderInApplication varchar ,isRememberPassword varchar , globalBell varchar) ");

        // Neither this table nor the other profile tables down to groupNumberTable declare a key
        // or unique constraint, so inserting the same id twice stores two rows.
        db.execSQL("create table if not exists workExperience (clientId varchar , friendId varchar ,id varchar , company varchar , profession varchar ,workDuty varchar ,startTime varchar ,endTime varchar ,location varchar ,remarks varchar ,createTime varchar ,locationId varchar ,workDutyId varchar)");

        db.execSQL("create table if not exists associationTable (clientId varchar , friendId varchar ,id varchar , associationDuty varchar , associationName varchar ,createTime varchar )");

        db.execSQL("create table if not exists  educationTable (clientId varchar , friendId varchar ,id varchar , educateName varchar , subject varchar ,  achievement varchar ,startTime varchar , endTime  varchar ,type varchar , createTime varchar )");

        db.execSQL("create table if not exists userVideoTable (clientId varchar , friendId varchar ,id varchar,videoUrl varchar ,videoCover varchar ,createTime varchar )");

        // dutyId, locationId and locationFromId are already present here; onUpgrade case 3 appends
        // them to older files in the same order.
        db.execSQL(" create table if not exists userInfoTable(clientId varchar ,friendId varchar , nickName varchar ,icon varchar ,iconVideo varchar ,vipCode varchar ,birthday varchar , sex varchar ,email varchar ,cellphone varchar ,sign varchar ,duty varchar ,locationFrom varchar ,location varchar ,language varchar ,skill varchar ,showMobile varchar ,dutyId varchar ,locationId varchar ,locationFromId varchar  )");

        // The last three columns are the ones case 3 of onUpgrade appends to friendInfoTable, so
        // fresh and migrated files have the same column order.
        db.execSQL(" create table if not exists friendInfoTable(clientId  varchar ,userId varchar ,vipCode varchar ,nickName varchar,specialNickName varchar ,icon varchar, specialIcon varchar ,duty varchar ,location varchar ,bell varchar, PyFirst varchar ,isSeeHimDynamic varchar ,isAllowHeSeeMyDynamic varchar,isShowContact varchar , isReceiveMsg varchar ,isInBlack varchar , model varchar ,talkType varchar ,dutyId varchar ,notReceiveHimEventNotice varchar ,notReceiveHimEvent varchar )");

        db.execSQL("create table if not exists dynamicListTable ( clientId varchar ,  dynamicId varchar , isCollect varchar , type varchar , date varchar , showType varchar, commentNum varchar, likeNum varchar, shareNum varchar, isLike varchar, userId varchar,userJson varchar, body varchar, commentInfos varchar )");
        db.execSQL("create table if not exists dynamicDroftTable ( clientId varchar , dynamicId varchar ,dynamicJson varchar,isEvent varchar,isFail varchar)");
        db.execSQL("create table if not exists dynamicFeedBackTable ( clientId varchar , dynamicOrEventId varchar, dynamicOwer varchar ,dynamicJson varchar , isEvent varchar ,feedType varchar ,feedJson varchar,currentTime varchar,isRead varchar,isLook varchar)");

        // inviteValidate closes the column list, matching where case 3 appends it on older files.
        db.execSQL("create table if not exists groupTable ( clientId varchar ,  groupId varchar , groupName varchar  , groupMark varchar, groupIcon varchar,type varchar, groupType varchar, userMark varchar, receiveMsg varchar, isShowName varchar, creater varchar, isSave varchar,bell varchar,haveName varchar ,createDate varchar ,inviteValidate varchar )");

        db.execSQL("create table if not exists groupNumberTable (clientId varchar ,  groupId varchar, nickName varchar ,userId varchar , icon varchar ,duty varchar ,py varchar ,vipUserId varchar ,userMark varchar ,dutyId varchar ,strangerDynamicShow varchar )");
        
        //添加约束
        db.execSQL("CREATE TABLE IF NOT EXISTS messages  (autonum INTEGER PRIMARY KEY AUTOINCREMENT, senderId  TEXT, receiverId  TEXT, msgID  TEXT, serverMsgId TEXT, sendTime  INTEGER, conType INTEGER, type INTEGER, body  TEXT, conversationId TEXT, msgFlag INTEGER, sendState  INTEGER, isMy BOOLEAN, isPlay  BOOLEAN,constraint msgId_unique unique(serverMsgId));");
        

        // unique(id) allows one row per id, and a second insert with an existing id violates the
        // constraint. Rows with a null id do not collide, because SQLite treats NULLs as distinct.
        // The messages table above applies the same rule to serverMsgId, so any number of messages
        // without a server id can coexist, and AUTOINCREMENT keeps autonum values from being
        // reused after deletes.
        db.execSQL("create table if not exists allUserTable (id varchar,type varchar , icon varchar ,userIcon varchar, nickName varchar ,userName varchar,isReceive varchar ,userType varchar ,isBlack varchar,constraint name_unique unique(id))");
        
        // The unique constraint keeps a single row per userId.
        db.execSQL("create table if not exists messageListTable (userId varchar ,time varchar , msgType varchar ,chatType varchar, sendState varchar ,msg varchar,msgId varchar,constraint userId_unique unique(userId) ) ");
        
        // extId is both NOT NULL and the key, so every row must carry one.
        db.execSQL("CREATE TABLE IF NOT EXISTS chatSettings(editMode INTEGER,extId TEXT NOT NULL,isTop BOOLEAN,draftMsg TEXT,defaultMsg TEXT,bgImagePath TEXT , PRIMARY KEY(extId))");
        
        db.execSQL("create INDEX IF NOT EXISTS index_allUserTable on allUserTable (id)");
        db.execSQL("create INDEX IF NOT EXISTS index_messageListTable on messageListTable (userId)");
        db.execSQL("create INDEX IF NOT EXISTS index_chatSettings on chatSettings (extId)");
        
        // isLocal is declared BOOLEAN and gets numeric affinity, unlike the varchar columns around
        // it.
        db.execSQL("create table if not exists myEventTable ( title varchar , address varchar, userId varchar ,zone varchar , zoneNumber varchar ,alertTime varchar ,attachment varchar,lat varchar,lon varchar , content varchar ,clientEventId varchar ,startTimeString varchar,endTimeString varchar,eventId varchar,startTime varchar ,endTime varchar ,eventStatus varchar,userInfo varchar,isLocal BOOLEAN,clientId varchar)");

        db.execSQL("create table if not exists SecContactUser (groupId varchar ,groupInfo varchar)");
        
      //创建安全通道用户列表
        db.execSQL("create table if not exists secureChannelTable (channelId varchar ,  channelName varchar, channelIcon varchar ,channelInstruction varchar , isMsgNotification varchar ,isVerify varchar ,isAd varchar ,typeId varchar,isHiden varchar)");
        db.execSQL("create table if not exists secureChannelAdtypeTable (id varchar ,  sort varchar, type varchar )");
        
        db.execSQL("create table if not exists secureChannelMessageTable (id varchar ,  title varchar, channelId varchar ,imageUrl varchar ,  description varchar, content varchar, messageType varchar ,time varchar,isRead varchar)");
        
        // These message indexes and the two sync tables below are also created by onUpgrade cases
        // 1 and 2, so a fresh file and one upgraded from version 1 end up with the same set.
        db.execSQL("create INDEX IF NOT EXISTS index_msg on messages (conversationId)");
        db.execSQL("create INDEX IF NOT EXISTS index_msg_unread on messages (msgFlag)");
        db.execSQL("create INDEX IF NOT EXISTS index_body on messages (body)");
        db.execSQL("create table if not exists synCellphone (phone varchar ,phoneName varchar)");
        db.execSQL("create table if not exists synContact (cellphone varchar ,name varchar ,icon varchar , userId varchar ,isFriend varchar, nickName varchar )");

        
        //创建用户列表表格
      	db.execSQL("create table if not exists allUserTable1 (id varchar , icon varchar ,nickName varchar,isReceive varchar ,userType varchar ,constraint name_unique unique(id))");
      	//创建索引
      	db.execSQL("create INDEX IF NOT EXISTS index_allUserTable1 on allUserTable1 (id)");
      	// The tables suffixed 1 repeat messageListTable, chatSettings and messages column for
      	// column, with allUserTable1 keeping a subset of allUserTable's columns. Case 3 of
      	// onUpgrade creates the same four tables with identical statements.
      	db.execSQL("create table if not exists messageListTable1 (userId varchar ,time varchar , msgType varchar ,chatType varchar, sendState varchar ,msg varchar,msgId varchar,constraint userId_unique unique(userId) ) ");
      	db.execSQL("create INDEX IF NOT EXISTS index_messageListTable1 on messageListTable1 (userId)");
      	db.execSQL("CREATE TABLE IF NOT EXISTS  chatSettings1(editMode INTEGER,extId TEXT NOT NULL,isTop BOOLEAN,draftMsg TEXT,defaultMsg TEXT,bgImagePath TEXT , PRIMARY KEY(extId))");
      	//创建索引，提高查询效率
      	db.execSQL("create INDEX IF NOT EXISTS index_chatSettings1 on chatSettings1 (extId)"); 
        //添加约束
        db.execSQL("CREATE TABLE IF NOT EXISTS messages1  (autonum INTEGER PRIMARY KEY AUTOINCREMENT, senderId  TEXT, receiverId  TEXT, msgID  TEXT, serverMsgId TEXT, sendTime  INTEGER, conType INTEGER, type INTEGER, body  TEXT, conversationId TEXT, msgFlag INTEGER, sendState  INTEGER, isMy BOOLEAN, isPlay  BOOLEAN,constraint msgId_unique unique(serverMsgId));");
    	

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step falls through so that every later migration runs too
        switch (oldVersion) {
        // Version 1 files lack these two message indexes. For example, oldVersion 1 runs cases 1,
        // 2 and 3, while oldVersion 2 starts at case 2 and runs the rest.
        case 1:
            db.execSQL("create INDEX IF NOT EXISTS index_msg on messages (conversationId)");
            db.execSQL("create INDEX IF NOT EXISTS index_msg_unread on messages (msgFlag)");
        // Creates the body index and the two sync tables that version 2 files lack.
        case 2:
        	 db.execSQL("create INDEX IF NOT EXISTS index_body on messages (body)");
             db.execSQL("create table if not exists synCellphone (phone varchar ,phoneName varchar)");
             db.execSQL("create table if not exists synContact (cellphone varchar ,name varchar ,icon varchar , userId varchar ,isFriend varchar, nickName varchar )");
        // ALTER TABLE ADD has no IF NOT EXISTS form, so these statements require the columns to be
        // absent, as they are in a file created at version 3 or earlier. A column that already
        // exists makes execSQL throw and aborts the rest of the migration.
        case 3:
        	// Columns are appended in the order they close the create statements in onCreate, so
        	// positional reads and SELECT * copies line up across fresh and migrated files.
        	db.execSQL("alter table friendInfoTable add dutyId varchar");
        	db.execSQL("alter table friendInfoTable add notReceiveHimEventNotice varchar");
        	db.execSQL("alter table friendInfoTable add notReceiveHimEvent varchar");
        	
        	db.execSQL("alter table userInfoTable add dutyId varchar");
        	db.execSQL("alter table userInfoTable add locationId varchar");
        	db.execSQL("alter table userInfoTable add locationFromId varchar");
        	
        	db.execSQL("alter table workExperience add locationId varchar");
        	db.execSQL("alter table workExperience add workDutyId varchar");
        	
        	// userMark, dutyId and strangerDynamicShow are appended in the order they close
        	// groupNumberTable in onCreate.
        	db.execSQL("alter table groupNumberTable add userMark varchar");
        	db.execSQL("alter table groupNumberTable add dutyId varchar");
        	db.execSQL("alter table groupNumberTable add strangerDynamicShow varchar");
        	
        	db.execSQL("alter table groupTable add inviteValidate varchar");
        	//创建用户列表表格
        	db.execSQL("create table if not exists allUserTable1 (id varchar , icon varchar ,nickName varchar,isReceive varchar ,userType varchar ,constraint name_unique unique(id))");
        	//创建索引
        	db.execSQL("create INDEX IF NOT EXISTS index_allUserTable1 on allUserTable1 (id)");
        	// These suffixed tables use the same statements as onCreate. IF NOT EXISTS makes them
        	// harmless on a file that already has them.
        	db.execSQL("create table if not exists messageListTable1 (userId varchar ,time varchar , msgType varchar ,chatType varchar, sendState varchar ,msg varchar,msgId varchar,constraint userId_unique unique(userId) ) ");
        	db.execSQL("create INDEX IF NOT EXISTS index_messageListTable1 on messageListTable1 (userId)");
        	db.execSQL("CREATE TABLE IF NOT EXISTS  chatSettings1(editMode INTEGER,extId TEXT NOT NULL,isTop BOOLEAN,draftMsg TEXT,defaultMsg TEXT,bgImagePath TEXT , PRIMARY KEY(extId))");
        	//创建索引，提高查询效率
        	db.execSQL("create INDEX IF NOT EXISTS index_chatSettings1 on chatSettings1 (extId)");
        	//添加约束
        	db.execSQL("CREATE TABLE IF NOT EXISTS messages1  (autonum INTEGER PRIMARY KEY AUTOINCREMENT, senderId  TEXT, receiverId  TEXT, msgID  TEXT, serverMsgId TEXT, sendTime  INTEGER, conType INTEGER, type INTEGER, body  TEXT, conversationId TEXT, msgFlag INTEGER, sendState  INTEGER, isMy BOOLEAN, isPlay  BOOLEAN,constraint msgId_unique unique(serverMsgId));");
        
        	
        // Reached for any oldVersion outside 1 to 3, and at the end of every fall-through; nothing
        // runs here.
        default:
            break;
        }
    }

}
