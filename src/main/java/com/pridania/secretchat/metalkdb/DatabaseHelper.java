/*
 * Defines the local SQLite schema for the app's shared database file and hands it to Android's
 * SQLiteOpenHelper, which decides when each callback runs. The first open of a file that does not
 * yet exist calls onCreate, which queues every CREATE TABLE and CREATE INDEX statement in a list
 * and then runs them in order. Opening a file stamped with a lower schema version calls onUpgrade
 * instead. Most tables carry a clientId column, and the indexes often lead with it. Few tables
 * declare a primary key or unique constraint, so most accept duplicate rows.
 */
package com.pridania.secretchat.metalkdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridania.secretchat.ui.util.LogUtil2;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Only creates the schema and reads or writes no rows; callers get handles through
 * getReadableDatabase or getWritableDatabase, inherited from SQLiteOpenHelper.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The Context only locates the app's database directory; the file is not opened here but on
	 * the first getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context c) {
        // The name fixes which file this helper owns, and 24 is the schema version recorded in it.
        // A new file gets onCreate and is stamped 24. A file stamped 23 gets onUpgrade(db, 23,
        // 24). A file stamped higher fails to open through the default onDowngrade.
        super(c, "secret_chat1.db", null, 24);
    }

    /**
     * Runs once per database file, inside a transaction the helper opens, so a failing statement
     * undoes every table created before it and the next open calls onCreate again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements are collected first and executed afterwards in insertion order; the order
        // matters because each CREATE INDEX must follow the table it names.
        LinkedList<String> sqlList = new LinkedList<String>();
        // Android normally creates this locale table itself when it opens a database, so IF NOT
        // EXISTS keeps the statement from failing when the table is already there.
        sqlList.add("CREATE TABLE  IF NOT EXISTS android_metadata (locale TEXT)");
        // Keyed by a text id. SQLite lets a non-INTEGER primary key hold NULL, so with DEFAULT
        // NULL, rows inserted without an id are not rejected as duplicates of each other.
        sqlList.add("CREATE TABLE  IF NOT EXISTS base_info (" +
                "id Varchar  PRIMARY KEY DEFAULT NULL," +
                "loginName integer," +
                "nickName Varchar," +
                "icon Varchar," +
                "sign Varchar)");
        sqlList.add("CREATE INDEX IF NOT EXISTS index_base_info on base_info (id)");
        // No primary key or unique constraint, so the same clientId and id pair can be stored
        // twice. Under SQLite's type rules, Boolean columns get NUMERIC affinity, so a text '1'
        // written to isTop is stored as the integer 1, while Varchar columns get TEXT affinity.
        sqlList.add("CREATE TABLE IF NOT EXISTS contact (" +
                "clientId Varchar DEFAULT NULL," +
                "id Varchar DEFAULT NULL," +
                "remark Varchar," +
                "isTop Boolean," +
                "isNotice Boolean," +
                "isBlack Boolean," +
                "pyf Varchar," +
                "pyfN integer," +
                "isDeletedByHim integer," +
                "userIcon Varchar," +
                "sign Varchar," +
                "isPhoneShow Varchar," +
                "sex Varchar," +
                "location Varchar, " +
                "vipUserId  Varchar ," +
                "model varchar , " +
                "dynamicMy varchar , " +
                "dynamicFriend varchar ," +
                "displayPhoneNum varchar ," +
                "email varchar ," +
                "duty varchar ," +
                "birthday varchar)");
        // Indexes clientId only, so reading all contacts of one clientId is indexed, while a
        // filter on id alone scans the table.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_contact on contact (clientId)");
        // loginName is an INTEGER PRIMARY KEY, so it aliases the rowid; AUTOINCREMENT makes SQLite
        // record the highest value in sqlite_sequence and never reuse a value after a delete.
        sqlList.add("CREATE TABLE IF NOT EXISTS earpiece_mode (" +
                "loginName integer  NOT NULL  PRIMARY KEY AUTOINCREMENT DEFAULT 0," +
                "isEar Boolean DEFAULT false," +
                "isCard Boolean  DEFAULT true," +
                "isRelate Boolean DEFAULT false)");
        // groupId is the text primary key, so inserting a second row with an existing groupId
        // fails with a constraint error unless the insert names a conflict algorithm such as
        // REPLACE.
        sqlList.add("CREATE TABLE IF NOT EXISTS group_base (" +
                "groupId Varchar  PRIMARY KEY DEFAULT NULL," +
                "groupName Varchar," +
                "icon Varchar," +
                "isNamed Boolean)");
        // Links a clientId to a groupId with per-link flags; with no key, nothing in the schema
        // limits a pair to one row.
        sqlList.add("CREATE TABLE IF NOT EXISTS group_relate (" +
                "clientId Varchar DEFAULT NULL," +
                "groupId Varchar DEFAULT NULL," +
                "isSave Boolean DEFAULT NULL," +
                "isTop Boolean," +
                "isNotice Boolean DEFAULT NULL," +
                "isShowName Boolean default true ," +
                "model Varchar ," +
                "creator Varchar)");
        // Single-column index matching lookups of every group linked to one clientId.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_group_relate on group_relate (clientId)");
        // latestTime and isTop are INTEGER, so sorting on them compares numbers. time is Varchar
        // and compares as text, so '9' sorts after '10'. isTop takes 1000 whenever an insert
        // leaves it out.
        sqlList.add("CREATE TABLE IF NOT EXISTS home (" +
                "chatFrom Varchar DEFAULT NULL," +
                "isGroup Boolean," +
                "time Varchar," +
                "msgId integer," +
                "msg Varchar DEFAULT NULL," +
                "msgType Varchar," +
                "isTop INTEGER DEFAULT 1000," +         //是否首页置顶
                "clientId Varchar DEFAULT NULL," +
                "isBlack Boolean DEFAULT false," +      //是否在黑名单中
                "latestTime INTEGER ," +
                "msgmode varchar )");
        // Composite index with clientId first: it serves filters on clientId alone or on clientId
        // with chatFrom, but not on chatFrom alone.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_home on home (" +
                "clientId,chatFrom)");
        // Text id primary key, so each non-null id has one icon, nickName and groupMark row; a
        // repeated id is rejected unless replaced.
        sqlList.add("CREATE TABLE IF NOT EXISTS icon_table ( " +
                "id Varchar  PRIMARY KEY DEFAULT NULL," +
                "icon Varchar," +
                "nickName Varchar," +
                "groupMark Varchar)");
        // Profile row keyed by text id. Flags such as isNeedVerify and isShowPhone are integer,
        // while isStrangeShow and isJoinEventGroup are Varchar, so an integer 1 written to
        // isStrangeShow is kept as the text '1'.
        sqlList.add("CREATE TABLE IF NOT EXISTS login (" +
                "id Varchar  PRIMARY KEY DEFAULT NULL," +
                "loginName integer," +
                "nickName Varchar," +
                "location Varchar," +
                "date Varchar," +
                "sex Varchar," +
                "sign Varchar," +
                "icon integer," +
                "isNeedVerify integer," +
                "cellphoneSearch integer," +
                "IdSearch integer," +
                "isShowPhone integer," +
                "isFree integer," +
                "vipEndTime Varchar," +
                "vipUserId Varchar," +
                "isStrangeShow Varchar," +
                "isJoinEventGroup Varchar," +
                "strangerDynamicShow varchar ," +
                "displayPhoneNum varchar ," +
                "email varchar ," +
                "duty varchar ," +
                "birthday varchar)");
        // clientId is the primary key, so each non-null clientId has at most one notification row;
        // isShow and isDetail hold text.
        sqlList.add("CREATE TABLE IF NOT EXISTS notification_state (" +
                "clientId Varchar  PRIMARY KEY DEFAULT NULL," +
                "isShow Varchar," +
                "isDetail Varchar)");
        // loginName is an INTEGER PRIMARY KEY AUTOINCREMENT. When an insert gives it NULL, SQLite
        // assigns a value above any used before in this table.
        sqlList.add("CREATE TABLE IF NOT EXISTS remind_password (" +
                "loginName integer  PRIMARY KEY AUTOINCREMENT DEFAULT NULL," +
                "password Varchar DEFAULT NULL," +
                "isRemind Boolean DEFAULT NULL)");
        // At most one row per non-null loginName; an insert repeating a name fails unless a
        // conflict algorithm replaces the old row.
        sqlList.add("CREATE TABLE IF NOT EXISTS save_password (" +
                "loginName Varchar  PRIMARY KEY DEFAULT NULL," +
                "password Varchar DEFAULT NULL," +
                "safePassword Varchar DEFAULT NULL)");
        // No key, so the same entry can be stored twice; reads by clientId use the index created
        // next.
        sqlList.add("CREATE TABLE IF NOT EXISTS blackList (" +
                "id Varchar DEFAULT NULL," +
                "clientId Varchar DEFAULT NULL," +
                "pyf Varchar DEFAULT NULL," +
                "pyfN integer," +
                "remark Varchar," +
                "vipUserId Varchar)");
        // Must stay after the blackList CREATE TABLE above, since an index on a missing table
        // throws and rolls back all of onCreate.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_blackList on blackList (clientId)");
        // msgId is the text primary key, so a second request with the same msgId is rejected
        // unless replaced, which keeps one row per request.
        sqlList.add("CREATE TABLE IF NOT EXISTS add_req (" +
                "msgId Varchar  PRIMARY KEY DEFAULT NULL," +
                "userId Varchar DEFAULT NULL," +
                "reqInfo Varchar," +
                "nickName Varchar," +
                "clientId Varchar)");
        // Index for reading all requests that belong to one clientId.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_add_req on add_req (clientId)");
        // Holds per-chat bg and voice values for a clientId and chatFrom; neither column has a key
        // or index, so lookups scan the table.
        sqlList.add("CREATE TABLE IF NOT EXISTS personal (" +
                "clientId Varchar DEFAULT NULL," +
                "isGroup Boolean," +
                "bg Varchar," +
                "voice Varchar," +
                "chatFrom Varchar)");
        // Holds key material and a version string as TEXT and Varchar columns; with no key or
        // unique constraint, the schema does not limit the table to one row.
        sqlList.add("CREATE TABLE IF NOT EXISTS rsaTable (" +
                "myPublicKey TEXT," +
                "myPrivateKey TEXT," +
                "version Varchar," +
                "serverPubKey TEXT)");
        // When an insert omits them, isShowName and isSave default to 2 and isTop to 0; these are
        // INTEGER, unlike the Boolean flags in group_relate.
        sqlList.add("CREATE TABLE IF NOT EXISTS groupInfo (" +
                "clientId Varchar," +
                "groupId Varchar," +
                "isShowName integer default 2," +
                "isSave integer default 2," +
                "isTop integer default 0," +
                "icon Varchar," +                        //群头像
                "groupNickName Varchar)");             //群组昵称
        // Composite index on clientId then groupId, matching lookups by both columns or by
        // clientId alone.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_groupInfo on groupInfo (" +
                "clientId,groupId)");
        // Holds an editMode integer and lastMsg for each clientId and chatFrom; nothing stops two
        // rows for the same pair.
        sqlList.add("CREATE TABLE IF NOT EXISTS editModeTable (" +
                "clientId  Varchar," +
                "chatFrom Varchar," +
                "lastMsg Varchar," +
                "editMode integer)");

        // Leading with clientId lets queries on clientId alone use this index too; it must follow
        // editModeTable's creation.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_editMode on editModeTable (" +
                "clientId,chatFrom)");
        // Every column defaults to NULL and none is keyed or indexed, so reads by groupId scan the
        // whole table.
        sqlList.add("CREATE TABLE IF NOT EXISTS groupnumbercath(" +
                "groupId Varchar DEFAULT NULL , " +
                "userId Varchar DEFAULT NULL , " +
                " userIcon Varchar DEFAULT NULL ," +
                "nickName Varchar DEFAULT NULL ," +
                "groupMark Varchar DEFAULT NULL," +
                "vipUserId Varchar DEFAULT NULL)");

        // All times and alertMinutes are varchar, so comparing them as numbers needs a cast; for
        // example, '90' sorts after '120' as text.
        sqlList.add("create table if not exists changevent(" +
                "clientid varchar ," +                      //用户clientID
                "eventid varchar ," +                       //事件ID
                "title varchar," +                             //主题
                "content varchar," +                          //内容
                "address varchar," +                           //地点
                "file_ids varchar ," +                         ///用逗号拼接的文件ids
                "invitedTitle varchar ," +                     //群聊邀请函
                "time_zone varchar ," +
                "time_start varchar ," +
                "time_end  varchar,"+
                "alertMinutes varchar)");
        // Integer columns such as isverify and isLook sit beside text flags such as isHide, so an
        // integer 1 written to isHide reads back as the text '1'.
        sqlList.add("CREATE TABLE IF NOT EXISTS secureChannel (" +
                "channelId VARCHAR , " +
                "clientId Varchar, " +
                " name VARCHAR, " +
                "icon VARCHAR , " +
                "MESSAGECOUNT INTEGER," +
                "time varchar," + //阅读时间，系统时间
                "isverify integer," +  //是否免打扰 默认0确认打扰 / 1免打扰
                "isLook integer, " + //是否查看过
                " isAd varchar ," +  //推广标签
                "level varchar ," +//重要程度标签
                "isHide varchar," + //是否隐藏
                "instruction varchar ," + //描述
                 "isMsgNotification varchar ," + //消息通知(默认显示)
                "adType varchar)");//推广标签类型//1.左上角 2.右下角
        // Non-unique index, so two rows with the same channelId can exist and the index finds
        // both.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_channelId on secureChannel ( " +
                "channelId )");
        // time is INTEGER, so ordering by it is numeric. isRead takes NUMERIC affinity. No unique
        // key exists, so the same Msgidserver can be inserted twice.
        sqlList.add("CREATE TABLE IF NOT EXISTS secureChannelMsg (" +
                "Msgidserver varchar , " +
                "msgid varchar, " +
                "clientId varchar, " +
                "channelId varchar, " +
                "title varchar, " + // 文字消息,标题
                "imageUrl varchar, " + //文章封面URL
                "description varchar, " + //描述
                "contentUrl varchar, " + //文章内容Url
                "isRead BOOLEAN, " +  // 是否阅读过
                "time INTEGER," + //推送时间
                "type varchar)");

        // Text id with no key or index, so each lookup scans every row.
        sqlList.add("create table if not exists logincountry (" +
                "id VARCHAR ," +
                "location varchar," +
                "locationen varchar," +
                "firstword varchar," +
                "firstworden varchar" +
                ")");

        // msgid is the text primary key, so inserting an id already present fails and each id is
        // stored at most once.
        sqlList.add("create table if not exists pullmsg( msgid varchar primary key)");
        // Every column is varchar, including starttime, endtime and alerttime, so ordering by them
        // is by text; the eventid index is created further down.
        sqlList.add("create table if not exists eventcenter (" +
            "clientid varchar ," +
            "createuserid varchar , " +
            "nickname varchar, " +
            "icon varchar ," +
            "eventid varchar ," +
            "title varchar," +
            "content varchar," +
            "address varchar, " +
            "isalter varchar, " +
            "alerttime varchar ," +
            "addtime varchar ," +
            "starttime varchar ," +
            "endtime varchar ," +
            "invitedtitle varchar ," +
            "eventstatus varchar," +
            "timezoon varchar, " +
            "my_stats  varchar ," +  //-1/邀请中;0/已拒绝;1/已确认;
            "time_beijing_start varchar," +
            "timegmt varchar," +
            "total varchar," +
            "progress varchar," +
            "oldid varchar," +
        "groupId varchar," +
            "model varchar," +
        "time_beijing_end varchar ," +
        "time_beijing_start_string varchar ," +
        "time_beijing_end_string varchar)");

        // Must follow eventcenter's creation; indexes eventid alone, so it serves lookups of one
        // event across all clientid values.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_evnet on eventcenter (eventid)");

        // No key, so the same userid can appear twice for one eventid; user_state and alerttime
        // are text.
        sqlList.add("create table if not exists eventuser(" +
                "clientid varchar ," +
                "userid varchar," +
                "nickname varchar," +
                "icon varchar," +
                "eventid varchar ," +
                "user_state varchar , " +
                "alerttime varchar , " +
                "isuserset varchar ," +//是否更改提醒
                "isStrangeShow varchar ) "
        );

        // No key is declared, so the schema does not stop two rows from sharing a commentid;
        // islook and isred hold text.
        sqlList.add("create table if not exists eventusercomment(" +
        "clientid varchar ," +
        "eventid varchar," +
        "commentid varchar ," +
        "fromid varchar ," +
        "fromnickname varchar ," +
        "fromicon varchar  ," +
        "timeadd varchar ," +
        "content varchar  ," +
        "toid varchar ," +
        "tonickname varchar," +
        "toicon varchar," +
        "islook varchar ," +//是否已读
        "isred varchar)"
        );

        // Links eventid to fileid per clientid; its eventid index is created near the end of
        // onCreate.
        sqlList.add("create table if not exists eventtofile (clientid varchar ," +
                "eventid varchar ," +
                "fileid varchar,"+
        "is_uploaded varchar)");
        // filesize is varchar, so sizes sort as strings: '900' comes after '1000'.
        sqlList.add("create table if not exists eventfile("+
        "clientid varchar ," +
        "fileid varchar ," +
        "filename varchar ," +
        "filesize varchar ," +
        "iscloudfile varchar , " +
        "filemd5name varchar ," +
        "filetype varchar ," +
        "filefrom varchar )");

        // count is the only integer column; no key, so a groupid can repeat.
        sqlList.add("create table if not exists eventgroup (" +
                "clientid varchar ," +
                "groupid varchar ," +
                "groupname varchar,"+
        "count integer)");

        // Holds groupid and userid pairs per clientid; with no index, member lookups scan the
        // table.
        sqlList.add("create table if not exists eventgrouptouser(" +
        "clientid varchar," +
        "groupid varchar," +
        "userid varchar)");

        // Holds file names and sizes tied to an eventid, with no key or index.
        sqlList.add("create table if not exists filedetail(" +
        "clientid varchar ," +
        "fileid varchar," +
        "filename varchar," +
        "filesize varchar," +
        "eventid varchar," +
        "imageurl varchar)");
        //用于创建事件
        sqlList.add("create table if not exists createfile (" +
        "clientid varchar ," +
        "eventid varchar ," +
        "isnet varchar," +
        "name varchar ," +
        "path varchar," +
        "fileid varchar ," +
        "time_end varchar ," +
        "url varchar ," +
        "useridfrom varchar , " +
        "filesize varchar ," +
        "jpg varchar )"
        );
        // Only clientid and eventid pairs; with no key, the same pair can appear twice.
        sqlList.add("create table if not exists createvent(" +
                "clientid varchar ," +
        "eventid varchar )");

        // Maps fileid to name with no key or index, so one fileid may map to several names.
        sqlList.add(" create table if not exists netfilefileid(fileid varchar,name varchar)");

        // Records where a file came from, plus iszip, as text columns.
        sqlList.add("create table if not exists filecomefrom(" +
                "fileid varchar," +
                "filename varchar," +
        "comefrom varchar," +
        "iszip varchar)");

        // All columns are varchar, so isLook and isRead hold strings rather than numbers.
        sqlList.add("create table if not exists eventstatus(" +
                "userId varchar," +
                "msgId varchar," +
                "title varchar," +
                "status varchar," +
        "isStrangeShow varchar," +     //新朋友可见
                "remarkIcon varchar," +
        "isLook varchar," +            //是否已读 true 已读 false 未读
                "isRead varchar," +
                "clientId varchar)");

        // id is an INTEGER PRIMARY KEY AUTOINCREMENT, so it follows insertion order and is never
        // reused. The unique constraint on serverMsgId and clientId rejects ('s1','c1') inserted
        // twice but accepts ('s1','c2'). SQLite treats NULLs as distinct here, so rows with a NULL
        // serverMsgId never conflict.
        sqlList.add("CREATE TABLE IF NOT EXISTS message2(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " clientId varchar ," +
                "msgId varchar ," +
                "serverMsgId varchar ," +
                "msgMode varchar ," +
                "msgType varchar ," +
                "msg varchar ," +
                " deviceId varchar ," +
                "chatFrom  varchar  ," +
                "isGroup varchar , " +
                "audioTime varchar ," +
                "burnTime INTEGER , " +
                "isMy varchar ," +
                "isNote varchar  ," +
                "isRead varchar ," +  //1/已读 0/未读
                "isSend varchar  ," +
                "isPlay varchar , " +
                "isSelect varchar ," + //是否显示checkbox 状态 1为显示，0为隐藏
                "isSuccess varchar ," +  //阅后即焚消息查看状态,1为已查看，0为未查看
                "isSystem varchar ," +
                "isTop varchar ," +
                "isUploading varchar ," +
                "message_state  varchar ," +   //此条消息阅读时间 p阅读时间s服务器时间
                "voicePlay varchar ," +        // 语音消息是否已播放。0;未播放;1:已播放
                "lat varchar , " +
                "lon varchar ," +
                "width integer ," +
                "height integer ," +
                "address  varchar," +
                "city varchar ," +
                "time varchar," +
                "constraint name_unique unique(serverMsgId,clientId) )");
        // Index on the local msgId, separate from the unique pair, so lookups by msgId avoid a
        // full scan.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_msgId_msg2 on message2 " +
                "(msgId)");
        // isRead and isNote get separate single-column indexes, so a filter on either column alone
        // can use its own index.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_msgId_isred_msg2 on message2 " +
                "( isRead )");
        sqlList.add("CREATE INDEX IF NOT EXISTS index_msgId_isNote_msg2 on message2 " +
                "( isNote )");
        // Holds cached display values per clientId and chatFrom, all text, with the index created
        // next.
        sqlList.add("CREATE TABLE  IF NOT EXISTS homeCatch (" +
                "clientId varchar ," +
                "chatFrom varchar ," +
                "icon varchar , " +
                "nickIcon varchar ," +
                "chatLog varchar ," +
                "lastMsg varchar ," +
                "remarkName varchar ," +
                "nickName varchar ," +
                "model varchar ) ");
        // Composite index on clientId then chatFrom; like every statement here, it runs only once
        // per database file.
        sqlList.add("CREATE INDEX index_homecath  on " +
                "homeCatch (clientId, chatFrom); ");
        // Indexes eventtofile, which is created far above; this statement has to stay after that
        // CREATE TABLE.
        sqlList.add("CREATE INDEX IF NOT EXISTS index_evnet_to_file on eventtofile (" +
                "eventid)");

        //朋友圈缓存
        sqlList.add("create table if not exists dynamic(" +
                "clientId  varchar , " +
                "dynamicId varchar ," +
                "date varchar ," +
                "userId varchar," +
                "subject varchar," +
                "content varchar," +
                "images varchar ," +
                "sharecontent varchar, " +  //转发的动态的内容
                "type  varchar ," +          //动态的类型 公开动态：open，私密动态：privacy，定向发送：target
                "isShare varchar," +  //是否转发了动态
                " showType varchar," +         //动态显示的内容的类型 a1真正的动态，b1是游历，a2转发的动态,b2游历原游的类型
                "userIcon varchar ," +
                "userName varchar," +
                "upvoteCount varchar ," +
                "shareCount varchar ," +
                "commentCount varchar ," +
                "isUpvote varchar ," +
                "isList varchar)");
        // commentId is text and not unique; each row carries both the sender's and the receiver's
        // nickname.
        sqlList.add("create table if not exists dynamicComment(" +
                "clientId varchar , " +
                "dynamicId varchar ," +
                "fromId varchar , " +
                "toId varchar , " +
                "content varchar , " +
                "date varchar , " +
                "commentId varchar," +  //评论/回复 的Id
                "fromNickName varchar ," +
                "fromIcon varchar ," +
                "toNickName varchar)");
        // Share records for a dynamicId, with the sharer's nickName and icon; there is no key on
        // shareId.
        sqlList.add("create table if not exists dynamicShare(" +
                "clientId  varchar , " +
                "dynamicId varchar ," +
                "date varchar ," +
                "userId varchar, " +
                "shareId  varchar," +
                "nickName varchar ," +
                "icon varchar)");
        // Same shape as dynamicShare, with upvoteId in place of shareId.
        sqlList.add("create table if not exists dynamicUpvote(" +
                        "clientId  varchar , " +
                        "dynamicId varchar ," +
                        "date varchar ," +
                        "userId varchar, " +
                        "upvoteId varchar," +
                        "nickName varchar ," +
                        "icon varchar)");
        // No key, so saving the same dynamicId twice adds two rows, each with its own
        // collectionId.
        sqlList.add("create table if not exists savaDynamic (" +
                "clientId varchar ," +
                "dynamicId varchar ," +
                "date varchar ," +
                "userId varchar ," +
                "subject varchar ," +
                "content varchar ," +
                "images varchar ," +
                "sharecontent varchar ," +
                "type varchar  ," +
                "showType varchar ," +
                "collectionId varchar," +
                "author varchar)");

        // msgCount is varchar, so adding or comparing counts needs a cast.
        sqlList.add("create table if not exists dynamicMessage (" +
                "clientId varchar ," +
                "commentId varchar ," +
                "type varchar ," +
                "userId varchar ," +
                "msgType varchar ," +
                "msgCount varchar," +
                "userName varchar," +
                "subject varchar ," +
                "content varchar ," +
                "dynamicType varchar," +
                "owner varchar," +
                "privateType varchar)");

        // Holds event summaries per clientId, with times and gmt stored as text.
        sqlList.add(" create table if not exists newEvent (" +
                "clientId varchar ," +
                "eventId varchar," +
                "createrId varchar  ," +
                "title varchar , " +
                "address varchar ," +
                "timezoom varchar ," +
                "starttime varchar ," +
                "endtime varchar ," +
                "gmt varchar ," +
                "model varchar)");

        // draftId is an ordinary column, not a key, so writing a draft again with the same draftId
        // adds a row unless the row is updated instead.
        sqlList.add(" create table if not exists drafttable (" +
                "clientId varchar ," +
                "createTime varchar," +
                "draftId varchar , " +
                "model  varchar , " +
                "draftType varchar  ," +
                "draftState varchar , " +  //0 草稿 1已发送
                "dynamicType varchar ," +   //动态类型 公开动态：open，私密动态：privacy，定向发送：target
                "title varchar , " +
                "content varchar , " +
                "picFirst varchar , " +
                "picList varchar ," +
                "shareId varchar , " +    //目现用于游历的Id
                "oldId varchar ," +
                "starttime varchar ," +
                "endtime varchar , " +
                "usersId varchar , " +
                "address varchar , " +
                "invitedTitle varchar ," +
                "isalert varchar ," +
                "alertMinutes varchar ," +
                "timezoom varchar   , " +
                "gmt varchar ," +
                "showType varchar)");

        // Has no key; maxReward and minReward are varchar, so comparing them as numbers needs a
        // cast.
        sqlList.add("create  table if not exists explor (" +
        "cleintId  varchar , " +
        "exploreId  varchar , " +
        "userId varchar ," +
        "subject varchar ," +
        "date varchar ," +
        "webUrl varchar , " +
        "scanTimes varchar ," +
        "maxReward varchar ," +
        "minReward varchar ," +
        "images varchar ," +
        "type varchar ," +
        "findType varchar ," +
        "rewardType varchar )");

        // Holds tag and type text per clientId and dynamicId, with no key or index.
        sqlList.add("create table if not exists dynamicTag(" +
        "clientId  varchar , " +      //用户的id
        "dynamicId varchar ," +      //动态的id
        "tag varchar ," +
        "type varchar)");
        // Same columns as explor, plus isRead.
        sqlList.add("create  table if not exists rootexplor (" +
                "cleintId  varchar , " +
                "exploreId  varchar , " +
                "userId varchar ," +
                "subject varchar ," +
                "date varchar ," +
                "webUrl varchar , " +
                "scanTimes varchar ," +
                "maxReward varchar ," +
                "minReward varchar ," +
                "images varchar ," +
                "type varchar ," +
                "findType varchar ," +
                "isRead varchar ," +
                "rewardType varchar)");

        // progress, status and prepare are varchar, so numeric checks on sync progress need a
        // cast.
        sqlList.add("create table if not exists resoverfile (" +
                "clientId  varchar , " +         //clientid
                "recoverType  varchar , " +      //日志 照片 ,语音,视频,生物信息,机器信息
                "type varchar ," +      //文件类型
                "fileId varchar ," +      //文件ID
                "progress varchar , " +         //同步的进度
                "status varchar ," +         //同步的状态
                "fileDetail varchar," +             //文件详情
                "filesize varchar,"+
                "prepare varchar" +                 //准备数量，总数量
                ") ");


        //动态回复、点赞、分享消息

        sqlList.add("create table if not exists dynamicOrEventMessage (" +
                "clientId varchar ," +
                "dynamicId varchar ," +
                "type varchar ," +
                "userId varchar ," +
                "msgType varchar," +
                "userName varchar," +
                "subject varchar ," +
                "content varchar ," +
                "dynamicType varchar," +
                "owner varchar," +
                "privateType varchar,"+
                "logo varchar,"+
                "avatorUrl varchar,"+
                "comment varchar)");

        // execSQL runs one statement and throws SQLException on failure, which stops the loop;
        // through the enclosing transaction, no table from this run is kept.
        Iterator<String> it = sqlList.iterator();
        while (it.hasNext()) {
            db.execSQL(it.next());
        }
    }


    /**
     * Called when the file is stamped below 24. It only logs, so existing tables keep their
     * columns, and statements added to onCreate do not run on an existing file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // info:该方法在数据库version值更改时执行
        LogUtil2.logDebug("数据库更新了。。。。。。");
    }
}
