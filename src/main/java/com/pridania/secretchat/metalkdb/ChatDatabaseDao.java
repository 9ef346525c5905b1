/*
 * Static helpers that read and write a SQLCipher-backed local store of the signed-in user's
 * friends, groups and group members, profile sections, per-chat settings, the message list and
 * synced phone contacts. Each reader runs a query, copies named columns from the cursor into a
 * bean and closes the cursor in finally; many catch every exception and return an empty list, an
 * empty bean, null, false or zero instead of failing. Composite saves and deletes such as
 * saveFriends, saveGroups, saveGroup, savePersonInfo and deleteFriend run a delete-then-insert
 * sequence inside one transaction, so a step that throws rolls the whole set back. allUserTable
 * mirrors names, icons, type, receive and blacklist flags also held in friendInfoTable and
 * groupTable, and many writers update both copies so that list queries joining messageListTable,
 * allUserTable and chatSettings stay in step with the detail tables. The static lock serializes
 * only the look-up-then-write on messageListTable.
 */
package com.pridania.secretchat.metalkdb;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.beans.chat.SearchChatInfo;
import com.pridania.secretchat.beans.contact.ContactSyncModel;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.beans.contact.news.bean.MemberBean;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.beans.event.NotReceiveHimEventStateModel;
import com.pridania.secretchat.beans.login.PersonSettingModel;
import com.pridania.secretchat.beans.msg.ChatUserInfo;
import com.pridania.secretchat.beans.person.AssociationModel;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.beans.person.PersonVideoModel;
import com.pridania.secretchat.beans.person.WorkModel;
import com.pridania.secretchat.dynamic.ChatUserCache;
import com.pridania.secretchat.dynamic.FriendInfoCache;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.provider.helper.ChatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库的操作的工具类
 */
public class ChatDatabaseDao {
    /**
     * Monitor shared by saveMessageListItem and updateMessageListItemIfExists, the only two
     * methods that take it; it makes each one's existence check plus write a single step, so two
     * threads cannot both find no row for a userId and both insert one. Direct calls to
     * insertMessageListItem, updateMessageListItem or deleteMessageListItem run without it.
     */
    private static final Object lock = new Object();

    /**
     *
     * <p>方法描述：获取群组的groupInfo</p>
     * @param db
     * @param groupId
     * @return String
     */
    public static String getGroupInfo(SQLiteDatabase db, String  groupId) {
        // Returns the groupInfo text of the first SecContactUser row for groupId, or the empty
        // string when no row matches or the query throws. saveGroup and saveGroups write this
        // table only for groups whose groupType is 2, storing Gson JSON, so other groups read back
        // as the empty string.
        String groupInfo = "";
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from  SecContactUser  where groupId = ?", new String[]{groupId});
            // Only the first matching row is read, which fits how saveGroup and saveGroups delete
            // a group's old row right before inserting the new one.
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                groupInfo = customers.getString(customers.getColumnIndex("groupInfo"));
            }
        } catch (Exception e) {

        } finally {
            // Closing in finally releases the cursor on the normal path, on an early return and
            // after a caught exception; the other readers in this class repeat this pattern.
            if(customers != null){
                customers.close();
            }
        }

        return groupInfo;
    }


    /**
     *
     * <p>方法描述：查询群组里面的好友</p>
     * @param db
     * @param clientId
     * @return FriendInfoModel
     */
    public static List<FriendInfoModel> getGroupFriends(SQLiteDatabase db,
                                                        String clientId, String groupId) {
        // Builds friend-shaped rows from this user's copy of the group's member table, sorted by
        // the stored py initial ascending, and leaves out the member whose userId equals clientId,
        // so the result is everyone in the group except the current user. If reading a row throws,
        // the members gathered before it are returned and the error is only logged.
        List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();
        Cursor customers = null;
        try {
            customers = db.rawQuery(
                    "select * from groupNumberTable where clientId = ? and  groupId = ? order by py ASC",
                    new String[] { clientId, groupId });

            int len = customers.getCount();

            for (int i = 0; i < len; i++) {
                customers.moveToPosition(i);
                FriendInfoModel model = new FriendInfoModel();
                model.icon = customers.getString(customers
                        .getColumnIndex("icon"));

                model.userId = customers.getString(customers
                        .getColumnIndex("userId"));

                model.nickName = customers.getString(customers
                        .getColumnIndex("nickName"));

                // py holds the single upper-case initial written by insertGroupMember, for example
                // Z, and is copied into PyFirst, the same field the friendInfoTable readers fill
                // from their PyFirst column.
                model.PyFirst = customers.getString(customers.getColumnIndex("py"));
                // The member table keeps this value in vipUserId; it lands in vipCode, the field
                // queryFriendList fills from friendInfoTable.vipCode.
                model.vipCode  = customers.getString(customers
                        .getColumnIndex("vipUserId"));

                model.userMark  = customers.getString(customers
                        .getColumnIndex("userMark"));


                model.dutyId = customers
                        .getString(customers.getColumnIndex("dutyId"));

                // The duty text is not taken from the member row's duty column; it is recomputed
                // from dutyId through DutyLocationChangeIdUtils, so the result follows the current
                // id-to-text mapping rather than whatever text was stored.
                model.duty = DutyLocationChangeIdUtils.getInstance().getDutyString(model.dutyId);

                // Member rows carry no remark name, so specialNickName is set to the empty string
                // instead of being left at its default.
                model.specialNickName  = "";

                // clientId is the receiver of equals, so a row whose userId is null is kept, while
                // the current user's own membership row is dropped.
                if(!clientId.equals(model.userId)){
                    friends.add(model);
                }
            }
        } catch (Exception e) {
            LogUtil.e(">>>>" +e.getMessage());
        }finally {
            if(customers != null){
                customers.close();
            }
        }

        return friends;
    }

    /**
     *
     * <p>方法描述：根据groupId删除SecContactUser记录</p>
     * @param db
     * @param groupId
     * @return void
     */
    public static void deleteSecContactUsers(SQLiteDatabase db, String groupId) {
        // Removes the SecContactUser rows for groupId and lets SQL errors propagate; saveGroup and
        // saveGroups call it inside their transactions immediately before insertSecContactUser, so
        // a thrown delete rolls their whole save back and a group keeps a single row.
        String sql = "delete from SecContactUser where groupId = ?";

        db.execSQL(sql, new String[] { groupId });
    }

    /**
     * 删除群组的所有成员
     */
    public static void deleteGroupMember(SQLiteDatabase db, String clientId,
                                         String groupId) {

        // Deletes every member row of one group in this user's copy; saveGroup runs it before
        // re-inserting the members, and deleteGroupAndMembers runs it after removing the group
        // row, both inside their own transactions.
        String sql = "delete from groupNumberTable where clientId = ? and groupId = ? ";

        db.execSQL(sql, new String[] { clientId, groupId });
    }


    /**
     * 获取消息列表的好友
     */
    public static List<FriendInfoModel> getMessageListFriends(SQLiteDatabase db, String type) {
        // Returns the contacts that have a message-list entry, newest message first, limited to
        // allUserTable.type equal to type and isBlack 0. Although written as a left join, the
        // where clause tests allUserTable columns, so a message-list row with no matching
        // allUserTable row compares NULL and is dropped, which makes the query behave like an
        // inner join.
        List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();
        Cursor customers = null;
        try {
            customers = db.rawQuery(
                    "select  allUserTable.*   from messageListTable left join allUserTable on messageListTable.userId = allUserTable.id   where allUserTable.type = ?  and allUserTable.isBlack = 0 order by messageListTable.time desc ",
                    new String[] { type });

            if(customers.getCount() > 0){
                for(int i = 0; i < customers.getCount(); i++){
                    FriendInfoModel friendInfoModel = new FriendInfoModel();
                    customers.moveToPosition(i);
                    friendInfoModel.userId  = customers.getString(customers.getColumnIndex("id"));
                    String userType = customers.getString(customers.getColumnIndex("userType"));
                    LogUtil.e(" >>>>>>  " + friendInfoModel.userId + "   >>>> " + userType);
                    // Rows for the two fixed system ids and rows whose userType is the text 2 are
                    // skipped before the remaining columns are read; getMessageListUsers applies
                    // the same exclusions. A null id or userType makes equals throw, the catch
                    // ends the loop silently and the entries gathered so far are returned.
                    if(friendInfoModel.userId.equals("MetalkMissionRobot") || friendInfoModel.userId.equals("MetalkGroup")
                            || userType.equals("2")
                            ){
                        continue;
                    }
                    friendInfoModel.nickName                 = customers.getString(customers.getColumnIndex("nickName"));
                    // allUserTable keeps the remark name in userName and the remark icon in
                    // userIcon; they are mapped to specialNickName and specialIcon, the fields
                    // that hold the same remark values when a friend is read from friendInfoTable.
                    friendInfoModel.specialNickName  = customers.getString(customers.getColumnIndex("userName"));
                    friendInfoModel.icon                     = customers.getString(customers.getColumnIndex("icon"));
                    friendInfoModel.specialIcon          = customers.getString(customers.getColumnIndex("userIcon"));
                    // talkType is read from the userType column as an int: 0 for friends written
                    // by saveFriends, the group's groupType for groups written by saveGroup or
                    // saveGroups.
                    friendInfoModel.talkType             =  customers.getInt(customers.getColumnIndex("userType"));
                    friends.add(friendInfoModel);
                }
            }

        } catch (Exception e) {
        }finally {
            if(customers != null){
                customers.close();
            }
        }

        return friends;
    }

    /**
     * 查询好友列表
     */
    public static List<FriendInfoModel> queryFriendList(SQLiteDatabase db, String clientId, String sql) {
        // Runs caller-supplied SQL that must contain exactly one placeholder, which is bound to
        // clientId, and must return every friendInfoTable column read below; rows keep the order
        // the SQL gives. Returns an empty list when nothing matches, and the rows read before an
        // error when one occurs.
        List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();
        Cursor customers = null;
        try {
            customers = db.rawQuery(sql, new String[] { clientId });


            int len = customers.getCount();

            if(len > 0){

                for (int i = 0; i < len; i++) {
                    customers.moveToPosition(i);
                    FriendInfoModel model                        = new FriendInfoModel();
                    model.userId                                     = customers.getString(customers.getColumnIndex("userId"));
                    model.vipCode                                 = customers.getString(customers.getColumnIndex("vipCode"));
                    model.nickName                             = customers.getString(customers.getColumnIndex("nickName"));
                    model.specialNickName               = customers.getString(customers.getColumnIndex("specialNickName"));
                    model.icon                                     = customers.getString(customers.getColumnIndex("icon"));
                    model.specialIcon                       = customers.getString(customers.getColumnIndex("specialIcon"));
                    model.location                             = customers.getString(customers.getColumnIndex("location"));
                    model.bell                                     = customers.getString(customers.getColumnIndex("bell"));
                    model.PyFirst                                 = customers.getString(customers.getColumnIndex("PyFirst"));
                    model.isSeeHimDynamic               = customers.getString(customers.getColumnIndex("isSeeHimDynamic"));
                    model.isAllowHeSeeMyDynamic = customers.getString(customers.getColumnIndex("isAllowHeSeeMyDynamic"));
                    model.isShowContact               = customers.getString(customers.getColumnIndex("isShowContact"));
                    model.isReceiveMsg                         = customers.getString(customers.getColumnIndex("isReceiveMsg"));
                    model.isInBlack                              = customers.getString(customers.getColumnIndex("isInBlack"));
                    // talkType is read with getInt, so the text written by insertFriendInfo, for
                    // example 100 from insertFriend, comes back as the number 100.
                    model.talkType                        = customers.getInt(customers.getColumnIndex("talkType"));
                    model.dutyId                               = customers.getString(customers.getColumnIndex("dutyId"));

                    // duty is rebuilt from dutyId through DutyLocationChangeIdUtils, even though
                    // the query also returns the stored duty text.
                    model.duty  = DutyLocationChangeIdUtils.getInstance().getDutyString(model.dutyId);

                    // The row whose userId equals clientId is dropped because saveFriends also
                    // stores the current user's own profile in friendInfoTable; this check runs
                    // after every column has been read, unlike queryFilteredFriendList, which
                    // skips excluded rows first.
                    if(!model.userId.equals(clientId)){
                        friends.add(model);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(">>>. " + e.getMessage());
        }finally {
            if(customers != null){
                customers.close();
            }
        }

        return friends;
    }

    /**
     * 查询好友列表
     */
    public static List<FriendInfoModel> queryFilteredFriendList(SQLiteDatabase db, String clientId, String sql) {
        // Same contract as queryFriendList, one placeholder bound to clientId and
        // friendInfoTable-shaped columns, but it also drops the two fixed system ids and reads
        // model and the two event-notice flags instead of talkType. Every kept row is logged with
        // its name and initial.
        List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();
        Cursor customers = null;
        try {
            customers = db.rawQuery(sql, new String[] { clientId });


            int len = customers.getCount();

            if(len > 0){

                for (int i = 0; i < len; i++) {
                    customers.moveToPosition(i);
                    FriendInfoModel model                        = new FriendInfoModel();
                    model.userId                                     = customers.getString(customers.getColumnIndex("userId"));
                    // The exclusion is tested right after userId is read, so excluded rows cost no
                    // further column reads; a null userId throws here and ends the loop through
                    // the catch.
                    if(model.userId.equals("MetalkMissionRobot")
                            || model.userId.equals("MetalkGroup")
                            || model.userId.equals(clientId)
                            ){
                        continue;
                    }
                    model.vipCode                                 = customers.getString(customers.getColumnIndex("vipCode"));
                    model.nickName                             = customers.getString(customers.getColumnIndex("nickName"));
                    model.specialNickName               = customers.getString(customers.getColumnIndex("specialNickName"));
                    model.icon                                     = customers.getString(customers.getColumnIndex("icon"));
                    model.specialIcon                       = customers.getString(customers.getColumnIndex("specialIcon"));
                    model.location                             = customers.getString(customers.getColumnIndex("location"));
                    model.bell                                     = customers.getString(customers.getColumnIndex("bell"));
                    model.PyFirst                                 = customers.getString(customers.getColumnIndex("PyFirst"));
                    model.isSeeHimDynamic               = customers.getString(customers.getColumnIndex("isSeeHimDynamic"));
                    model.isAllowHeSeeMyDynamic = customers.getString(customers.getColumnIndex("isAllowHeSeeMyDynamic"));
                    model.isShowContact               = customers.getString(customers.getColumnIndex("isShowContact"));
                    model.isReceiveMsg                         = customers.getString(customers.getColumnIndex("isReceiveMsg"));
                    model.isInBlack                              = customers.getString(customers.getColumnIndex("isInBlack"));
                    model.model = customers.getString(customers.getColumnIndex("model"));
                    model.dutyId                               = customers.getString(customers.getColumnIndex("dutyId"));
                    // duty comes from dutyId through DutyLocationChangeIdUtils; the stored duty
                    // column is never read by this method.
                    model.duty  = DutyLocationChangeIdUtils.getInstance().getDutyString(model.dutyId);
                    model.notReceiveHimEventNotice            = customers.getString(customers.getColumnIndex("notReceiveHimEventNotice"));
                    model.notReceiveHimEvent  = customers.getString(customers.getColumnIndex("notReceiveHimEvent"));

                    friends.add(model);
                    LogUtil.e(">>>>>>> " + model.nickName + "  py >>> " + model.PyFirst);
                }
            }
        } catch (Exception e) {
            LogUtil.e(">>>. " + e.getMessage());
        }finally {
            if(customers != null){
                customers.close();
            }
        }

        return friends;
    }

    /**
     * 判断手机号是否在同步联系人表中
     */
    public static boolean hasSyncContact(SQLiteDatabase db, String phoneNumber) {
        // Reports whether synContact already holds a row for exactly this cellphone;
        // saveSyncContacts uses it to choose between update and insert. The initial true is
        // replaced on every path, and a failed query reports false, which makes saveSyncContacts
        // take the insert branch.
        boolean hasData = true;
        Cursor customers = null;
        try {
            customers = db.rawQuery(
                    "select cellphone from synContact where cellphone = ? ",
                    new String[] { phoneNumber });


            if(customers.getCount() > 0 ) {
                hasData = true;
            }else{
                hasData = false;
            }

        } catch (Exception e) {
            hasData = false;
        }finally {
            if(customers != null){
                customers.close();
            }
        }

        return hasData;
    }


    /**
     * 查询用户的信息
     */
    public static FriendInfoModel getUserInfoModel(SQLiteDatabase db, String clientId, String friendId) {
        // Turns the userInfoTable profile row for (clientId, friendId) into a FriendInfoModel
        // shaped for insertFriendInfo; saveFriends calls it with friendId equal to clientId to add
        // the current user's own row to friendInfoTable. When no row matches or the query throws,
        // the newly created model is returned with its default field values, never null.
        FriendInfoModel userInfoModel = new FriendInfoModel();
        Cursor customers = null;
        try {
            customers = db.rawQuery(
                    "select  * from userInfoTable where clientId = ? and friendId = ? ",
                    new String[] { clientId, friendId });


            int len = customers.getCount();
            if(len > 0 ) {


                customers.moveToPosition(0);

                // userId comes from clientId, not friendId, so the model describes the profile's
                // owner correctly only when both ids are the same, as in saveFriends.
                userInfoModel.userId  = clientId;
                userInfoModel.nickName             = customers.getString(customers.getColumnIndex("nickName"));
                userInfoModel.icon                     = customers.getString(customers.getColumnIndex("icon"));
                // userInfoTable has no remark, bell or privacy columns, so these fields get fixed
                // values instead: no remark name or icon, isInBlack 0, empty bell and privacy
                // flags, model 0 and isReceiveMsg 1.
                userInfoModel.specialNickName               = "";
                userInfoModel.specialIcon                       = "";
                userInfoModel.isInBlack          = "0";
                userInfoModel.dutyId                               = customers.getString(customers.getColumnIndex("dutyId"));
                userInfoModel.duty                               = customers.getString(customers.getColumnIndex("duty"));
                userInfoModel.locationId                     = customers.getString(customers.getColumnIndex("locationId"));
                userInfoModel.bell                                  ="";
                userInfoModel.location                             = customers.getString(customers.getColumnIndex("location"));
                userInfoModel.isShowContact               ="";
                userInfoModel.isAllowHeSeeMyDynamic ="";
                userInfoModel.isSeeHimDynamic               ="";
                userInfoModel.model                           ="0";
                userInfoModel.isReceiveMsg                         ="1";
                // PyFirst is derived from the nickname with PinyinUtil.getFirstChar because
                // userInfoTable stores no initial.
                userInfoModel.PyFirst = PinyinUtil.getInstance().getFirstChar(userInfoModel.nickName);
            }

        } catch (Exception e) {
        }finally {
            if(customers != null){
                customers.close();
            }
        }

        return userInfoModel;
    }

    /**
     * Sets isFriend to 2 on every synContact row linked to userId, so several phone numbers tied
     * to the same account all change; getSyncContacts reads the value back as an int.
     */
    public static void markSyncContactAsFriend(SQLiteDatabase db, String userId) {
        db.execSQL("update synContact set isFriend = 2 where userId = ?", new String[] { userId });
    }

    /**
     * 删除好友
     *
     * @param db
     *            数据库对象
     * @param clientId
     *            用户的id
     */
    public static void deleteFriend(SQLiteDatabase db, String clientId, String friendId) {

        // Removes everything stored about one friend inside a single transaction: the four
        // profile-section tables, the friendInfoTable row, the userInfoTable profile, then the
        // chat settings, message-list entry and allUserTable row through deleteUserAllData, and
        // finally the conversation's messages through ChatManager with the code 100. Any exception
        // is swallowed before setTransactionSuccessful, so endTransaction rolls back all the table
        // deletes and the caller gets no signal.
        db.beginTransaction();
        try {
            ChatDatabaseDao.deleteUserVideos(db, clientId, friendId);
            ChatDatabaseDao.deleteEducations(db, clientId, friendId);
            ChatDatabaseDao.deleteAssociations(db, clientId, friendId);
            ChatDatabaseDao.deleteWorkExperience(db, clientId, friendId);
            String sql = "delete from friendInfoTable where clientId =? and userId = ?";
            db.execSQL(sql, new String[]{clientId, friendId});
            ChatDatabaseDao.deleteUserInfo(db, clientId, friendId);
            deleteUserAllData(db, friendId);
            // The ChatManager call sits inside the try and runs last, so it happens only after
            // every table delete succeeded, and if it throws, those deletes are rolled back as
            // well.
            ChatManager.getInstance().
                    deleteConversationMessages(100, friendId);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }


    /**
     * 删除群组或者讨论组
     *
     * @param db
     *            数据库对象
     * @param clientId
     *            用户的id
     */
    public static void deleteGroupAndMembers(SQLiteDatabase db, String clientId, String groupId) {
        // Removes a group inside one transaction: its chat settings, message-list entry and
        // allUserTable row through deleteUserAllData, the groupTable row, every member row, and
        // finally its messages through ChatManager with the code 101. A failure at any step rolls
        // back the table deletes and is swallowed.
        db.beginTransaction();
        try {

            //删除会话的缓存
            deleteUserAllData(db, groupId);
            deleteGroup(db, clientId, groupId);
            //删除群组成员
            deleteGroupMember(db, clientId, groupId);

            ChatManager.getInstance()
                    .deleteConversationMessages(101, groupId);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除好友的工作经历
     *
     * @param db
     *            数据库对象
     * @param clientId
     *            用户的id
     */
    public static void deleteWorkExperience(SQLiteDatabase db, String clientId,
                                            String friendId) {

        // Deletes all work entries of one person and lets SQL errors propagate, which is what lets
        // deleteFriend and savePersonInfo roll back when it fails inside their transactions.
        String sql = "delete from workExperience where  clientId = ? and friendId = ?";
        db.execSQL(sql, new String[] { clientId, friendId });
    }

    public static void deleteWorkExperienceById(SQLiteDatabase db,
                                                String clientId, String id) {
        // Deletes one work entry by id. Both the clientId and the friendId placeholders receive
        // clientId, so only entries stored for the current user's own profile, where friendId
        // equals clientId, can match.
        String sql = "delete from workExperience where  id = ? and  clientId = ? and friendId = ?";

        db.execSQL(sql, new String[] { id, clientId, clientId });
    }

    /**
     * Lists one person's work entries ordered by startTime descending as SQLite compares the
     * stored values; returns an empty list when there are none or the query throws, without
     * logging.
     */
    public static List<WorkModel> getWorkExperiences(SQLiteDatabase db,String clientId, String friendId) {

        List<WorkModel> modes = new ArrayList<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery(
                    "select  * from workExperience where clientId = ? and friendId = ? order by startTime DESC ",
                    new String[] { clientId, friendId });

            int len = customers.getCount();

            if(len > 0) {

                for (int i = 0; i < len; i++) {
                    customers.moveToPosition(i);
                    WorkModel model = new WorkModel();

                    // _id takes the id column, which insertWorkExperience fills from model._id, so
                    // an entry's id survives a store-and-read round trip and can be passed to
                    // updateWorkExperience.
                    model._id = customers.getString(customers.getColumnIndex(
                            "id"));
                    model.company    = customers.getString(customers.getColumnIndex(
                            "company"));
                    model.profession = customers.getString(customers.getColumnIndex(
                            "profession"));
                    model.workDuty = customers.getString(customers.getColumnIndex(
                            "workDuty"));
                    model.startTime  = customers.getString(customers.getColumnIndex(
                            "startTime"));
                    model.endTime = customers.getString(customers.getColumnIndex(
                            "endTime"));
                    model.location = customers.getString(customers.getColumnIndex(
                            "location"));
                    model.remarks = customers.getString(customers.getColumnIndex(
                            "remarks"));
                    model.createTime = customers.getString(customers.getColumnIndex(
                            "createTime"));
                    model.locationId = customers.getString(customers.getColumnIndex(
                            "locationId"));
                    model.workDutyId= customers.getString(customers.getColumnIndex(
                            "workDutyId"));
                    modes.add(model);


                }
            }
        } catch (Exception e) {
        }finally {
            if(customers != null){
                customers.close();
            }
        }

        return modes;
    }


    /**
     * 删除好友的社团经历
     *
     * @param db
     *            数据库对象
     * @param clientId
     *            用户的id
     */
    public static void deleteAssociations(SQLiteDatabase db, String clientId,
                                          String friendId) {
        // Deletes all association entries of one person; errors propagate so that deleteFriend and
        // savePersonInfo can roll back their transactions.
        String sql = "delete from associationTable where clientId = ? and friendId = ?  ";
        db.execSQL(sql, new String[] { clientId, friendId });
    }

    /**
     * Lists one person's association entries, newest createTime first; empty on no rows or on any
     * error, which is swallowed.
     */
    public static List<AssociationModel> getAssociations(SQLiteDatabase db, String clientId, String friendId) {
        List<AssociationModel> modes = new ArrayList<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery(
                    "select * from associationTable where clientId = ? and friendId = ? order by createTime DESC ",
                    new String[] { clientId, friendId });

            int len = customers.getCount();

            if(len > 0) {

                for (int i = 0; i < len; i++) {
                    customers.moveToPosition(i);
                    AssociationModel model = new AssociationModel();

                    model._id = customers.getString(customers.getColumnIndex(
                            "id"));
                    model.associationDuty    = customers.getString(customers.getColumnIndex(
                            "associationDuty"));
                    model.associationName = customers.getString(customers.getColumnIndex(
                            "associationName"));
                    model.createTime  = customers.getString(customers.getColumnIndex(
                            "createTime"));
                    modes.add(model);


                }
            }
        } catch (Exception e) {
        }finally {
            if(customers != null){
                customers.close();
            }
        }

        return modes;
    }


    /**
     * 删除好友的学历
     *
     * @param db
     *            数据库对象
     * @param clientId
     *            用户的id
     */
    public static void deleteEducations(SQLiteDatabase db, String clientId,
                                        String friendId) {
        // Deletes all education entries of one person; like the other section deletes it throws on
        // failure so enclosing transactions roll back.
        String sql = "delete from educationTable where clientId = ? and friendId = ?  ";
        db.execSQL(sql, new String[] { clientId, friendId });
    }


    /**
     * Lists one person's education entries ordered by startTime descending, including type and
     * createTime, which updateEducation leaves unchanged; empty on no rows or error.
     */
    public static List<EducationModel> getEducations(SQLiteDatabase db,String clientId, String friendId) {

        List<EducationModel> modes = new ArrayList<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery(
                    "select * from educationTable where clientId = ? and friendId = ? order by startTime DESC",
                    new String[] { clientId, friendId });

            int len = customers.getCount();

            if(len > 0) {

                for (int i = 0; i < len; i++) {
                    customers.moveToPosition(i);
                    EducationModel model = new EducationModel();

                    model._id = customers.getString(customers.getColumnIndex(
                            "id"));
                    model.educateName    = customers.getString(customers.getColumnIndex(
                            "educateName"));
                    model.subject = customers.getString(customers.getColumnIndex(
                            "subject"));
                    model.achievement  = customers.getString(customers.getColumnIndex(
                            "achievement"));
                    model.startTime  = customers.getString(customers.getColumnIndex(
                            "startTime"));
                    model.endTime = customers.getString(customers.getColumnIndex(
                            "endTime"));
                    model.type = customers.getString(customers.getColumnIndex(
                            "type"));
                    model.createTime = customers.getString(customers.getColumnIndex(
                            "createTime"));
                    modes.add(model);


                }
            }
        } catch (Exception e) {
        }finally {
            if(customers != null){
                customers.close();
            }
        }

        return modes;
    }


    /**
     * 删除朋友的视频
     *
     * @param db
     *            数据库对象
     * @param clientId
     *            用户的id
     *
     */
    public static void deleteUserVideos(SQLiteDatabase db, String clientId, String friendId) {

        // Deletes all video entries of one person; deleteFriend and savePersonInfo rely on it
        // throwing on failure so their transactions roll back.
        String sql = "delete from userVideoTable where clientId = ? and friendId  = ? ";
        db.execSQL(sql, new String[] { clientId, friendId });
    }

    /**
     * Unlike the other profile-section readers, returns null rather than an empty list when the
     * person has no videos or the query throws; the list is created only once a row exists, so
     * callers need a null check.
     */
    public static List<PersonVideoModel> getUserVideos(SQLiteDatabase db, String clientId, String friendId) {
        List<PersonVideoModel> bellModes = null;
        Cursor customers = null;
        try {
            customers = db.rawQuery(
                    "select * from userVideoTable where clientId = ? and friendId  = ? order by createTime DESC ",
                    new String[] { clientId, friendId });

            int len = customers.getCount();

            if(len > 0) {

                bellModes = new ArrayList<>();



                for (int i = 0; i < len; i++) {
                    customers.moveToPosition(i);
                    PersonVideoModel model = new PersonVideoModel();

                    model._id = customers.getString(customers.getColumnIndex(
                            "id"));
                    model.videoUrl = customers.getString(customers.getColumnIndex(
                            "videoUrl"));
                    model.videoCover = customers.getString(customers.getColumnIndex(
                            "videoCover"));
                    model.createTime = customers.getString(customers.getColumnIndex(
                            "createTime"));

                    bellModes.add(model);


                }
            }
        } catch (Exception e) {
            // An exception discards the rows already collected, so a partial video list is never
            // returned.
            bellModes = null;
        }finally {
            if(customers != null){
                customers.close();
            }
        }

        return bellModes;
    }


    /**
     *
     * <p>方法描述：返回群的图片</p>
     * @param db
     * @param clientId
     * @param groupId
     * @return String
     */
    public static String getGroupIcon(SQLiteDatabase db, String clientId,
                                      String groupId) {
        // Returns the stored groupIcon of this user's copy of the group, or null when there is no
        // row or the query fails; getUserIcon, by contrast, returns the empty string in those
        // cases.
        Cursor customers = null;
        String icon = null;
        try {
            customers = db.rawQuery(
                    "select * from groupTable where clientId = ? and groupId = ?", new String[]{clientId, groupId});
            int len = customers.getCount();
            if(len > 0){
                customers.moveToPosition(0);

                icon = customers.getString(customers.getColumnIndex("groupIcon"));


            }


        } catch (Exception e) {
        }finally {
            if(customers != null){
                customers.close();
            }
        }
        return icon;
    }

    /**
     *
     * <p>方法描述：返回群的配置</p>
     * @param db
     * @param clientId  用户的id
     * @param groupId   群的id
     * @return GroupListBean
     */
    public static GroupListBean getFriendSettings(SQLiteDatabase db,
                                                  String clientId, String groupId) {

        // Reads this user's groupTable row for groupId and returns a GroupListBean with only bell,
        // type, receiveMsg, groupMark and groupName filled, other fields at their defaults;
        // returns null when the group is not stored or the query fails.
        Cursor customers = null;
        try{
            customers = db.rawQuery("select * from groupTable where clientId = ? and groupId = ?",
                    new String[] { clientId, groupId });

            int len = customers.getCount();

            if (len > 0) {

                GroupListBean model = new GroupListBean();
                customers.moveToPosition(0);
                model.bell = customers.getString(customers.getColumnIndex("bell"));
                model.type = customers.getInt(customers.getColumnIndex("type"));
                model.receiveMsg = customers.getInt(customers.getColumnIndex("receiveMsg"));
                model.groupMark = customers.getString(customers.getColumnIndex("groupMark"));
                model.groupName = customers.getString(customers.getColumnIndex("groupName"));
                // Returning from inside try still runs finally, so the cursor is closed on this
                // early return too.
                return model;
            }
        }catch (Exception e){

        }finally {
            if(customers != null){
                customers.close();
            }
        }

        return null;
    }

    /**
     *
     * <p>方法描述：获取好友的配置</p>
     * @param db
     * @param clientId    用户的id
     * @param gorupId     好友的id
     * @return 好友的配置
     */
    public static FriendInfoModel getGroupDetail(SQLiteDatabase db, String clientId,
                                                 String gorupId) {
        // Reads friendInfoTable, matching the given id against userId, and returns a partial
        // FriendInfoModel with bell, model, isReceiveMsg and the plain and remark names; returns
        // null when no row exists or the query fails.
        Cursor customers = null;
        try {
            customers = db.rawQuery(
                    "select * from friendInfoTable where clientId = ? and userId = ?",
                    new String[] { clientId, gorupId });

            int len = customers.getCount();

            if(len > 0){
                FriendInfoModel model = new FriendInfoModel();
                customers.moveToPosition(0);
                model.bell = customers.getString(customers
                        .getColumnIndex("bell"));
                model.model = customers.getString(customers.getColumnIndex("model"));
                model.isReceiveMsg = customers.getString(customers.getColumnIndex("isReceiveMsg"));
                model.nickName = customers.getString(customers.getColumnIndex("nickName"));
                model.specialNickName = customers.getString(customers.getColumnIndex("specialNickName"));
                return model;
            }
        } catch (Exception e) {
        }finally {
            if(customers != null){
                customers.close();
            }
        }
        return  null;

    }


    /**
     *
     * <p>方法描述：获取群的详情，不含群成员</p>
     * @param db
     * @param clientId
     * @return GroupListBean
     */
    public static GroupListBean getGroupDetailWithMembers(SQLiteDatabase db, String clientId,
                                                          String groupId) {

        // Reads this user's groupTable row into a GroupListBean without touching its members
        // field; getGroupWithMemberList is the variant that also loads members. Returns null when
        // the group is missing or the query throws.
        Cursor customers = null;

        try{
            customers = db.rawQuery(
                    "select * from groupTable where clientId = ? and groupId = ? ",
                    new String[]{clientId, groupId});

            int len = customers.getCount();
            if(len > 0){
                GroupListBean groupListBean = new GroupListBean();
                customers.moveToPosition(0);
                groupListBean.groupId = customers.getString(customers
                        .getColumnIndex("groupId"));
                groupListBean.groupName = customers
                        .getString(customers
                                .getColumnIndex("groupName"));
                groupListBean.groupMark = customers
                        .getString(customers
                                .getColumnIndex("groupMark"));

                groupListBean.groupIcon = customers
                        .getString(customers
                                .getColumnIndex("groupIcon"));

                // insertGroup writes type, groupType, receiveMsg, isSave and inviteValidate as
                // text through string concatenation, and these getInt calls read them back as
                // numbers, relying on SQLite's conversion of numeric text.
                groupListBean.type = customers
                        .getInt(customers
                                .getColumnIndex("type"));

                groupListBean.groupType = customers
                        .getInt(customers
                                .getColumnIndex("groupType"));

                groupListBean.userMark = customers
                        .getString(customers
                                .getColumnIndex("userMark"));


                groupListBean.receiveMsg = customers
                        .getInt(customers
                                .getColumnIndex("receiveMsg"));

                groupListBean.isShowName = customers
                        .getString(customers
                                .getColumnIndex("isShowName"));
                groupListBean.creater = customers
                        .getString(customers
                                .getColumnIndex("creater"));
                groupListBean.isSave = customers
                        .getInt(customers
                                .getColumnIndex("isSave"));
                groupListBean.bell = customers
                        .getString(customers
                                .getColumnIndex("bell"));

                groupListBean.isShowName = customers
                        .getString(customers
                                .getColumnIndex("isShowName"));


                groupListBean.createDate = customers
                        .getString(customers
                                .getColumnIndex("createDate"));

                groupListBean.inviteValidate = customers
                        .getInt(customers
                                .getColumnIndex("inviteValidate"));

                return  groupListBean;
            }
        } catch (Exception e) {

        }finally {
            if(customers != null){
                customers.close();
            }
        }
        return null;
    }

    /**
     * 获取群的详情和群成员
     */
    public static GroupListBean getGroupWithMemberList(SQLiteDatabase db, String clientId,
                                                       String groupId) {
        // Performs the same group read as getGroupDetailWithMembers and adds the member list from
        // getGroupMembers, which puts the creator first; the member query runs while this cursor
        // is still open, then both are closed in their own finally blocks.
        Cursor customers = null;
        try {
            customers = db.rawQuery(
                    "select * from groupTable where clientId = ? and groupId = ? ",
                    new String[]{clientId, groupId});

            int len = customers.getCount();
            if (len > 0) {
                GroupListBean groupListBean = new GroupListBean();
                customers.moveToPosition(0);
                groupListBean.groupId = customers.getString(customers.getColumnIndex("groupId"));
                groupListBean.groupName = customers.getString(customers.getColumnIndex("groupName"));
                groupListBean.groupMark = customers.getString(customers.getColumnIndex("groupMark"));
                groupListBean.groupIcon = customers.getString(customers.getColumnIndex("groupIcon"));
                groupListBean.type = customers.getInt(customers.getColumnIndex("type"));
                groupListBean.groupType = customers.getInt(customers.getColumnIndex("groupType"));
                groupListBean.userMark = customers.getString(customers.getColumnIndex("userMark"));
                groupListBean.receiveMsg = customers.getInt(customers.getColumnIndex("receiveMsg"));
                groupListBean.isShowName = customers.getString(customers.getColumnIndex("isShowName"));
                groupListBean.creater = customers.getString(customers.getColumnIndex("creater"));
                groupListBean.isSave = customers.getInt(customers.getColumnIndex("isSave"));
                groupListBean.bell = customers.getString(customers.getColumnIndex("bell"));
                groupListBean.isShowName = customers.getString(customers.getColumnIndex("isShowName"));
                groupListBean.createDate = customers.getString(customers.getColumnIndex("createDate"));
                // getGroupMembers calls equals on the creator value, so a group stored with a null
                // creater throws on its first member there; that catch logs it and an empty member
                // list is attached.
                groupListBean.members = getGroupMembers(db, clientId, groupListBean.groupId, groupListBean.creater);
                groupListBean.inviteValidate = customers.getInt(customers.getColumnIndex("inviteValidate"));
                return groupListBean;
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return null;
    }

    /**
     * 获取群的基本信息
     */
    public static GroupListBean getGroupBasicInfo(SQLiteDatabase db, String clientId, String groupId) {
        // Light group read that fills only id, name, remark and icon; returns null when the group
        // is not stored or the query throws.
        Cursor customers = null;
        try {
            customers = db.rawQuery(
                    "select * from groupTable where clientId = ? and groupId = ? ",
                    new String[]{clientId, groupId});

            if (customers.getCount() > 0) {
                GroupListBean groupListBean = new GroupListBean();
                customers.moveToPosition(0);
                groupListBean.groupId = customers.getString(customers.getColumnIndex("groupId"));
                groupListBean.groupName = customers.getString(customers.getColumnIndex("groupName"));
                groupListBean.groupMark = customers.getString(customers.getColumnIndex("groupMark"));
                groupListBean.groupIcon = customers.getString(customers.getColumnIndex("groupIcon"));
                return groupListBean;
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return null;
    }

    public static void insertSecContactUser(SQLiteDatabase db, String groupId, String groupInfo) {
        // Inserts a positional two-column row of groupId then groupInfo; the callers in this class
        // first delete the group's old row and pass the Gson JSON of secContactUser as groupInfo.
        db.execSQL("insert into SecContactUser values(?,?)", new String[]{groupId, groupInfo});
    }

    /**
     * 获取群成员的聊天信息，优先使用缓存里的备注名和头像
     */
    public static Map<String, ChatUserInfo> getGroupChatUserInfos(SQLiteDatabase db, String clientId, String groupId) {
        // Maps each member userId of this user's copy of the group to the names and icons used in
        // chat. name and icon are the stored member values; realName and realIcon prefer the
        // non-empty values held in ChatUserCache for that user and otherwise fall back to the
        // member's userMark and stored icon. If two rows share a userId, the later row replaces
        // the earlier one in the map.
        Map<String, ChatUserInfo> infos = new HashMap<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from groupNumberTable where clientId = ? and  groupId = ?",
                    new String[]{clientId, groupId});
            int len = customers.getCount();
            for (int i = 0; i < len; i++) {
                customers.moveToPosition(i);
                ChatUserInfo info = new ChatUserInfo();
                String userId = customers.getString(customers.getColumnIndex("userId"));
                info.icon = customers.getString(customers.getColumnIndex("icon"));
                info.realIcon = info.icon;
                info.name = customers.getString(customers.getColumnIndex("nickName"));
                // Example: a cached entry with realName X and an empty realIcon gives realName X
                // from the cache and realIcon equal to the stored member icon; a user absent from
                // the cache gets realName from userMark.
                if (ChatUserCache.getInstance().getUserMap().containsKey(userId)
                        && !TextUtils.isEmpty(ChatUserCache.getInstance().getUserMap().get(userId).realName)) {
                    info.realName = ChatUserCache.getInstance().getUserMap().get(userId).realName;
                } else {
                    info.realName = customers.getString(customers.getColumnIndex("userMark"));
                }
                if (ChatUserCache.getInstance().getUserMap().containsKey(userId)
                        && !TextUtils.isEmpty(ChatUserCache.getInstance().getUserMap().get(userId).realIcon)) {
                    info.realIcon = ChatUserCache.getInstance().getUserMap().get(userId).realIcon;
                } else {
                    info.realIcon = info.icon;
                }
                infos.put(userId, info);
            }
        } catch (Exception e) {
            LogUtil.e(">>>>" + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return infos;
    }

    /**
     * 获取单聊双方的聊天信息
     */
    public static Map<String, ChatUserInfo> getPrivateChatUserInfos(SQLiteDatabase db, String clientId, String friendId) {
        // Builds the two-entry map for a one-to-one chat. The current user's entry comes from
        // their own userInfoTable row, with name and realName both set to the profile nickname;
        // the friend's entry comes from friendInfoTable. Neither lookup returns null, so a missing
        // row yields an entry holding the beans' default values.
        Map<String, ChatUserInfo> infos = new HashMap<>();
        SearchChatInfo myInfo = getSearchChatInfo(db, clientId, clientId);
        ChatUserInfo myChatInfo = new ChatUserInfo();
        myChatInfo.realName = myInfo.name;
        myChatInfo.name = myInfo.name;
        myChatInfo.icon = myInfo.icon;
        myChatInfo.realIcon = myInfo.icon;
        infos.put(clientId, myChatInfo);
        FriendInfoModel friend = getFriendInfo(db, clientId, friendId);
        ChatUserInfo friendChatInfo = new ChatUserInfo();
        friendChatInfo.icon = friend.icon;
        // Only the icon gets a fallback: an empty specialIcon with icon a.png gives realIcon
        // a.png, a specialIcon b.png gives b.png; realName is the raw specialNickName, which may
        // be empty.
        friendChatInfo.realIcon = android.text.TextUtils.isEmpty(friend.specialIcon) ? friend.icon : friend.specialIcon;
        friendChatInfo.name = friend.nickName;
        friendChatInfo.realName = friend.specialNickName;
        infos.put(friendId, friendChatInfo);
        return infos;
    }

    /**
     * 查询好友的动态用户信息，没有结果时返回null
     */
    public static List<DynamicUserInfoModel> getDynamicUserInfos(SQLiteDatabase db, List<String> userIds) {
        // Returns null, never an empty list, for a null or empty id list, for no matching rows and
        // for any query error, so a non-null result holds at least one model.
        if (userIds == null || userIds.size() == 0) {
            return null;
        }
        List<DynamicUserInfoModel> models = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        String[] args = new String[userIds.size() + 1];
        // The first bound value is the signed-in user's id, read from SharedPrefsHelper under the
        // key userId with the empty string as default, so only friendInfoTable rows stored for
        // that user match; the given ids fill positions 1 onward.
        args[0] = SharedPrefsHelper.getValue("userId", "");
        int index = 1;
        for (String userId : userIds) {
            builder.append("?");
            builder.append(",");
            args[index++] = userId;
        }
        // One placeholder is written per id and the trailing comma is dropped: for three ids the
        // builder holds "(?,?,?," and the substring plus ")" gives "(?,?,?)", matching an args
        // array of length four with the stored user id first.
        String inClause = builder.substring(0, builder.length() - 1) + ")";
        String sql = "select * from friendInfoTable where clientId = ? and userId in " + inClause + ";";
        Cursor customers = null;
        try {
            customers = db.rawQuery(sql, args);
            if (customers == null || customers.getCount() <= 0) {
                return null;
            }
            // moveToNext from the position before the first row visits each row once; results
            // follow SQLite's row order, not the order of userIds, and a repeated id in the input
            // does not repeat a row because IN matches each row at most once.
            while (customers.moveToNext()) {
                DynamicUserInfoModel model = new DynamicUserInfoModel();
                model.setUserId(customers.getString(customers.getColumnIndex("userId")));
                model.setNickName(customers.getString(customers.getColumnIndex("nickName")));
                model.setIcon(customers.getString(customers.getColumnIndex("icon")));
                model.setDuty(customers.getString(customers.getColumnIndex("duty")));
                models.add(model);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return models;
    }

    public static void initSecureChannel(SQLiteDatabase db) {
        // Creates or refreshes the allUserTable entry for the fixed id SecurelChannel through
        // saveAllUser, with type 0, isReceive 1, userType 3, isBlack 0 and the display name given
        // by the escaped literal, then adds a default chatSettings row only when none exists, so
        // calling it again keeps settings such as a saved draft.
        saveAllUser(db, "SecurelChannel", "0", "", "", "\u79d8\u9891\u9053", "", "1", "3", "0");
        if (!hasChatSettings(db, "SecurelChannel")) {
            insertChatSettings(db, "SecurelChannel", "0", "0", "", "", "");
        }
    }

    public static void insertFriendInfo(SQLiteDatabase db, String clientId, FriendInfoModel model) {
        // Writes one friendInfoTable row from 21 positional values in this order: clientId,
        // userId, vipCode, nickName, specialNickName, icon, specialIcon, duty, location, bell,
        // PyFirst, isSeeHimDynamic, isAllowHeSeeMyDynamic, isShowContact, isReceiveMsg, isInBlack,
        // model, talkType, dutyId, notReceiveHimEventNotice, notReceiveHimEvent. talkType is an
        // int and is turned into text by string concatenation; errors propagate.
        db.execSQL(" insert into  friendInfoTable  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{clientId, model.userId, model.vipCode, model.nickName, model.specialNickName, model.icon,
                        model.specialIcon, model.duty, model.location, model.bell, model.PyFirst, model.isSeeHimDynamic,
                        model.isAllowHeSeeMyDynamic, model.isShowContact, model.isReceiveMsg, model.isInBlack, model.model,
                        "" + model.talkType, model.dutyId, model.notReceiveHimEventNotice, model.notReceiveHimEvent});
    }

    /**
     * 保存一个群和它的成员
     */
    public static void saveGroup(SQLiteDatabase db, String clientId, GroupListBean group) {
        // Replaces one group inside a single transaction: deletes its groupTable and member rows,
        // inserts the fresh group and each member, stores the Gson JSON of secContactUser when
        // groupType is 2, upserts the group's allUserTable entry and adds default chat settings
        // only if missing. A null members list or any SQL error is caught before
        // setTransactionSuccessful, so all of it rolls back silently and the previous copy stays.
        db.beginTransaction();
        try {
            deleteGroup(db, clientId, group.groupId);
            deleteGroupMember(db, clientId, group.groupId);
            insertGroup(db, clientId, group);
            for (int i = 0; i < group.members.size(); i++) {
                insertGroupMember(db, clientId, group.members.get(i), group.groupId);
            }
            // groupType 2 is the only type that gets a SecContactUser row here; for other types
            // any existing row for the group is left untouched.
            if (group.groupType == 2) {
                deleteSecContactUsers(db, group.groupId);
                insertSecContactUser(db, group.groupId, new Gson().toJson(group.secContactUser));
            }
            // allUserTable receives the group name as nickName and the group remark as userName,
            // so getDisplayName shows the remark when one is set; userIcon is left empty,
            // isReceive mirrors receiveMsg, userType carries groupType and isBlack is 0.
            saveAllUser(db, group.groupId, "" + group.type, group.groupIcon, "", group.groupName, group.groupMark,
                    "" + group.receiveMsg, "" + group.groupType, "0");
            // Testing first keeps an existing chatSettings row, with its pin state and draft,
            // instead of resetting it on every save.
            if (!hasChatSettings(db, group.groupId)) {
                insertChatSettings(db, group.groupId, "0", "0", "", "", "");
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one member row without removing any existing one, so callers clear the group's
     * members first, as saveGroup and saveGroups do; errors propagate to let their transactions
     * roll back.
     */
    public static void insertGroupMember(SQLiteDatabase db, String clientId, MemberBean member, String groupId) {
        // The stored py is the uppercase first letter of the converted nickname, for example "Z"
        // for a name that converts to "zhang". An empty converted string is stored as an empty
        // py.
        String spell = PinyinUtil.getInstance().converterToFirstSpell(member.nickName == null ? "" : member.nickName);
        member.py = TextUtils.isEmpty(spell) ? "" : spell.substring(0, 1).toUpperCase();
        // The computed py is written back into the caller's MemberBean before the insert. The
        // eleven values go in this order: clientId, groupId, nickName, userId, icon, duty, py,
        // vipUserId, userMark, dutyId, strangerDynamicShow.
        db.execSQL("insert into groupNumberTable values(?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{clientId, groupId, member.nickName, member.userId, member.icon, member.duty, member.py,
                        member.vipUserId, member.userMark, member.dutyId, member.strangerDynamicShow});
    }

    /**
     * Upserts the user's settings row, choosing update or insert from hasUserSettings; no lock or
     * transaction is used, and a failed existence check counts as no row, which leads to an
     * insert.
     */
    public static void saveUserSettings(SQLiteDatabase db, String clientId, PersonSettingModel model) {
        if (hasUserSettings(db, clientId)) {
            updateUserSettings(db, clientId, model);
        } else {
            insertUserSettings(db, clientId, model);
        }
    }

    /**
     * Changes a single flag of an existing settings row; if the user has no row yet nothing is
     * written, so saveUserSettings or insertUserSettings must have run first.
     */
    public static void updateRememberPassword(SQLiteDatabase db, String clientId, String value) {
        db.execSQL("update userSettings set isRememberPassword = ? where clientId = ?", new String[]{value, clientId});
    }

    public static void insertUserInfo(SQLiteDatabase db, String clientId, String friendId, PersonInfoModel model) {
        // Inserts a profile row from 20 positional values: clientId, friendId, nickName, icon,
        // iconVideo, vipCode, birthday, sex, email, cellphone, sign, duty, locationFrom, location,
        // language, skill, showMobile, dutyId, locationId, locationFromId; savePersonInfo deletes
        // the old row first.
        db.execSQL("insert into userInfoTable values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{clientId, friendId, model.nickName, model.icon, model.iconVideo, model.vipCode,
                        model.birthday, model.sex, model.email, model.cellphone, model.sign, model.duty,
                        model.locationFrom, model.location, model.language, model.skill, model.showMobile,
                        model.dutyId, model.locationId, model.locationFromId});
    }

    public static void insertAssociation(SQLiteDatabase db, String clientId, String friendId, AssociationModel model) {
        // Six positional values in the order clientId, friendId, id, associationDuty,
        // associationName, createTime; the stored id is what updateAssociation and
        // deleteAssociationById match on.
        db.execSQL("insert into associationTable values(?,?,?,?,?,?)",
                new String[]{clientId, friendId, model._id, model.associationDuty, model.associationName,
                        model.createTime});
    }

    public static void insertEducation(SQLiteDatabase db, String clientId, String friendId, EducationModel model) {
        // Ten positional values: clientId, friendId, id, educateName, subject, achievement,
        // startTime, endTime, type, createTime; errors propagate to the caller's transaction.
        db.execSQL("insert into educationTable values(?,?,?,?,?,?,?,?,?,?)",
                new String[]{clientId, friendId, model._id, model.educateName, model.subject, model.achievement,
                        model.startTime, model.endTime, model.type, model.createTime});
    }

    public static void insertUserVideo(SQLiteDatabase db, String clientId, String friendId, PersonVideoModel model) {
        // Six positional values: clientId, friendId, id, videoUrl, videoCover, createTime;
        // getUserVideos reads them back newest createTime first.
        db.execSQL("insert into userVideoTable values(?,?,?,?,?,?)",
                new String[]{clientId, friendId, model._id, model.videoUrl, model.videoCover, model.createTime});
    }

    public static void insertWorkExperience(SQLiteDatabase db, String clientId, String friendId, WorkModel model) {
        // Thirteen positional values: clientId, friendId, id, company, profession, workDuty,
        // startTime, endTime, location, remarks, createTime, locationId, workDutyId.
        db.execSQL("insert into workExperience values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{clientId, friendId, model._id, model.company, model.profession, model.workDuty,
                        model.startTime, model.endTime, model.location, model.remarks, model.createTime,
                        model.locationId, model.workDutyId});
    }

    /**
     * Writes the same value to friendInfoTable.model and to allUserTable.type in one transaction;
     * the list queries filter allUserTable.type, so keeping the two equal decides which list a
     * contact's chat appears in. A failure rolls both back silently.
     */
    public static void updateFriendModel(SQLiteDatabase db, String userId, String clientId, String model) {
        db.beginTransaction();
        try {
            db.execSQL("update friendInfoTable set model = ? where clientId = ? and userId = ? ",
                    new String[]{model, clientId, userId});
            db.execSQL("update allUserTable set type = ? where id = ?", new String[]{model, userId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新头像，type为1：用户头像，2：好友的备注头像，3：群头像
     */
    public static void updateIcon(SQLiteDatabase db, String clientId, String id, String icon, int type) {
        // Runs the writes of the chosen case in one transaction; a type outside 1 to 3 commits an
        // empty transaction and changes nothing. FriendInfoCache is updated in cases 1 and 2 only
        // after both SQL statements of that case succeeded.
        db.beginTransaction();
        try {
            switch (type) {
                case 1:
                    // Case 1 changes a person's own icon in their userInfoTable profile and in
                    // their member rows across all of this user's groups; friendInfoTable and
                    // allUserTable are not touched.
                    db.execSQL("update userInfoTable set icon = ? where clientId =? and friendId = ?",
                            new String[]{icon, clientId, id});
                    db.execSQL("update groupNumberTable set icon = ? where clientId = ? and  userId = ?",
                            new String[]{icon, clientId, id});
                    FriendInfoCache.getInstance().setIcon(id, icon);
                    break;
                case 2:
                    // Case 2 is the remark icon: it goes to friendInfoTable.specialIcon and the
                    // mirrored allUserTable.userIcon, leaving the friend's own icon column
                    // unchanged.
                    db.execSQL("update friendInfoTable set specialIcon = ? where clientId = ? and userId = ?",
                            new String[]{icon, clientId, id});
                    db.execSQL("update allUserTable set userIcon = ? where id = ?", new String[]{icon, id});
                    FriendInfoCache.getInstance().setIcon(id, icon);
                    break;
                case 3:
                    // Case 3 sets the group icon in groupTable and also in allUserTable.userIcon,
                    // the column that getChattingUserMap prefers over icon when both are present.
                    db.execSQL("update groupTable set groupIcon = ? where clientId = ? and  groupId = ?",
                            new String[]{icon, clientId, id});
                    db.execSQL("update allUserTable set userIcon = ? where id = ?", new String[]{icon, id});
                    break;
                default:
                    break;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public static void updateUserIconAndVideo(SQLiteDatabase db, String friendId, String clientId, String icon,
                                              String iconVideo) {
        // Writes the profile icon and icon video to userInfoTable, then the plain icon to
        // friendInfoTable, as two statements without a transaction; if the second throws, the
        // first stays applied and the exception reaches the caller.
        db.execSQL("update userInfoTable set icon = ? ,iconVideo = ? where clientId = ? and friendId = ?",
                new String[]{icon, iconVideo, clientId, friendId});
        db.execSQL("update friendInfoTable set icon = ? where clientId = ? and  userId = ?",
                new String[]{icon, clientId, friendId});
    }

    public static void updateAssociation(SQLiteDatabase db, String associationName, String associationDuty, String id,
                                         String clientId, String friendId) {
        // Renames one association entry matched by id, clientId and friendId; createTime keeps its
        // stored value.
        db.execSQL("update  associationTable set associationName = ? ,associationDuty = ? where id = ?  and clientId = ? and friendId = ?  ",
                new String[]{associationName, associationDuty, id, clientId, friendId});
    }

    /**
     * 插入会话设置，extId存在第二列
     */
    public static void insertChatSettings(SQLiteDatabase db, String extId, String firstColumn, String thirdColumn,
                                          String fourthColumn, String fifthColumn, String sixthColumn) {
        // extId is the key used by hasChatSettings, getChatSettings, updateDraft and
        // deleteChatSettings and is stored in the second column, with the other five values around
        // it in the given order; callers in this class pass 0, 0 and three empty strings. Errors
        // are swallowed, so a caller inside a transaction still commits its other writes when this
        // insert fails.
        try {
            db.execSQL("insert into chatSettings values(?,?,?,?,?,?)",
                    new String[]{firstColumn, extId, thirdColumn, fourthColumn, fifthColumn, sixthColumn});
        } catch (Exception e) {
        }
    }

    public static void saveMessageListItem(SQLiteDatabase db, String userId, String time, String msgType,
                                           String chatType, String sendState, String msg, String msgId) {
        // Holding lock across hasMessageListItem and the write makes the pair one step relative to
        // updateMessageListItemIfExists, so an entry is created at most once by these two methods.
        synchronized (lock) {
            if (hasMessageListItem(db, userId)) {
                updateMessageListItem(db, userId, time, msgType, chatType, sendState, msg, msgId);
            } else {
                insertMessageListItem(db, userId, time, msgType, chatType, sendState, msg, msgId);
            }
        }
    }

    public static void saveAllUser(SQLiteDatabase db, String id, String type, String icon, String userIcon,
                                   String nickName, String userName, String isReceive, String userType,
                                   String isBlack) {
        // Upserts allUserTable by id, choosing update or insert from hasAllUser; both branches
        // take the nine values in the same order. A failed existence check counts as no row, and
        // insertAllUser then logs and swallows any insert error.
        if (hasAllUser(db, id)) {
            updateAllUser(db, id, type, icon, userIcon, nickName, userName, isReceive, userType, isBlack);
        } else {
            insertAllUser(db, id, type, icon, userIcon, nickName, userName, isReceive, userType, isBlack);
        }
    }

    public static void insertFriend(SQLiteDatabase db, String clientId, String userId, String nickName, String icon,
                                    String py, String isShowContact, String duty, String dutyId,
                                    String notReceiveHimEventNotice, String notReceiveHimEvent) {
        // Adds one friend with fixed defaults inside one transaction: empty remark, icon remark,
        // location, bell and dynamic flags, isReceiveMsg 1, isInBlack 0, model 0 and talkType 100,
        // followed by an allUserTable row and default chat settings. insertAllUser is used
        // directly rather than saveAllUser, so an existing allUserTable row is not updated; if
        // that insert fails, the error is logged and the friendInfoTable row still commits.
        db.beginTransaction();
        try {
            db.execSQL(" insert into  friendInfoTable  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new String[]{clientId, userId, "", nickName, "", icon, "", duty, "", "", py, "", "", isShowContact,
                            "1", "0", "0", "100", dutyId, notReceiveHimEventNotice, notReceiveHimEvent});
            insertAllUser(db, userId, "0", icon, "", nickName, "", "1", "0", "0");
            insertChatSettings(db, userId, "0", "0", "", "", "");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 好友表中没有这个用户时才插入
     */
    public static void insertFriendIfAbsent(SQLiteDatabase db, String clientId, String userId, String nickName,
                                            String isReceiveMsg, String icon, String duty, String py,
                                            String unusedValue, String isShowContact, String dutyId,
                                            String notReceiveHimEventNotice, String notReceiveHimEvent) {
        db.beginTransaction();
        try {
            // getBlackState returns 0 only when friendInfoTable has no row for the pair or the
            // check failed, so an existing friend or blacklisted user is left unchanged while the
            // transaction still commits. isReceiveMsg is copied to both friendInfoTable and
            // allUserTable.isReceive.
            if (getBlackState(db, clientId, userId) == 0) {
                db.execSQL(" insert into  friendInfoTable  values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new String[]{clientId, userId, "", nickName, "", icon, "", duty, "", "", py, "", "",
                                isShowContact, isReceiveMsg, "0", "0", "100", dutyId, notReceiveHimEventNotice,
                                notReceiveHimEvent});
                insertAllUser(db, userId, "0", icon, "", nickName, "", isReceiveMsg, "0", "0");
                insertChatSettings(db, userId, "0", "0", "", "", "");
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public static void deleteGroupMembers(SQLiteDatabase db, String clientId, String groupId, List<String> userIds) {
        // Removes the listed members from one group in a single transaction, one delete per id; an
        // id that is not a member deletes nothing, and if any delete throws, all of them roll back
        // silently.
        db.beginTransaction();
        try {
            for (int i = 0; i < userIds.size(); i++) {
                db.execSQL("delete from groupNumberTable where clientId = ? and groupId = ? and userId = ? ",
                        new String[]{clientId, groupId, userIds.get(i)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 用新的列表替换所有的群和群成员
     */
    public static void saveGroups(SQLiteDatabase db, String clientId, List<GroupListBean> groups) {
        // Replaces all of the user's groups: every groupTable and member row for clientId is
        // deleted, then each group is inserted with its allUserTable entry, its SecContactUser row
        // when groupType is 2, default chat settings if missing, and its members. allUserTable and
        // chatSettings rows of groups that are absent from the new list are not removed here.
        db.beginTransaction();
        try {
            deleteGroups(db, clientId);
            deleteAllGroupMembers(db, clientId);
            int size = groups.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    insertGroup(db, clientId, groups.get(i));
                    saveAllUser(db, groups.get(i).groupId, "" + groups.get(i).type, groups.get(i).groupIcon, "",
                            groups.get(i).groupName, groups.get(i).groupMark, "" + groups.get(i).receiveMsg,
                            "" + groups.get(i).groupType, "0");
                    if (groups.get(i).groupType == 2) {
                        deleteSecContactUsers(db, groups.get(i).groupId);
                        insertSecContactUser(db, groups.get(i).groupId, new Gson().toJson(groups.get(i).secContactUser));
                    }
                    if (!hasChatSettings(db, groups.get(i).groupId)) {
                        insertChatSettings(db, groups.get(i).groupId, "0", "0", "", "", "");
                    }
                    // members must be non-null for every group; a null list throws, the catch logs
                    // it and the whole replacement rolls back, leaving the previous groups in
                    // place.
                    int memberSize = groups.get(i).members.size();
                    if (memberSize > 0) {
                        for (int j = 0; j < memberSize; j++) {
                            insertGroupMember(db, clientId, groups.get(i).members.get(j), groups.get(i).groupId);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(" >>>> " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 用新的列表替换所有的好友和黑名单
     */
    public static void saveFriends(SQLiteDatabase db, String clientId, List<FriendInfoModel> friends,
                                   List<FriendInfoModel> blackList) {
        // Replaces friends and blacklist inside one transaction. It deletes this user's
        // friendInfoTable rows and every allUserTable row whose userType is 0, a delete not
        // limited to clientId, then inserts friends with isInBlack 0 and blacklisted users with
        // isInBlack 1, mirroring the flag into allUserTable.isBlack.
        db.beginTransaction();
        try {
            deleteFriends(db, clientId);
            deleteAllUsersByType(db, "0");
            int size = friends.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // The flag is assigned on the caller's model objects, so both passed lists
                    // hold the stored isInBlack values afterwards.
                    friends.get(i).isInBlack = "0";
                    insertFriendInfo(db, clientId, friends.get(i));
                    // allUserTable.type takes the friend's model value, keeping it equal to
                    // friendInfoTable.model as updateFriendModel does; userType 0 marks these rows
                    // so that the next saveFriends deletes them again.
                    insertAllUser(db, friends.get(i).userId, friends.get(i).model, friends.get(i).icon,
                            friends.get(i).specialIcon, friends.get(i).nickName, friends.get(i).specialNickName,
                            friends.get(i).isReceiveMsg, "0", "0");
                    // insertAllUser swallows its own errors, so a failed allUserTable insert does
                    // not abort the transaction, while a failure in insertFriendInfo does and
                    // rolls back the deletes as well.
                    if (!hasChatSettings(db, friends.get(i).userId)) {
                        insertChatSettings(db, friends.get(i).userId, "0", "0", "", "", "");
                    }
                }
            }
            int blackSize = blackList.size();
            for (int i = 0; i < blackSize; i++) {
                blackList.get(i).isInBlack = "1";
                insertFriendInfo(db, clientId, blackList.get(i));
                insertAllUser(db, blackList.get(i).userId, blackList.get(i).model, blackList.get(i).icon,
                        blackList.get(i).specialIcon, blackList.get(i).nickName, blackList.get(i).specialNickName,
                        blackList.get(i).isReceiveMsg, "0", "1");
                if (!hasChatSettings(db, blackList.get(i).userId)) {
                    insertChatSettings(db, blackList.get(i).userId, "0", "0", "", "", "");
                }
            }
            // Finally stores the current user's own profile as a friendInfoTable row built by
            // getUserInfoModel from userInfoTable; queryFriendList and queryFilteredFriendList
            // drop this row by comparing userId with clientId.
            insertFriendInfo(db, clientId, getUserInfoModel(db, clientId, clientId));
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public static void updateFriendsModel(SQLiteDatabase db, List<String> userIds, String clientId, String model) {
        // Batch form of updateFriendModel: for each id it writes model to friendInfoTable and
        // allUserTable.type, all inside one transaction that rolls back entirely if any statement
        // throws.
        db.beginTransaction();
        try {
            for (int i = 0; i < userIds.size(); i++) {
                db.execSQL("update friendInfoTable set model = ? where clientId = ? and userId = ? ",
                        new String[]{model, clientId, userIds.get(i)});
                db.execSQL("update allUserTable set type = ? where id = ?", new String[]{model, userIds.get(i)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public static boolean hasUserSettings(SQLiteDatabase db, String clientId) {
        // True when a settings row exists for clientId; false when none exists and also when the
        // query throws, so saveUserSettings inserts in both cases.
        boolean hasData = true;
        Cursor customers = null;
        try {
            customers = db.rawQuery("select clientId from userSettings where clientId = ?", new String[]{clientId});
            if (customers.getCount() <= 0) {
                hasData = false;
            }
        } catch (Exception e) {
            hasData = false;
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return hasData;
    }

    public static int getUnreadSecureChannelCount(SQLiteDatabase db) {
        int count = 0;
        Cursor customers = null;
        try {
            // count(*) returns one row even when nothing matches, so on success the value is read
            // from column 0; the result is 0 both for no unread messages and after an error.
            customers = db.rawQuery("select count(*) from  secureChannelMessageTable where isRead = 0 ",
                    new String[0]);
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                count = customers.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return count;
    }

    public static PersonSettingModel getUserSettings(SQLiteDatabase db, String clientId) {
        // Returns the user's settings as a PersonSettingModel, or null when no row exists or the
        // query fails; numeric flags are read with getInt and globalBell as text.
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from userSettings where clientId = ?", new String[]{clientId});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                PersonSettingModel model = new PersonSettingModel();
                model.showDynamicToStranger = customers.getInt(customers.getColumnIndex("showDynamicToStranger"));
                model.deviceLock = customers.getInt(customers.getColumnIndex("deviceLock"));
                model.addFriendsVerification = customers.getInt(customers.getColumnIndex("addFriendsVerification"));
                model.recommendationFriendCard = customers.getInt(customers.getColumnIndex("recommendationFriendCard"));
                model.cellphoneSearch = customers.getInt(customers.getColumnIndex("cellphoneSearch"));
                model.userIdSearch = customers.getInt(customers.getColumnIndex("userIdSearch"));
                model.showMyContact = customers.getInt(customers.getColumnIndex("showMyContact"));
                model.showStrangerInEvent = customers.getInt(customers.getColumnIndex("showStrangerInEvent"));
                model.allowAddEventGroup = customers.getInt(customers.getColumnIndex("allowAddEventGroup"));
                model.receiveMsgNotice = customers.getInt(customers.getColumnIndex("receiveMsgNotice"));
                model.showMsgNoticeInformation = customers.getInt(customers.getColumnIndex("showMsgNoticeInformation"));
                model.bellReminderInApplication = customers.getInt(customers.getColumnIndex("bellReminderInApplication"));
                model.shakeReminderInApplication = customers.getInt(customers.getColumnIndex("shakeReminderInApplication"));
                model.isRememberPassword = customers.getInt(customers.getColumnIndex("isRememberPassword"));
                model.globalBell = customers.getString(customers.getColumnIndex("globalBell"));
                return model;
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return null;
    }

    public static void insertGroup(SQLiteDatabase db, String clientId, GroupListBean group) {
        // Sixteen positional values: clientId, groupId, groupName, groupMark, groupIcon, type,
        // groupType, userMark, receiveMsg, isShowName, creater, isSave, bell, haveName,
        // createDate, inviteValidate; numeric fields become text through string concatenation.
        db.execSQL("insert into groupTable values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{clientId, group.groupId, group.groupName, group.groupMark, group.groupIcon,
                        "" + group.type, "" + group.groupType, group.userMark, "" + group.receiveMsg,
                        "" + group.isShowName, group.creater, "" + group.isSave, group.bell, "" + group.haveName,
                        group.createDate, "" + group.inviteValidate});
    }

    public static void updateUserSettings(SQLiteDatabase db, String clientId, PersonSettingModel model) {
        // Writes all fifteen settings in the same order insertUserSettings uses after its
        // clientId, with clientId bound last for the where clause; a user without a row is not
        // created here.
        db.execSQL("update userSettings set showDynamicToStranger = ? , deviceLock = ? ,addFriendsVerification = ? ,recommendationFriendCard = ? ,cellphoneSearch = ? ,userIdSearch = ? ,showMyContact = ? ,showStrangerInEvent = ? , allowAddEventGroup = ? ,receiveMsgNotice = ? ,showMsgNoticeInformation = ? ,bellReminderInApplication = ? ,shakeReminderInApplication = ? ,isRememberPassword = ? ,globalBell = ? where clientId = ? ",
                new String[]{"" + model.showDynamicToStranger, "" + model.deviceLock,
                        "" + model.addFriendsVerification, "" + model.recommendationFriendCard,
                        "" + model.cellphoneSearch, "" + model.userIdSearch, "" + model.showMyContact,
                        "" + model.showStrangerInEvent, "" + model.allowAddEventGroup, "" + model.receiveMsgNotice,
                        "" + model.showMsgNoticeInformation, "" + model.bellReminderInApplication,
                        "" + model.shakeReminderInApplication, "" + model.isRememberPassword, model.globalBell,
                        clientId});
    }

    public static void updateAddFriendsVerification(SQLiteDatabase db, String clientId, String value) {
        // Changes only addFriendsVerification on an existing settings row; no row is created when
        // none exists.
        db.execSQL("update userSettings set addFriendsVerification = ? where clientId = ?",
                new String[]{value, clientId});
    }

    /**
     * 用新的资料替换用户的个人信息、社团、学历、工作经历和视频
     */
    public static void savePersonInfo(SQLiteDatabase db, String clientId, String friendId, PersonInfoModel model) {
        // Replaces a person's whole profile inside one transaction: deletes the profile row and
        // the four section tables for (clientId, friendId), then inserts the new profile row and
        // each section entry. A null or empty section list leaves that section empty after the
        // delete. Any failure rolls everything back silently, leaving the previous profile intact.
        db.beginTransaction();
        try {
            deleteUserInfo(db, clientId, friendId);
            deleteUserVideos(db, clientId, friendId);
            deleteEducations(db, clientId, friendId);
            deleteAssociations(db, clientId, friendId);
            deleteWorkExperience(db, clientId, friendId);
            insertUserInfo(db, clientId, friendId, model);
            if (model.association != null && model.association.size() > 0) {
                for (int i = 0; i < model.association.size(); i++) {
                    insertAssociation(db, clientId, friendId, model.association.get(i));
                }
            }
            if (model.education != null && model.education.size() > 0) {
                for (int i = 0; i < model.education.size(); i++) {
                    insertEducation(db, clientId, friendId, model.education.get(i));
                }
            }
            if (model.workExperience != null && model.workExperience.size() > 0) {
                for (int i = 0; i < model.workExperience.size(); i++) {
                    insertWorkExperience(db, clientId, friendId, model.workExperience.get(i));
                }
            }
            if (model.video != null && model.video.size() > 0) {
                for (int i = 0; i < model.video.size(); i++) {
                    insertUserVideo(db, clientId, friendId, model.video.get(i));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public static void updateEducation(SQLiteDatabase db, String clientId, String friendId, EducationModel model) {
        // Updates name, subject, achievement and both dates of one education entry matched by id,
        // clientId and friendId; type and createTime keep their stored values.
        db.execSQL("update educationTable set  educateName= ? ,subject = ? , achievement = ? ,startTime = ? ,endTime = ? where id = ? and clientId = ? and friendId = ?  ",
                new String[]{model.educateName, model.subject, model.achievement, model.startTime, model.endTime,
                        model._id, clientId, friendId});
    }

    public static void updateWorkExperience(SQLiteDatabase db, String clientId, String friendId, WorkModel model) {
        // Overwrites every field of one work entry except its keys, including createTime, matched
        // by id, clientId and friendId; errors propagate.
        db.execSQL("update workExperience set company = ? ,profession = ? ,workDuty = ? ,startTime = ? ,endTime = ? ,location = ? ,remarks = ? ,createTime = ? ,locationId = ? ,workDutyId = ?  where id  = ? and clientId = ? and friendId = ?",
                new String[]{model.company, model.profession, model.workDuty, model.startTime, model.endTime,
                        model.location, model.remarks, model.createTime, model.locationId, model.workDutyId,
                        model._id, clientId, friendId});
    }

    public static void updateUserInfoField(SQLiteDatabase db, String field, String value, String userId) {
        // Sets one column of the current user's own profile row, since userId is bound to both
        // clientId and friendId. field is concatenated into the SQL text rather than bound, so it
        // must be a userInfoTable column name supplied by code; only value is a bound parameter.
        db.execSQL("update userInfoTable set " + field + " = ? where clientId = ? and friendId = ?",
                new String[]{value, userId, userId});
    }

    /**
     * 更新名字，type为1：用户昵称，2：好友备注名，3：群名，4：群备注名，5：职务
     */
    public static void updateName(SQLiteDatabase db, String clientId, String id, String name, int type) {
        // Runs the writes of the chosen case in one transaction; a type outside 1 to 5 commits
        // nothing. Cases 1 and 2 also update FriendInfoCache after their SQL succeeded.
        db.beginTransaction();
        try {
            switch (type) {
                case 1:
                    // Case 1, a person's own nickname, changes their profile row and their member
                    // rows across groups, but not friendInfoTable or allUserTable.
                    db.execSQL("update userInfoTable set  nickName = ? where clientId = ? and  friendId = ?",
                            new String[]{name, clientId, id});
                    db.execSQL("update groupNumberTable set nickName = ? where clientId = ? and  userId = ?",
                            new String[]{name, clientId, id});
                    FriendInfoCache.getInstance().setNickName(id, name);
                    break;
                case 2:
                    // Case 2, a remark name, goes to friendInfoTable.specialNickName and
                    // allUserTable.userName, the column getDisplayName prefers over nickName.
                    db.execSQL("update friendInfoTable set specialNickName = ? where clientId = ? and userId = ?",
                            new String[]{name, clientId, id});
                    db.execSQL("update allUserTable set userName = ? where id = ?", new String[]{name, id});
                    FriendInfoCache.getInstance().setNickName(id, name);
                    break;
                case 3:
                    // Case 3 renames the group in groupTable and writes the same name to
                    // allUserTable.nickName, where saveGroup put it.
                    db.execSQL("update groupTable set groupName = ? where clientId = ? and groupId = ?",
                            new String[]{name, clientId, id});
                    db.execSQL("update allUserTable set nickName = ? where  id = ?", new String[]{name, id});
                    break;
                case 4:
                    // Case 4 stores the group remark in groupMark and in allUserTable.userName,
                    // matching how saveGroup maps groupMark to userName.
                    db.execSQL("update groupTable set groupMark = ? where clientId = ? and groupId = ?",
                            new String[]{name, clientId, id});
                    db.execSQL("update allUserTable set userName = ? where id = ?", new String[]{name, id});
                    break;
                case 5:
                    // Case 5 changes only the duty text in the profile and member rows; dutyId
                    // stays as stored, unlike updateDuty, which writes both.
                    db.execSQL("update userInfoTable set duty = ? where clientId = ? and friendId = ?",
                            new String[]{name, clientId, id});
                    db.execSQL("update  groupNumberTable set duty = ? where clientId = ? and userId = ?",
                            new String[]{name, clientId, id});
                    break;
                default:
                    break;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public static void updateFriendField(SQLiteDatabase db, String clientId, String userId, String field, String value) {
        try {
            // field is spliced into the SQL and must be a friendInfoTable column name from code;
            // errors are swallowed and allUserTable is not mirrored, unlike updateFriendReceiveMsg
            // and updateFriendBlack.
            db.execSQL("update friendInfoTable set " + field + " = ? where clientId = ? and userId = ?",
                    new String[]{value, clientId, userId});
        } catch (Exception e) {
        }
    }

    public static void updateUserVideo(SQLiteDatabase db, String videoUrl, String videoCover, String id,
                                       String clientId, String friendId) {
        // Changes the URL and cover of one video entry matched by id, clientId and friendId; its
        // createTime and thus its position in getUserVideos stay the same.
        db.execSQL("update userVideoTable set  videoUrl= ? ,videoCover = ? where id = ? and clientId = ? and friendId = ?  ",
                new String[]{videoUrl, videoCover, id, clientId, friendId});
    }

    public static void updateMessageListItemIfExists(SQLiteDatabase db, String userId, String time, String msgType,
                                                     String chatType, String sendState, String msg, String msgId) {
        // Updates the message-list entry only when one already exists and never creates one; it
        // holds the same lock as saveMessageListItem, so the existence check and the update are
        // not interleaved with an insert from there.
        synchronized (lock) {
            if (hasMessageListItem(db, userId)) {
                updateMessageListItem(db, userId, time, msgType, chatType, sendState, msg, msgId);
            }
        }
    }

    public static void updateAllUser(SQLiteDatabase db, String id, String type, String icon, String userIcon,
                                     String nickName, String userName, String isReceive, String userType,
                                     String isBlack) {
        // Overwrites all eight non-key columns of one allUserTable row, so callers must pass every
        // current value they want to keep; an empty string clears that column.
        db.execSQL("update allUserTable set type = ?  ,icon = ? ,userIcon = ? ,nickName = ? ,userName = ? ,isReceive = ? ,userType = ? ,isBlack = ? where  id= ? ",
                new String[]{type, icon, userIcon, nickName, userName, isReceive, userType, isBlack, id});
    }

    public static void insertGroupMembers(SQLiteDatabase db, String clientId, String groupId,
                                          List<FriendInfoModel> friends) {
        // Adds friends to a group's member table inside one transaction, storing the remark name
        // and remark icon when set instead of the plain ones, an empty userMark and
        // strangerDynamicShow, and the friend's existing PyFirst rather than recomputing it as
        // insertGroupMember does. Existing member rows are not removed first.
        db.beginTransaction();
        try {
            for (int i = 0; i < friends.size(); i++) {
                // Example: specialNickName empty with nickName N stores N; a non-empty
                // specialNickName R stores R. Icons follow the same rule.
                db.execSQL("insert into groupNumberTable values(?,?,?,?,?,?,?,?,?,?,?)",
                        new String[]{clientId, groupId,
                                TextUtils.isEmpty(friends.get(i).specialNickName) ? friends.get(i).nickName
                                        : friends.get(i).specialNickName, friends.get(i).userId,
                                TextUtils.isEmpty(friends.get(i).specialIcon) ? friends.get(i).icon
                                        : friends.get(i).specialIcon,
                                friends.get(i).duty, friends.get(i).PyFirst, friends.get(i).vipCode, "",
                                friends.get(i).dutyId, ""});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存通讯录的手机号，跳过自己的手机号
     */
    public static void saveSyncCellphones(SQLiteDatabase db, List<ContactSyncModel> contacts) {
        // Replaces the whole synCellphone table inside one transaction. The user's own number is
        // read from SharedPrefsHelper under the key cellphone, empty by default, before the try.
        db.beginTransaction();
        String myCellphone = SharedPrefsHelper.getValue("cellphone", "");
        try {
            db.execSQL("delete from synCellphone");
            for (int i = 0; i < contacts.size(); i++) {
                // A contact whose number contains the user's own number is skipped: with 12345
                // stored, a contact number 0012345 is skipped. With no stored number every contact
                // is kept. A null contact number throws, the catch rolls back the delete too, and
                // the previous table content stays.
                if (myCellphone.isEmpty() || !contacts.get(i).cellphone.contains(myCellphone)) {
                    db.execSQL("insert into synCellphone values(?,?)",
                            new String[]{contacts.get(i).cellphone, contacts.get(i).name});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs caller-supplied SQL once per user id inside one transaction; the SQL must contain
     * exactly two placeholders, bound to clientId and then the user id. A single failure silently
     * rolls back every run.
     */
    public static void executeForUsers(SQLiteDatabase db, List<String> userIds, String clientId, String sql) {
        db.beginTransaction();
        try {
            for (int i = 0; i < userIds.size(); i++) {
                db.execSQL(sql, new String[]{clientId, userIds.get(i)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public static void clearSecureChannelMessages(SQLiteDatabase db) {
        // Empties the secure channel message table; getUnreadSecureChannelCount returns 0
        // afterwards.
        db.execSQL("delete from secureChannelMessageTable", new String[0]);
    }

    public static void insertUserSettings(SQLiteDatabase db, String clientId, PersonSettingModel model) {
        // Sixteen positional values, clientId first and then the fifteen settings in the order
        // updateUserSettings writes them, with globalBell last as text.
        db.execSQL("insert into userSettings values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new String[]{clientId, "" + model.showDynamicToStranger, "" + model.deviceLock,
                        "" + model.addFriendsVerification, "" + model.recommendationFriendCard,
                        "" + model.cellphoneSearch, "" + model.userIdSearch, "" + model.showMyContact,
                        "" + model.showStrangerInEvent, "" + model.allowAddEventGroup, "" + model.receiveMsgNotice,
                        "" + model.showMsgNoticeInformation, "" + model.bellReminderInApplication,
                        "" + model.shakeReminderInApplication, "" + model.isRememberPassword, model.globalBell});
    }

    public static void updateRecommendationFriendCard(SQLiteDatabase db, String clientId, String value) {
        // Changes only recommendationFriendCard on an existing settings row; without a row nothing
        // is written.
        db.execSQL("update userSettings set recommendationFriendCard = ? where clientId = ?",
                new String[]{value, clientId});
    }

    public static void updateLocationFrom(SQLiteDatabase db, String locationFrom, String locationFromId, String userId) {
        // Updates the origin text and its id together on the user's own profile row, since userId
        // is bound to both clientId and friendId.
        db.execSQL("update userInfoTable set locationFrom = ? ,locationFromId = ? where clientId = ? and friendId = ?",
                new String[]{locationFrom, locationFromId, userId, userId});
    }

    public static void updateFriendReceiveMsg(SQLiteDatabase db, String clientId, String userId, String field,
                                              String value) {
        // Writes value to the named friendInfoTable column and to allUserTable.isReceive without a
        // transaction; if the first write throws, the second is skipped, and errors are swallowed
        // either way. field is spliced into the SQL and must be a column name from code.
        try {
            db.execSQL("update friendInfoTable set " + field + " = ? where clientId = ? and userId = ?",
                    new String[]{value, clientId, userId});
            db.execSQL("update allUserTable set isReceive = ? where id = ? ", new String[]{value, userId});
        } catch (Exception e) {
        }
    }

    public static void updateMessageListItem(SQLiteDatabase db, String userId, String time, String msgType,
                                             String chatType, String sendState, String msg, String msgId) {
        // Overwrites every non-key column of the message-list row for userId; saveMessageListItem
        // and updateMessageListItemIfExists call it under lock, and a direct call for a userId
        // with no row changes nothing.
        db.execSQL("update messageListTable set time = ? ,msgType = ? ,chatType = ? ,sendState = ? ,msg = ? ,msgId = ? where userId = ? ",
                new String[]{time, msgType, chatType, sendState, msg, msgId, userId});
    }

    public static void insertAllUser(SQLiteDatabase db, String id, String type, String icon, String userIcon,
                                     String nickName, String userName, String isReceive, String userType,
                                     String isBlack) {
        try {
            // Nine positional values: id, type, icon, userIcon, nickName, userName, isReceive,
            // userType, isBlack. Errors are logged and swallowed, so a failure here never aborts a
            // surrounding transaction.
            db.execSQL("insert into allUserTable values (?,?,?,?,?,?,?,?,?)",
                    new String[]{id, type, icon, userIcon, nickName, userName, isReceive, userType, isBlack});
        } catch (Exception e) {
            LogUtil.e(">> " + e.getMessage());
        }
    }

    public static void saveSyncContacts(SQLiteDatabase db, List<ContactSyncModel> contacts) {
        // Upserts each contact by cellphone inside one transaction, with hasSyncContact choosing
        // update or insert. When the input repeats a number, the first occurrence inserts and
        // later ones find that row within the same transaction and update it, so the last
        // occurrence wins.
        db.beginTransaction();
        try {
            for (int i = 0; i < contacts.size(); i++) {
                if (hasSyncContact(db, contacts.get(i).cellphone)) {
                    db.execSQL("update synContact set name = ? ,icon = ? ,userId = ? , isFriend= ? ,nickName = ? where cellphone =?",
                            new String[]{contacts.get(i).name, contacts.get(i).icon, contacts.get(i).userId,
                                    "" + contacts.get(i).isFriend, contacts.get(i).nickName,
                                    contacts.get(i).cellphone});
                } else {
                    db.execSQL("insert into synContact values(?,?,?,?,?,?)",
                            new String[]{contacts.get(i).cellphone, contacts.get(i).name, contacts.get(i).icon,
                                    contacts.get(i).userId, "" + contacts.get(i).isFriend, contacts.get(i).nickName});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public static boolean isDeviceLockOn(SQLiteDatabase db, String clientId) {
        // True only when the stored deviceLock is 1; no row, any other value, or a failed query
        // all give false.
        boolean locked = false;
        Cursor customers = null;
        try {
            customers = db.rawQuery("select deviceLock from userSettings where clientId = ?", new String[]{clientId});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                locked = customers.getInt(customers.getColumnIndex("deviceLock")) == 1;
            }
        } catch (Exception e) {
            locked = false;
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return locked;
    }

    public static DynamicUserInfoModel getUserDynamicInfo(SQLiteDatabase db, String userId) {
        // Reads the user's own profile row into a DynamicUserInfoModel, with userId bound to both
        // keys. The four text fields start as empty strings, so a missing row or an error still
        // yields non-null values there, while target and dutyId keep their defaults.
        DynamicUserInfoModel model = new DynamicUserInfoModel();
        model.setUserId("");
        model.setNickName("");
        model.setIcon("");
        model.setDuty("");
        Cursor customers = null;
        try {
            customers = db.rawQuery("select  * from userInfoTable where clientId = ? and friendId = ? ",
                    new String[]{userId, userId});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                model.setUserId(customers.getString(customers.getColumnIndex("friendId")));
                model.setNickName(customers.getString(customers.getColumnIndex("nickName")));
                model.setIcon(customers.getString(customers.getColumnIndex("icon")));
                model.setDuty(customers.getString(customers.getColumnIndex("duty")));
                // target is computed from the nickname just read, through PinyinUtil.getPinYin, so
                // it is set only when the row exists.
                model.setTarget(PinyinUtil.getInstance().getPinYin(model.getNickName()));
                model.setDutyId(customers.getString(customers.getColumnIndex("dutyId")));
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return model;
    }

    /**
     * 按会话统计未读消息数
     */
    public static Map<String, Integer> getUnreadCounts(SQLiteDatabase db) {
        // Counts, per conversationId, messages with msgFlag 1 and isMy 0; column 0 holds the count
        // and column 1 the id. Conversations without such messages are absent from the map, so a
        // missing key means zero.
        Map<String, Integer> counts = new HashMap<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery(" select count(*) ,conversationId  from messages where msgFlag =1 and isMy = 0 group by conversationId",
                    new String[0]);
            if (customers.getCount() > 0) {
                for (int i = 0; i < customers.getCount(); i++) {
                    customers.moveToPosition(i);
                    counts.put(customers.getString(1), customers.getInt(0));
                }
            }
        } catch (Exception e) {
            LogUtil.e(" >>>> " + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return counts;
    }

    public static void updateCellphoneSearch(SQLiteDatabase db, String clientId, String value) {
        // Changes only cellphoneSearch on an existing settings row.
        db.execSQL("update userSettings set cellphoneSearch = ? where clientId = ?", new String[]{value, clientId});
    }

    public static void updateLocation(SQLiteDatabase db, String location, String locationId, String userId) {
        // Updates location text and its id together on the user's own profile row, userId bound to
        // both key columns.
        db.execSQL("update userInfoTable set location = ? ,locationId = ? where clientId = ? and friendId = ?",
                new String[]{location, locationId, userId, userId});
    }

    public static void updateFriendBlack(SQLiteDatabase db, String clientId, String userId, String field, String value) {
        // value goes to the named friendInfoTable column and to allUserTable.isBlack, which
        // getChattingUsers, getMessageListFriends and getMessageListUsers filter on; there is no
        // transaction and errors propagate. field must be a column name from code because it is
        // spliced into the SQL.
        db.execSQL("update friendInfoTable set " + field + " = ? where clientId = ? and userId = ?",
                new String[]{value, clientId, userId});
        db.execSQL("update allUserTable set isBlack = ? where id = ?", new String[]{value, userId});
    }

    public static void insertMessageListItem(SQLiteDatabase db, String userId, String time, String msgType,
                                             String chatType, String sendState, String msg, String msgId) {
        // Seven positional values: userId, time, msgType, chatType, sendState, msg, msgId; use
        // saveMessageListItem when the entry may already exist.
        db.execSQL("insert into messageListTable values(?,?,?,?,?,?,?)",
                new String[]{userId, time, msgType, chatType, sendState, msg, msgId});
    }

    public static List<ContactSyncModel> getSyncContacts(SQLiteDatabase db) {
        // Lists every stored phone from synCellphone with its name, joined to synContact by
        // number; a phone with no synContact row still appears, with the joined columns NULL. On
        // an error the contacts read so far are returned.
        List<ContactSyncModel> contacts = new ArrayList<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select synCellphone.phone ,synCellphone.phoneName , synContact.* from synCellphone  left join synContact  on synContact.cellphone = synCellphone.phone",
                    new String[0]);
            for (int i = 0; i < customers.getCount(); i++) {
                customers.moveToPosition(i);
                ContactSyncModel model = new ContactSyncModel();
                // phone and phoneName come from synCellphone and reflect the latest
                // saveSyncCellphones, while icon, userId, isFriend and nickName come from
                // synContact as written by saveSyncContacts and markSyncContactAsFriend.
                model.cellphone = customers.getString(customers.getColumnIndex("phone"));
                model.name = customers.getString(customers.getColumnIndex("phoneName"));
                model.icon = customers.getString(customers.getColumnIndex("icon"));
                model.userId = customers.getString(customers.getColumnIndex("userId"));
                model.isFriend = customers.getInt(customers.getColumnIndex("isFriend"));
                model.nickName = customers.getString(customers.getColumnIndex("nickName"));
                contacts.add(model);
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return contacts;
    }

    public static List<FriendInfoModel> getFriendsByModel(SQLiteDatabase db, String clientId, String model,
                                                          String isInBlack) {
        // Returns this user's friendInfoTable rows whose model and isInBlack equal the given text
        // values, sorted by PyFirst ascending; no ids are excluded, including the current user's
        // own row when it matches.
        List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from friendInfoTable where clientId = ?  and model = ?  and isInBlack = ? order by PyFirst ASC",
                    new String[]{clientId, model, isInBlack});
            int len = customers.getCount();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    customers.moveToPosition(i);
                    FriendInfoModel friend = new FriendInfoModel();
                    friend.userId = customers.getString(customers.getColumnIndex("userId"));
                    friend.vipCode = customers.getString(customers.getColumnIndex("vipCode"));
                    friend.nickName = customers.getString(customers.getColumnIndex("nickName"));
                    friend.specialNickName = customers.getString(customers.getColumnIndex("specialNickName"));
                    friend.icon = customers.getString(customers.getColumnIndex("icon"));
                    friend.specialIcon = customers.getString(customers.getColumnIndex("specialIcon"));
                    friend.duty = customers.getString(customers.getColumnIndex("duty"));
                    friend.location = customers.getString(customers.getColumnIndex("location"));
                    friend.bell = customers.getString(customers.getColumnIndex("bell"));
                    friend.PyFirst = customers.getString(customers.getColumnIndex("PyFirst"));
                    friend.isSeeHimDynamic = customers.getString(customers.getColumnIndex("isSeeHimDynamic"));
                    friend.isAllowHeSeeMyDynamic = customers.getString(customers.getColumnIndex("isAllowHeSeeMyDynamic"));
                    friend.isShowContact = customers.getString(customers.getColumnIndex("isShowContact"));
                    friend.isReceiveMsg = customers.getString(customers.getColumnIndex("isReceiveMsg"));
                    friend.isInBlack = customers.getString(customers.getColumnIndex("isInBlack"));
                    friend.talkType = customers.getInt(customers.getColumnIndex("talkType"));
                    friend.dutyId = customers.getString(customers.getColumnIndex("dutyId"));
                    friend.notReceiveHimEventNotice = customers.getString(customers.getColumnIndex("notReceiveHimEventNotice"));
                    friend.notReceiveHimEvent = customers.getString(customers.getColumnIndex("notReceiveHimEvent"));
                    friends.add(friend);
                }
            }
        } catch (Exception e) {
            LogUtil.e(">>>. " + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return friends;
    }

    /**
     * 获取好友的名字和头像，备注名和备注头像优先
     */
    public static Map<String, FriendInfoModel> getFriendInfoMap(SQLiteDatabase db, String clientId) {
        // Maps each friend's userId to a display-ready model whose nickName and icon already hold
        // the remark values when those are set, alongside duty and dutyId; on an error the entries
        // read so far are returned.
        Map<String, FriendInfoModel> friends = new HashMap<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from friendInfoTable where clientId = ? ", new String[]{clientId});
            int len = customers.getCount();
            for (int i = 0; i < len; i++) {
                customers.moveToPosition(i);
                String userId = customers.getString(customers.getColumnIndex("userId"));
                // containsKey keeps the first row seen for a userId, unlike
                // getFriendChatUserInfos, where a later row replaces an earlier one.
                if (!friends.containsKey(userId)) {
                    FriendInfoModel model = new FriendInfoModel();
                    model.userId = userId;
                    model.nickName = customers.getString(customers.getColumnIndex("nickName"));
                    model.specialNickName = customers.getString(customers.getColumnIndex("specialNickName"));
                    if (!TextUtils.isEmpty(model.specialNickName)) {
                        // Example: nickName N with specialNickName R leaves nickName R; an empty
                        // specialNickName leaves N. specialNickName itself is still kept on the
                        // model.
                        model.nickName = model.specialNickName;
                    }
                    model.icon = customers.getString(customers.getColumnIndex("icon"));
                    model.specialIcon = customers.getString(customers.getColumnIndex("specialIcon"));
                    if (!TextUtils.isEmpty(model.specialIcon)) {
                        model.icon = model.specialIcon;
                    }
                    model.duty = customers.getString(customers.getColumnIndex("duty"));
                    model.dutyId = customers.getString(customers.getColumnIndex("dutyId"));
                    friends.put(userId, model);
                }
            }
        } catch (Exception e) {
            LogUtil.e(">>>. " + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return friends;
    }

    public static void updateUserIdSearch(SQLiteDatabase db, String clientId, String value) {
        db.execSQL("update userSettings set userIdSearch = ? where clientId = ?", new String[]{value, clientId});
    }

    public static void updateDuty(SQLiteDatabase db, String clientId, String userId, String duty, String dutyId) {
        // Updates duty text and dutyId together in the profile row of userId and in that user's
        // member rows; friendInfoTable is not touched, and the two writes run without a
        // transaction, so errors propagate after the first may have applied.
        db.execSQL("update userInfoTable set duty = ? ,dutyId = ? where clientId = ? and friendId = ?",
                new String[]{duty, dutyId, clientId, userId});
        db.execSQL("update  groupNumberTable set duty = ? ,dutyId = ? where clientId = ? and userId = ?",
                new String[]{duty, dutyId, clientId, userId});
    }

    public static List<FriendInfoModel> queryFriendListWithArgs(SQLiteDatabase db, String clientId, String arg,
                                                                String sql) {
        // Runs caller-supplied SQL with exactly two placeholders, bound to clientId and then arg,
        // mapping friendInfoTable-shaped rows including model; unlike queryFriendList it keeps the
        // current user's own row and reads the stored duty text as is.
        List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();
        Cursor customers = null;
        try {
            customers = db.rawQuery(sql, new String[]{clientId, arg});
            int len = customers.getCount();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    customers.moveToPosition(i);
                    FriendInfoModel model = new FriendInfoModel();
                    model.userId = customers.getString(customers.getColumnIndex("userId"));
                    model.vipCode = customers.getString(customers.getColumnIndex("vipCode"));
                    model.nickName = customers.getString(customers.getColumnIndex("nickName"));
                    model.specialNickName = customers.getString(customers.getColumnIndex("specialNickName"));
                    model.icon = customers.getString(customers.getColumnIndex("icon"));
                    model.specialIcon = customers.getString(customers.getColumnIndex("specialIcon"));
                    model.duty = customers.getString(customers.getColumnIndex("duty"));
                    model.location = customers.getString(customers.getColumnIndex("location"));
                    model.bell = customers.getString(customers.getColumnIndex("bell"));
                    model.PyFirst = customers.getString(customers.getColumnIndex("PyFirst"));
                    model.isSeeHimDynamic = customers.getString(customers.getColumnIndex("isSeeHimDynamic"));
                    model.isAllowHeSeeMyDynamic = customers.getString(customers.getColumnIndex("isAllowHeSeeMyDynamic"));
                    model.isShowContact = customers.getString(customers.getColumnIndex("isShowContact"));
                    model.isReceiveMsg = customers.getString(customers.getColumnIndex("isReceiveMsg"));
                    model.isInBlack = customers.getString(customers.getColumnIndex("isInBlack"));
                    model.model = customers.getString(customers.getColumnIndex("model"));
                    friends.add(model);
                }
            }
        } catch (Exception e) {
            LogUtil.e(">>>. " + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return friends;
    }

    public static Map<String, ChatUserInfo> getFriendChatUserInfos(SQLiteDatabase db, String clientId) {
        // Maps every friendInfoTable row of this user to raw chat names and icons with no
        // fallback: realName and realIcon are the remark values even when empty, and a later row
        // with the same userId replaces an earlier one.
        Map<String, ChatUserInfo> infos = new HashMap<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from friendInfoTable where clientId = ? ", new String[]{clientId});
            int len = customers.getCount();
            for (int i = 0; i < len; i++) {
                customers.moveToPosition(i);
                ChatUserInfo info = new ChatUserInfo();
                info.name = customers.getString(customers.getColumnIndex("nickName"));
                info.realName = customers.getString(customers.getColumnIndex("specialNickName"));
                info.icon = customers.getString(customers.getColumnIndex("icon"));
                info.realIcon = customers.getString(customers.getColumnIndex("specialIcon"));
                infos.put(customers.getString(customers.getColumnIndex("userId")), info);
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return infos;
    }

    public static void updateShowMyContact(SQLiteDatabase db, String clientId, String value) {
        // Changes only showMyContact on an existing settings row.
        db.execSQL("update userSettings set showMyContact = ? where clientId = ?", new String[]{value, clientId});
    }

    public static void updateGroupField(SQLiteDatabase db, String clientId, String groupId, String field, String value) {
        // field is spliced into the SQL and must be a groupTable column name from code; only
        // value, clientId and groupId are bound.
        db.execSQL("update groupTable set " + field + "= ? where clientId = ? and groupId = ? ",
                new String[]{value, clientId, groupId});
    }

    /**
     * 获取普通好友，不含系统账号
     */
    public static List<FriendInfoModel> getNormalFriends(SQLiteDatabase db, String clientId) {
        // Returns this user's friends with model 0 and isInBlack 0, sorted by PyFirst, leaving out
        // the two fixed system ids; bell, privacy and receive flags are not read into these
        // models.
        List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from friendInfoTable where clientId = ?  and model = 0 and isInBlack = 0  order by PyFirst ASC",
                    new String[]{clientId});
            int len = customers.getCount();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    customers.moveToPosition(i);
                    FriendInfoModel model = new FriendInfoModel();
                    model.userId = customers.getString(customers.getColumnIndex("userId"));
                    if (model.userId.equals("MetalkMissionRobot") || model.userId.equals("MetalkGroup")) {
                        continue;
                    }
                    model.vipCode = customers.getString(customers.getColumnIndex("vipCode"));
                    model.nickName = customers.getString(customers.getColumnIndex("nickName"));
                    model.specialNickName = customers.getString(customers.getColumnIndex("specialNickName"));
                    model.icon = customers.getString(customers.getColumnIndex("icon"));
                    model.specialIcon = customers.getString(customers.getColumnIndex("specialIcon"));
                    model.duty = customers.getString(customers.getColumnIndex("duty"));
                    model.location = customers.getString(customers.getColumnIndex("location"));
                    model.PyFirst = customers.getString(customers.getColumnIndex("PyFirst"));
                    model.dutyId = customers.getString(customers.getColumnIndex("dutyId"));
                    model.notReceiveHimEventNotice = customers.getString(customers.getColumnIndex("notReceiveHimEventNotice"));
                    model.notReceiveHimEvent = customers.getString(customers.getColumnIndex("notReceiveHimEvent"));
                    friends.add(model);
                }
            }
        } catch (Exception e) {
            LogUtil.e(">>>. " + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return friends;
    }

    /**
     * 获取群成员，创建者排在最前面
     */
    public static List<MemberBean> getGroupMembers(SQLiteDatabase db, String clientId, String groupId,
                                                   String creator) {
        // Returns the members of this user's copy of the group with the creator moved to the
        // front; the query has no ORDER BY, so the rest follow SQLite's row order. Errors are
        // logged and the members read so far are returned.
        List<MemberBean> members = new ArrayList<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from groupNumberTable where clientId = ? and  groupId = ?",
                    new String[]{clientId, groupId});
            int len = customers.getCount();
            for (int i = 0; i < len; i++) {
                customers.moveToPosition(i);
                MemberBean member = new MemberBean();
                member.icon = customers.getString(customers.getColumnIndex("icon"));
                member.userId = customers.getString(customers.getColumnIndex("userId"));
                member.nickName = customers.getString(customers.getColumnIndex("nickName"));
                member.duty = customers.getString(customers.getColumnIndex("duty"));
                member.vipUserId = customers.getString(customers.getColumnIndex("vipUserId"));
                member.userMark = customers.getString(customers.getColumnIndex("userMark"));
                member.dutyId = customers.getString(customers.getColumnIndex("dutyId"));
                member.strangerDynamicShow = customers.getString(customers.getColumnIndex("strangerDynamicShow"));
                member.py = customers.getString(customers.getColumnIndex("py"));
                // Example: rows A, C, B with creator C give C, A, B. When several rows match the
                // creator, each is moved to the front in turn, so the last of them ends up first.
                // A null creator throws here and the caught error leaves the list as read so far.
                if (creator.equals(member.userId)) {
                    members.add(0, member);
                } else {
                    members.add(member);
                }
            }
        } catch (Exception e) {
            LogUtil.e(">>>>" + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return members;
    }

    /**
     * 获取和陌生人聊天时双方的聊天信息
     */
    public static Map<String, ChatUserInfo> getStrangerChatUserInfos(SQLiteDatabase db, String clientId, String userId,
                                                                     String name, String icon) {
        // Builds the two-entry map for a chat with someone who is not a friend: the current user's
        // entry from their own profile row, and the stranger's entry straight from the given name
        // and icon with no database read, so name equals realName and icon equals realIcon.
        Map<String, ChatUserInfo> infos = new HashMap<>();
        SearchChatInfo myInfo = getSearchChatInfo(db, clientId, clientId);
        ChatUserInfo myChatInfo = new ChatUserInfo();
        myChatInfo.realName = myInfo.name;
        myChatInfo.name = myInfo.name;
        myChatInfo.icon = myInfo.icon;
        myChatInfo.realIcon = myInfo.icon;
        infos.put(clientId, myChatInfo);
        ChatUserInfo strangerChatInfo = new ChatUserInfo();
        strangerChatInfo.icon = icon;
        strangerChatInfo.realIcon = icon;
        strangerChatInfo.name = name;
        strangerChatInfo.realName = name;
        infos.put(userId, strangerChatInfo);
        return infos;
    }

    public static void updateShowDynamicToStranger(SQLiteDatabase db, String clientId, String value) {
        // Changes only showDynamicToStranger on an existing settings row.
        db.execSQL("update userSettings set showDynamicToStranger = ? where clientId = ?",
                new String[]{value, clientId});
    }

    /**
     * 以好友的形式获取群成员，创建者排在最前面
     */
    public static List<FriendInfoModel> getGroupMembersAsFriends(SQLiteDatabase db, String clientId, String groupId,
                                                                 String creator) {
        // Returns the group's members as friend-shaped models sorted by py ascending, duty rebuilt
        // from dutyId, with the creator moved to the front; unlike getGroupFriends it keeps the
        // current user's own row.
        List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from groupNumberTable where clientId = ? and  groupId = ? order by py ASC",
                    new String[]{clientId, groupId});
            int len = customers.getCount();
            for (int i = 0; i < len; i++) {
                customers.moveToPosition(i);
                FriendInfoModel model = new FriendInfoModel();
                model.icon = customers.getString(customers.getColumnIndex("icon"));
                model.userId = customers.getString(customers.getColumnIndex("userId"));
                model.nickName = customers.getString(customers.getColumnIndex("nickName"));
                model.PyFirst = customers.getString(customers.getColumnIndex("py"));
                model.vipCode = customers.getString(customers.getColumnIndex("vipUserId"));
                model.userMark = customers.getString(customers.getColumnIndex("userMark"));
                model.dutyId = customers.getString(customers.getColumnIndex("dutyId"));
                model.duty = DutyLocationChangeIdUtils.getInstance().getDutyString(model.dutyId);
                model.specialNickName = "";
                if (creator.equals(model.userId)) {
                    // The creator's PyFirst is cleared so it no longer carries the initial it was
                    // sorted under. Example: rows sorted A, B, C by py with creator B give B with
                    // an empty PyFirst, then A, C.
                    model.PyFirst = "";
                    friends.add(0, model);
                } else {
                    friends.add(model);
                }
            }
        } catch (Exception e) {
            LogUtil.e(">>>>" + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return friends;
    }

    public static void resetFriendModels(SQLiteDatabase db, String clientId) {
        // Turns every model 1 back into 0 inside one transaction: in friendInfoTable for clientId
        // and in allUserTable for all rows, keeping the mirrored type column equal; a failure
        // rolls both back silently.
        db.beginTransaction();
        try {
            db.execSQL("update friendInfoTable set model = 0 where clientId = ? and model = 1", new String[]{clientId});
            db.execSQL("update  allUserTable set type = 0  where type = 1", new String[0]);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    public static void updateAllowAddEventGroup(SQLiteDatabase db, String clientId, String value) {
        // Changes only allowAddEventGroup on an existing settings row.
        db.execSQL("update userSettings set allowAddEventGroup = ? where clientId = ?", new String[]{value, clientId});
    }

    public static void deleteGroups(SQLiteDatabase db, String clientId) {
        // Deletes every group of this user; saveGroups pairs it with deleteAllGroupMembers before
        // re-inserting.
        db.execSQL("delete from  groupTable where clientId = ?", new String[]{clientId});
    }

    public static void updateShowStrangerInEvent(SQLiteDatabase db, String clientId, String value) {
        // Changes only showStrangerInEvent on an existing settings row.
        db.execSQL("update userSettings set showStrangerInEvent = ? where clientId = ?", new String[]{value, clientId});
    }

    public static void updateAllUserField(SQLiteDatabase db, String id, String field, String value) {
        // field is spliced into the SQL and must be an allUserTable column name from code; the row
        // is chosen by id only.
        db.execSQL("update allUserTable set " + field + " = ? where id = ?", new String[]{value, id});
    }

    public static void updateReceiveMsgNotice(SQLiteDatabase db, String clientId, String value) {
        // Changes only receiveMsgNotice on an existing settings row.
        db.execSQL("update userSettings set receiveMsgNotice = ? where clientId = ?", new String[]{value, clientId});
    }

    public static void updateChatSettingsField(SQLiteDatabase db, String field, String value, String extId) {
        // Updates one chatSettings column for extId; field is spliced into the SQL and must come
        // from code, and without an existing row, as created by insertChatSettings, nothing is
        // written.
        db.execSQL("update chatSettings set " + field + " = ?  where extId = ?", new String[]{value, extId});
    }

    public static boolean isGroupShowName(SQLiteDatabase db, String groupId) {
        // Reads isShowName from the first groupTable row for groupId without filtering by
        // clientId; true only when the value is exactly the text 1, so a missing group, an error
        // or any other value gives false.
        boolean showName = false;
        Cursor customers = null;
        try {
            customers = db.rawQuery("select isShowName from groupTable where groupId = ?", new String[]{groupId});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                showName = TextUtils.equals("1", customers.getString(0));
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return showName;
    }

    public static void deleteAllGroupMembers(SQLiteDatabase db, String clientId) {
        // Deletes every member row of every group of this user; saveGroups runs it right after
        // deleteGroups.
        db.execSQL("delete from groupNumberTable where clientId = ? ", new String[]{clientId});
    }

    public static void updateShowMsgNoticeInformation(SQLiteDatabase db, String clientId, String value) {
        // Changes only showMsgNoticeInformation on an existing settings row.
        db.execSQL("update userSettings set showMsgNoticeInformation = ? where clientId = ?",
                new String[]{value, clientId});
    }

    public static void updateDraft(SQLiteDatabase db, String editMode, String draftMsg, String extId) {
        // Stores the input mode and draft text for one chat; the chatSettings row must already
        // exist, as saveGroup, insertFriend, saveFriends and initSecureChannel make sure.
        db.execSQL("update chatSettings set editMode = ? , draftMsg = ?  where extId = ?",
                new String[]{editMode, draftMsg, extId});
    }

    /**
     * 获取显示的名字，备注名优先
     */
    public static String getDisplayName(SQLiteDatabase db, String id) {
        // Returns the name to show for an allUserTable id, remark first; the empty string when no
        // row exists or the query fails.
        String name = "";
        Cursor customers = null;
        try {
            customers = db.rawQuery("select nickName , userName  from  allUserTable where  id = ?", new String[]{id});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                // Column 1 is userName and column 0 nickName in the select list: userName R with
                // nickName N gives R, while an empty or NULL userName gives N.
                name = android.text.TextUtils.isEmpty(customers.getString(1)) ? customers.getString(0)
                        : customers.getString(1);
            }
        } catch (Exception e) {
            name = "";
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return name;
    }

    public static void updateBellReminder(SQLiteDatabase db, String clientId, String value) {
        // Changes only bellReminderInApplication on an existing settings row.
        db.execSQL("update userSettings set bellReminderInApplication = ? where clientId = ?",
                new String[]{value, clientId});
    }

    public static void deleteAssociationById(SQLiteDatabase db, String id, String clientId, String friendId) {
        // Deletes one association entry; its parameters are id, clientId, friendId, while
        // deleteEducationById takes clientId, friendId, id.
        db.execSQL("delete from associationTable where id = ? and clientId = ? and friendId = ?  ",
                new String[]{id, clientId, friendId});
    }

    public static void updateShakeReminder(SQLiteDatabase db, String clientId, String value) {
        // Changes only shakeReminderInApplication on an existing settings row.
        db.execSQL("update userSettings set shakeReminderInApplication = ? where clientId = ?",
                new String[]{value, clientId});
    }

    public static void deleteEducationById(SQLiteDatabase db, String clientId, String friendId, String id) {
        // Deletes one education entry; its parameter order is clientId, friendId, id, which
        // differs from deleteAssociationById and deleteUserVideoById.
        db.execSQL("delete from educationTable where id = ? and clientId = ? and friendId = ?  ",
                new String[]{id, clientId, friendId});
    }

    public static boolean hasAllUser(SQLiteDatabase db, String id) {
        // True when allUserTable has a row for id; false when none exists or the query throws,
        // which makes saveAllUser take its insert branch.
        boolean hasData = true;
        Cursor customers = null;
        try {
            customers = db.rawQuery("select id from allUserTable where id =?", new String[]{id});
            if (customers.getCount() <= 0) {
                hasData = false;
            }
        } catch (Exception e) {
            hasData = false;
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return hasData;
    }

    public static void deleteAllUser(SQLiteDatabase db, String id) {
        // Deletes the allUserTable row by id alone, whatever list it belongs to; deleteUserAllData
        // calls it for friends and groups.
        db.execSQL("delete from allUserTable where id = ?", new String[]{id});
    }

    public static void updateDeviceLock(SQLiteDatabase db, String clientId, String value) {
        // Changes only deviceLock on an existing settings row; isDeviceLockOn treats only the
        // value 1 as locked.
        db.execSQL("update userSettings set deviceLock = ? where clientId = ?", new String[]{value, clientId});
    }

    public static void deleteUserVideoById(SQLiteDatabase db, String id, String clientId, String friendId) {
        // Deletes one video entry with parameters id, clientId, friendId; getUserVideos returns
        // null once the last entry is gone.
        db.execSQL("delete from userVideoTable where id = ? and clientId = ? and friendId = ?",
                new String[]{id, clientId, friendId});
    }

    public static String getUserIcon(SQLiteDatabase db, String clientId, String friendId) {
        // Returns the profile icon for (clientId, friendId), or the empty string when no row
        // exists or the query fails.
        String icon = "";
        Cursor customers = null;
        try {
            customers = db.rawQuery("select  * from userInfoTable where clientId = ? and friendId = ? ",
                    new String[]{clientId, friendId});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                icon = customers.getString(customers.getColumnIndex("icon"));
            }
        } catch (Exception e) {
            icon = "";
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return icon;
    }

    /**
     * 判断是否设置了备注名
     */
    public static boolean hasRemarkName(SQLiteDatabase db, String id) {
        // True only when the allUserTable row for id has a non-empty userName, the remark column
        // that updateName cases 2 and 4 write; the value is logged before the check.
        boolean hasName = false;
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from allUserTable where id = ?", new String[]{id});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                LogUtil.e(" userName >> " + customers.getString(customers.getColumnIndex("userName")));
                hasName = !TextUtils.isEmpty(customers.getString(customers.getColumnIndex("userName")));
            }
        } catch (Exception e) {
            hasName = false;
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return hasName;
    }

    public static SearchChatInfo getSearchChatInfo(SQLiteDatabase db, String clientId, String friendId) {
        // Returns a SearchChatInfo with name and icon from the profile row, or a bean with unset
        // fields when no row exists or the query fails, never null; getPrivateChatUserInfos and
        // getStrangerChatUserInfos rely on that.
        SearchChatInfo info = new SearchChatInfo();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select  * from userInfoTable where clientId = ? and friendId = ? ",
                    new String[]{clientId, friendId});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                info.name = customers.getString(customers.getColumnIndex("nickName"));
                info.icon = customers.getString(customers.getColumnIndex("icon"));
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return info;
    }

    public static void deleteMessageListItem(SQLiteDatabase db, String userId) {
        // Deletes the message-list entry for userId without taking lock.
        db.execSQL("delete from messageListTable where  userId = ? ", new String[]{userId});
    }

    public static PersonInfoModel getPersonInfo(SQLiteDatabase db, String clientId, String friendId) {
        // Reads the profile row back into a PersonInfoModel, without the section lists, which have
        // their own getters; a missing row or error returns the new model with its default fields.
        PersonInfoModel model = new PersonInfoModel();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select  * from userInfoTable where clientId = ? and friendId = ? ",
                    new String[]{clientId, friendId});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                model.userId = customers.getString(customers.getColumnIndex("friendId"));
                model.nickName = customers.getString(customers.getColumnIndex("nickName"));
                model.icon = customers.getString(customers.getColumnIndex("icon"));
                model.iconVideo = customers.getString(customers.getColumnIndex("iconVideo"));
                model.vipCode = customers.getString(customers.getColumnIndex("vipCode"));
                model.birthday = customers.getString(customers.getColumnIndex("birthday"));
                model.sex = customers.getString(customers.getColumnIndex("sex"));
                model.email = customers.getString(customers.getColumnIndex("email"));
                model.showMobile = customers.getString(customers.getColumnIndex("showMobile"));
                model.cellphone = customers.getString(customers.getColumnIndex("cellphone"));
                model.sign = customers.getString(customers.getColumnIndex("sign"));
                model.duty = customers.getString(customers.getColumnIndex("duty"));
                model.locationFrom = customers.getString(customers.getColumnIndex("locationFrom"));
                model.location = customers.getString(customers.getColumnIndex("location"));
                model.language = customers.getString(customers.getColumnIndex("language"));
                model.skill = customers.getString(customers.getColumnIndex("skill"));
                model.dutyId = customers.getString(customers.getColumnIndex("dutyId"));
                model.locationId = customers.getString(customers.getColumnIndex("locationId"));
                model.locationFromId = customers.getString(customers.getColumnIndex("locationFromId"));
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return model;
    }

    public static boolean hasMessageListItem(SQLiteDatabase db, String userId) {
        // True when messageListTable has a row for userId; false when none exists or the query
        // throws, in which case saveMessageListItem inserts.
        boolean hasData = true;
        Cursor customers = null;
        try {
            customers = db.rawQuery("select userId from messageListTable where userId = ? ", new String[]{userId});
            if (customers.getCount() <= 0) {
                hasData = false;
            }
        } catch (Exception e) {
            hasData = false;
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return hasData;
    }

    public static void deleteChatSettings(SQLiteDatabase db, String extId) {
        // Deletes the chat settings for extId; getChatSettings returns null afterwards until
        // insertChatSettings runs again.
        db.execSQL("delete from  chatSettings where extId = ? ", new String[]{extId});
    }

    public static void deleteUserInfo(SQLiteDatabase db, String clientId, String friendId) {
        // Deletes one profile row; deleteFriend and savePersonInfo call it inside their
        // transactions and rely on it throwing on failure.
        db.execSQL("delete from userInfoTable  where clientId = ? and friendId = ?", new String[]{clientId, friendId});
    }

    public static ChattingUserModel getChatSettings(SQLiteDatabase db, String extId) {
        // Returns the pin state, input mode, draft, default message and background path for extId,
        // or null when no row exists or the query fails.
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from  chatSettings where extId = ?", new String[]{extId});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                ChattingUserModel model = new ChattingUserModel();
                model.isTop = customers.getString(customers.getColumnIndex("isTop"));
                model.editMode = customers.getString(customers.getColumnIndex("editMode"));
                model.draftMsg = customers.getString(customers.getColumnIndex("draftMsg"));
                model.defaultMsg = customers.getString(customers.getColumnIndex("defaultMsg"));
                model.bgImagePath = customers.getString(customers.getColumnIndex("bgImagePath"));
                return model;
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return null;
    }

    public static FriendInfoModel getFriendInfo(SQLiteDatabase db, String clientId, String userId) {
        // Returns the full friendInfoTable row for (clientId, userId) as a FriendInfoModel, or the
        // new model with default fields when no row exists or the query fails, never null;
        // getPrivateChatUserInfos depends on that.
        FriendInfoModel model = new FriendInfoModel();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from friendInfoTable where clientId = ?  and userId = ?  ",
                    new String[]{clientId, userId});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                model.userId = customers.getString(customers.getColumnIndex("userId"));
                model.vipCode = customers.getString(customers.getColumnIndex("vipCode"));
                model.nickName = customers.getString(customers.getColumnIndex("nickName"));
                model.specialNickName = customers.getString(customers.getColumnIndex("specialNickName"));
                model.icon = customers.getString(customers.getColumnIndex("icon"));
                model.specialIcon = customers.getString(customers.getColumnIndex("specialIcon"));
                model.duty = customers.getString(customers.getColumnIndex("duty"));
                model.location = customers.getString(customers.getColumnIndex("location"));
                model.bell = customers.getString(customers.getColumnIndex("bell"));
                model.PyFirst = customers.getString(customers.getColumnIndex("PyFirst"));
                model.isSeeHimDynamic = customers.getString(customers.getColumnIndex("isSeeHimDynamic"));
                model.isAllowHeSeeMyDynamic = customers.getString(customers.getColumnIndex("isAllowHeSeeMyDynamic"));
                model.isShowContact = customers.getString(customers.getColumnIndex("isShowContact"));
                model.isReceiveMsg = customers.getString(customers.getColumnIndex("isReceiveMsg"));
                model.isInBlack = customers.getString(customers.getColumnIndex("isInBlack"));
                model.talkType = customers.getInt(customers.getColumnIndex("talkType"));
                model.model = customers.getString(customers.getColumnIndex("model"));
                model.dutyId = customers.getString(customers.getColumnIndex("dutyId"));
                model.notReceiveHimEventNotice = customers.getString(customers.getColumnIndex("notReceiveHimEventNotice"));
                model.notReceiveHimEvent = customers.getString(customers.getColumnIndex("notReceiveHimEvent"));
            }
        } catch (Exception e) {
            LogUtil.e(">>>. " + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return model;
    }

    public static NotReceiveHimEventStateModel getNotReceiveHimEventState(SQLiteDatabase db, String clientId,
                                                                          String userId) {
        // Returns the two event-notice flags for one friend, or null when no friendInfoTable row
        // exists or the query fails, unlike getFriendInfo, which returns an empty model.
        NotReceiveHimEventStateModel model = new NotReceiveHimEventStateModel();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select notReceiveHimEventNotice ,notReceiveHimEvent from friendInfoTable where clientId = ?  and userId = ?  ",
                    new String[]{clientId, userId});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                model.notReceiveHimEventNotice = customers.getString(customers.getColumnIndex("notReceiveHimEventNotice"));
                model.notReceiveHimEvent = customers.getString(customers.getColumnIndex("notReceiveHimEvent"));
                return model;
            }
        } catch (Exception e) {
            LogUtil.e(">>>. " + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return null;
    }

    /**
     * 获取会话列表，置顶的排在前面
     */
    public static List<ChattingUserModel> getChattingUsers(SQLiteDatabase db, String type) {
        // Lists message-list entries joined with allUserTable and chatSettings for the given type,
        // excluding blacklisted rows, pinned entries first and then newest time first. In SQLite a
        // NULL isTop sorts after non-NULL values in a descending order, so entries without chat
        // settings come after pinned ones.
        List<ChattingUserModel> models = new ArrayList<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select messageListTable.* ,allUserTable.*  ,chatSettings.*  from messageListTable left join allUserTable on messageListTable.userId = allUserTable.id left join chatSettings on messageListTable.userId =chatSettings.extId  where allUserTable.type = ?  and allUserTable.isBlack = 0 order by chatSettings.isTop desc ,messageListTable.time desc ",
                    new String[]{type});
            for (int i = 0; i < customers.getCount(); i++) {
                customers.moveToPosition(i);
                ChattingUserModel model = new ChattingUserModel();
                model.id = customers.getString(customers.getColumnIndex("id"));
                model.type = customers.getString(customers.getColumnIndex("type"));
                model.icon = customers.getString(customers.getColumnIndex("icon"));
                model.isBlack = customers.getString(customers.getColumnIndex("isBlack"));
                model.userIcon = customers.getString(customers.getColumnIndex("userIcon"));
                model.nickName = customers.getString(customers.getColumnIndex("nickName"));
                model.userName = customers.getString(customers.getColumnIndex("userName"));
                model.isReceive = customers.getString(customers.getColumnIndex("isReceive"));
                model.userType = customers.getString(customers.getColumnIndex("userType"));
                model.editMode = customers.getString(customers.getColumnIndex("editMode"));
                model.isTop = customers.getString(customers.getColumnIndex("isTop"));
                model.draftMsg = customers.getString(customers.getColumnIndex("draftMsg"));
                model.defaultMsg = customers.getString(customers.getColumnIndex("defaultMsg"));
                model.bgImagePath = customers.getString(customers.getColumnIndex("bgImagePath"));
                model.time = customers.getString(customers.getColumnIndex("time"));
                model.msgType = customers.getString(customers.getColumnIndex("msgType"));
                model.chatType = customers.getString(customers.getColumnIndex("chatType"));
                model.sendState = customers.getString(customers.getColumnIndex("sendState"));
                model.msg = customers.getString(customers.getColumnIndex("msg"));
                // The defaults are applied after the query has sorted, so an empty isReceive
                // becoming 1 and an empty isTop becoming 0 do not change the order.
                model.isReceive = TextUtils.isEmpty(model.isReceive) ? "1" : model.isReceive;
                model.isTop = TextUtils.isEmpty(model.isTop) ? "0" : model.isTop;
                models.add(model);
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return models;
    }

    public static FriendInfoModel getFriendSettingInfo(SQLiteDatabase db, String clientId, String userId) {
        // Returns the settings-related fields of one friendInfoTable row without userId or names,
        // or null when no row exists or the query fails.
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from friendInfoTable where clientId = ?  and userId = ?  ",
                    new String[]{clientId, userId});
            if (customers.getCount() > 0) {
                customers.moveToPosition(0);
                FriendInfoModel model = new FriendInfoModel();
                model.specialNickName = customers.getString(customers.getColumnIndex("specialNickName"));
                model.model = customers.getString(customers.getColumnIndex("model"));
                model.specialIcon = customers.getString(customers.getColumnIndex("specialIcon"));
                model.isInBlack = customers.getString(customers.getColumnIndex("isInBlack"));
                model.isSeeHimDynamic = customers.getString(customers.getColumnIndex("isSeeHimDynamic"));
                model.isAllowHeSeeMyDynamic = customers.getString(customers.getColumnIndex("isAllowHeSeeMyDynamic"));
                model.bell = customers.getString(customers.getColumnIndex("bell"));
                model.PyFirst = customers.getString(customers.getColumnIndex("PyFirst"));
                model.isShowContact = customers.getString(customers.getColumnIndex("isShowContact"));
                model.isReceiveMsg = customers.getString(customers.getColumnIndex("isReceiveMsg"));
                model.talkType = customers.getInt(customers.getColumnIndex("talkType"));
                model.dutyId = customers.getString(customers.getColumnIndex("dutyId"));
                model.notReceiveHimEventNotice = customers.getString(customers.getColumnIndex("notReceiveHimEventNotice"));
                model.notReceiveHimEvent = customers.getString(customers.getColumnIndex("notReceiveHimEvent"));
                return model;
            }
        } catch (Exception e) {
            LogUtil.e(">>>. " + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return null;
    }

    /**
     * 获取消息列表的会话，不含系统账号
     */
    public static List<ChattingUserModel> getMessageListUsers(SQLiteDatabase db, String type) {
        // Lists message-list entries for the given type, excluding blacklisted rows, newest first,
        // then drops entries whose userType is the text 2 and the two fixed system ids, matching
        // the exclusions in getMessageListFriends.
        List<ChattingUserModel> models = new ArrayList<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select messageListTable.* ,allUserTable.*   from messageListTable left join allUserTable on messageListTable.userId = allUserTable.id   where allUserTable.type = ?  and allUserTable.isBlack = 0 order by messageListTable.time desc ",
                    new String[]{type});
            for (int i = 0; i < customers.getCount(); i++) {
                customers.moveToPosition(i);
                ChattingUserModel model = new ChattingUserModel();
                model.id = customers.getString(customers.getColumnIndex("id"));
                model.icon = customers.getString(customers.getColumnIndex("icon"));
                model.userIcon = customers.getString(customers.getColumnIndex("userIcon"));
                model.nickName = customers.getString(customers.getColumnIndex("nickName"));
                model.userName = customers.getString(customers.getColumnIndex("userName"));
                model.userType = customers.getString(customers.getColumnIndex("userType"));
                model.chatType = customers.getString(customers.getColumnIndex("chatType"));
                if (!TextUtils.equals("2", model.userType) && !TextUtils.equals("MetalkGroup", model.id)
                        && !TextUtils.equals("MetalkMissionRobot", model.id)) {
                    models.add(model);
                }
            }
        } catch (Exception e) {
            LogUtil.e("getmessage list >>>>>" + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return models;
    }

    /**
     * 返回0：不是好友或查询失败，1：好友，2：在黑名单中
     */
    public static int getBlackState(SQLiteDatabase db, String clientId, String userId) {
        // Example: a row whose isInBlack is 1 gives 2; a row with 0, or with NULL, gives 1; no row
        // or a query error gives 0.
        int state = 0;
        Cursor customers = null;
        try {
            customers = db.rawQuery("select isInBlack from friendInfoTable where clientId = ?  and userId = ?  ",
                    new String[]{clientId, userId});
            if (customers.getCount() > 0) {
                customers.moveToFirst();
                state = "1".equals(customers.getString(customers.getColumnIndex("isInBlack"))) ? 2 : 1;
            }
        } catch (Exception e) {
            state = 0;
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return state;
    }

    /**
     * 删除会话设置、消息列表和用户记录
     */
    public static void deleteUserAllData(SQLiteDatabase db, String id) {
        // Deletes chat settings, message-list entry and allUserTable row for one id without a
        // transaction of its own; deleteFriend and deleteGroupAndMembers call it inside theirs so
        // the three deletes roll back together.
        deleteChatSettings(db, id);
        deleteMessageListItem(db, id);
        deleteAllUser(db, id);
    }

    public static Map<String, ChattingUserModel> getChattingUserMap(SQLiteDatabase db, String type) {
        // Maps each id that is both in allUserTable with the given type and in messageListTable to
        // its display name, icon and chatType; the comma join drops ids without a message-list
        // entry, and blacklisted rows are not filtered. The bare type is the allUserTable column,
        // since the message-list columns written by updateMessageListItem include none named type.
        Map<String, ChattingUserModel> models = new HashMap<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select allUserTable.* , messageListTable.chatType  from allUserTable ,messageListTable  where  messageListTable.userId = allUserTable.id and  type = ? ",
                    new String[]{type});
            int len = customers.getCount();
            for (int i = 0; i < len; i++) {
                customers.moveToPosition(i);
                ChattingUserModel model = new ChattingUserModel();
                String icon = customers.getString(customers.getColumnIndex("icon"));
                String userIcon = customers.getString(customers.getColumnIndex("userIcon"));
                String nickName = customers.getString(customers.getColumnIndex("nickName"));
                String userName = customers.getString(customers.getColumnIndex("userName"));
                String id = customers.getString(customers.getColumnIndex("id"));
                // Remark first: a non-empty userIcon replaces icon and a non-empty userName
                // replaces nickName, the same rule getDisplayName applies to names.
                if (!TextUtils.isEmpty(userIcon)) {
                    icon = userIcon;
                }
                model.icon = icon;
                if (!TextUtils.isEmpty(userName)) {
                    nickName = userName;
                }
                model.nickName = nickName;
                model.chatType = customers.getString(customers.getColumnIndex("chatType"));
                models.put(id, model);
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return models;
    }

    public static void deleteGroup(SQLiteDatabase db, String clientId, String groupId) {
        // Deletes one group row of this user; saveGroup and deleteGroupAndMembers pair it with
        // deleteGroupMember.
        db.execSQL("delete from  groupTable where clientId = ? and groupId  = ? ", new String[]{clientId, groupId});
    }

    public static List<GroupListBean> queryGroups(SQLiteDatabase db, String clientId, String sql) {
        // Runs caller-supplied SQL with one placeholder bound to clientId, maps groupTable-shaped
        // rows and loads each group's members through getGroupMembers, one extra query per group;
        // inviteValidate is not read. On an error the groups read so far are returned.
        List<GroupListBean> groups = new ArrayList<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery(sql, new String[]{clientId});
            int len = customers.getCount();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    customers.moveToPosition(i);
                    GroupListBean groupListBean = new GroupListBean();
                    groupListBean.groupId = customers.getString(customers.getColumnIndex("groupId"));
                    groupListBean.groupName = customers.getString(customers.getColumnIndex("groupName"));
                    groupListBean.groupMark = customers.getString(customers.getColumnIndex("groupMark"));
                    groupListBean.groupIcon = customers.getString(customers.getColumnIndex("groupIcon"));
                    groupListBean.type = customers.getInt(customers.getColumnIndex("type"));
                    groupListBean.groupType = customers.getInt(customers.getColumnIndex("groupType"));
                    groupListBean.userMark = customers.getString(customers.getColumnIndex("userMark"));
                    groupListBean.receiveMsg = customers.getInt(customers.getColumnIndex("receiveMsg"));
                    groupListBean.isShowName = customers.getString(customers.getColumnIndex("isShowName"));
                    groupListBean.creater = customers.getString(customers.getColumnIndex("creater"));
                    groupListBean.isSave = customers.getInt(customers.getColumnIndex("isSave"));
                    groupListBean.bell = customers.getString(customers.getColumnIndex("bell"));
                    groupListBean.isShowName = customers.getString(customers.getColumnIndex("isShowName"));
                    groupListBean.createDate = customers.getString(customers.getColumnIndex("createDate"));
                    groupListBean.members = getGroupMembers(db, clientId, groupListBean.groupId, groupListBean.creater);
                    groups.add(groupListBean);
                }
            }
        } catch (Exception e) {
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return groups;
    }

    public static void deleteFriends(SQLiteDatabase db, String clientId) {
        // Deletes all friendInfoTable rows of this user, the current user's own row included;
        // saveFriends runs it before inserting the new lists.
        db.execSQL(" delete from friendInfoTable where clientId = ?", new String[]{clientId});
    }

    public static Map<String, SearchChatInfo> getGroupMemberSearchInfos(SQLiteDatabase db, String clientId,
                                                                        String groupId) {
        // Maps member userId to name and icon for this user's copy of the group, storing the id in
        // con_id as well; a later row with the same userId replaces an earlier one.
        Map<String, SearchChatInfo> infos = new HashMap<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from groupNumberTable where clientId = ? and  groupId = ?",
                    new String[]{clientId, groupId});
            int len = customers.getCount();
            for (int i = 0; i < len; i++) {
                customers.moveToPosition(i);
                SearchChatInfo info = new SearchChatInfo();
                info.icon = customers.getString(customers.getColumnIndex("icon"));
                info.con_id = customers.getString(customers.getColumnIndex("userId"));
                info.name = customers.getString(customers.getColumnIndex("nickName"));
                infos.put(info.con_id, info);
            }
        } catch (Exception e) {
            LogUtil.e(">>>>" + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return infos;
    }

    public static void deleteAllUsersByType(SQLiteDatabase db, String userType) {
        // Deletes allUserTable rows by userType across all users; saveFriends uses 0 to clear
        // friend entries while leaving groups, whose userType holds their groupType.
        db.execSQL("delete from allUserTable where userType = ?", new String[]{userType});
    }

    /**
     * 获取群成员，不含自己
     */
    public static List<MemberBean> getGroupMembersExcludingSelf(SQLiteDatabase db, String clientId, String groupId) {
        // Returns the group's members sorted by py ascending, leaving out the current user's own
        // row; errors are logged and the members read so far are returned.
        List<MemberBean> members = new ArrayList<>();
        Cursor customers = null;
        try {
            customers = db.rawQuery("select * from groupNumberTable where clientId = ? and  groupId = ? order by py ASC",
                    new String[]{clientId, groupId});
            int len = customers.getCount();
            for (int i = 0; i < len; i++) {
                customers.moveToPosition(i);
                MemberBean member = new MemberBean();
                member.icon = customers.getString(customers.getColumnIndex("icon"));
                member.userId = customers.getString(customers.getColumnIndex("userId"));
                member.nickName = customers.getString(customers.getColumnIndex("nickName"));
                member.duty = customers.getString(customers.getColumnIndex("duty"));
                member.py = customers.getString(customers.getColumnIndex("py"));
                member.vipUserId = customers.getString(customers.getColumnIndex("vipUserId"));
                member.userMark = customers.getString(customers.getColumnIndex("userMark"));
                member.dutyId = customers.getString(customers.getColumnIndex("dutyId"));
                member.strangerDynamicShow = customers.getString(customers.getColumnIndex("strangerDynamicShow"));
                if (!clientId.equals(member.userId)) {
                    members.add(member);
                }
            }
        } catch (Exception e) {
            LogUtil.e(">>>>" + e.getMessage());
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return members;
    }

    public static boolean hasChatSettings(SQLiteDatabase db, String extId) {
        // True when a chatSettings row exists for extId; false when none exists or the query
        // throws, so callers then call insertChatSettings, whose own errors are swallowed.
        boolean hasData = true;
        Cursor customers = null;
        try {
            customers = db.rawQuery("select extId from  chatSettings where extId = ?", new String[]{extId});
            if (customers.getCount() <= 0) {
                hasData = false;
            }
        } catch (Exception e) {
            hasData = false;
        } finally {
            if (customers != null) {
                customers.close();
            }
        }
        return hasData;
    }

    // ---- the names other screens call these by

    public static PersonInfoModel getUserInfoDetail(SQLiteDatabase db, String clientId, String friendId) {
        // Passes straight to getPersonInfo with the same arguments and result.
        return getPersonInfo(db, clientId, friendId);
    }

    public static int getFriendBlackState(SQLiteDatabase db, String clientId, String userId) {
        // Passes straight to getBlackState, returning 0, 1 or 2 in the same way.
        return getBlackState(db, clientId, userId);
    }

    public static DynamicUserInfoModel getDynamicUserInfo(SQLiteDatabase db, String userId) {
        // Passes straight to getUserDynamicInfo, the user's own profile with empty-string
        // defaults.
        return getUserDynamicInfo(db, userId);
    }

    public static List<GroupListBean> getGroupsByQuery(SQLiteDatabase db, String clientId, String sql) {
        // Passes straight to queryGroups; the SQL needs one placeholder bound to clientId.
        return queryGroups(db, clientId, sql);
    }

    public static void saveGroupList(SQLiteDatabase db, String clientId, GroupListBean group) {
        // Overload for one bean that replaces just that group through saveGroup.
        saveGroup(db, clientId, group);
    }

    public static void saveGroupList(SQLiteDatabase db, String clientId, List<GroupListBean> groups) {
        // Overload for a list that replaces all of the user's groups through saveGroups.
        saveGroups(db, clientId, groups);
    }

    public static void executeForEach(SQLiteDatabase db, List<String> userIds, String clientId, String sql) {
        // Passes straight to executeForUsers; the SQL needs two placeholders, clientId then the
        // user id.
        executeForUsers(db, userIds, clientId, sql);
    }

    public static void updatePersonField(SQLiteDatabase db, String field, String value, String userId) {
        // Passes straight to updateUserInfoField, whose field name is spliced into the SQL.
        updateUserInfoField(db, field, value, userId);
    }

    /** The friends of clientId by user id (dynamic.FriendInfoCache). */
    public static Map<String, FriendInfoModel> getFriendMap(SQLiteDatabase db, String clientId) {
        // Passes straight to getFriendInfoMap, so the first row per user wins and names and icons
        // are already remark-first.
        return getFriendInfoMap(db, clientId);
    }

    /** The chat names and icons of clientId's friends by user id (dynamic.ChatUserCache). */
    public static Map<String, ChatUserInfo> getChatUserMap(SQLiteDatabase db, String clientId) {
        // Passes straight to getFriendChatUserInfos, so realName and realIcon are the raw remark
        // values with no fallback.
        return getFriendChatUserInfos(db, clientId);
    }
}
