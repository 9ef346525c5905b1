package com.pridania.secretchat.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pridania.secretchat.beans.explore.ExploreModel;
import com.pridania.secretchat.replace.bean.DraftModel;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.DynamiListMsgModel;
import com.pridania.secretchat.service.model.DynamicDetailModel;
import com.pridania.secretchat.service.model.DynamicMsgModel;
import com.pridania.secretchat.service.model.EditModeModel;
import com.pridania.secretchat.service.model.EventChange;
import com.pridania.secretchat.service.model.EventGroupItem;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.EventUser;
import com.pridania.secretchat.service.model.FlowTagModel;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.service.model.GroupInfoModel;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.IDModel;
import com.pridania.secretchat.service.model.PrivacyModel;
import com.pridania.secretchat.service.model.PublicNumberItem;
import com.pridania.secretchat.service.model.PublicNumberItemChat;
import com.pridania.secretchat.service.model.RsaKeyModel;
import com.pridania.secretchat.service.model.SearchUserItemModel;
import com.pridania.secretchat.service.model.SecureChannelMessage;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.model.UserStates;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the local database held by {@link DatabaseManager}.
 * <p>
 * The screens of the app's several generations call the same operation by different names (for
 * example getPassword and getLoginPassword); such names hand on to one implementation here.
 * All values reach SQLite as bound parameters.
 */
public class ContactDao {

    /** The tables, created by DatabaseManager on first open. */
    static final String[] CREATE_TABLES = {
            // One row per account that logged in on this device; the newest lastLogin is the
            // current account. loginName is kept as the user typed it (without a leading "+").
            "CREATE TABLE IF NOT EXISTS loginInfo (loginName TEXT PRIMARY KEY, password TEXT,"
                    + " userId TEXT, icon TEXT, general TEXT, privacy TEXT, autoLogin INTEGER DEFAULT 0,"
                    + " lockPassword TEXT, lastLogin INTEGER DEFAULT 0)",
            // The profile of each user the server returned for a login, as JSON of UserInfoModel.
            "CREATE TABLE IF NOT EXISTS userInfo (id TEXT PRIMARY KEY, loginName TEXT, json TEXT)",
            // The device's RSA key pair and the other side's public keys (one row).
            "CREATE TABLE IF NOT EXISTS rsaKeys (id INTEGER PRIMARY KEY CHECK (id = 1),"
                    + " devicePublicKeys TEXT, devicePrivateKeys TEXT, publicKeys TEXT, rsaVersion TEXT)",
            // Per-account settings (notification flags, privacy switches, ringtones, ...).
            "CREATE TABLE IF NOT EXISTS settings (owner TEXT, name TEXT, value TEXT,"
                    + " PRIMARY KEY (owner, name))",
            // Notices shown in the dynamic/event message lists.
            "CREATE TABLE IF NOT EXISTS notice (autonum INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " clientId TEXT, targetId TEXT, noticeType TEXT, fromUserId TEXT, isRead TEXT,"
                    + " isShow TEXT, nickName TEXT, title TEXT, content TEXT, contentType TEXT,"
                    + " ownerId TEXT, privateType TEXT, createTime INTEGER)",
            // Events of each account (EventModel as JSON); alerted is set once its alert was shown,
            // sourceId names the event it was made from, remindTime is its reminder.
            "CREATE TABLE IF NOT EXISTS events (clientId TEXT, eventId TEXT, alerted INTEGER DEFAULT 0,"
                    + " sourceId TEXT, type TEXT, remindTime TEXT, cancelled INTEGER DEFAULT 0,"
                    + " scheduled INTEGER DEFAULT 0, changeJson TEXT, json TEXT, PRIMARY KEY (clientId, eventId))",
            // The invitees, files (ids or local paths) and attachments of each event.
            "CREATE TABLE IF NOT EXISTS eventUsers (clientId TEXT, eventId TEXT, userId TEXT, json TEXT,"
                    + " PRIMARY KEY (clientId, eventId, userId))",
            "CREATE TABLE IF NOT EXISTS eventFiles (clientId TEXT, eventId TEXT, file TEXT,"
                    + " PRIMARY KEY (clientId, eventId, file))",
            "CREATE TABLE IF NOT EXISTS eventAttachments (autonum INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " clientId TEXT, eventId TEXT, json TEXT)",
            // Counters of a dynamic pushed by the server.
            "CREATE TABLE IF NOT EXISTS dynamicCount (clientId TEXT, dynamicId TEXT,"
                    + " lookCount INTEGER, shareCount INTEGER, usefulCount INTEGER, PRIMARY KEY (clientId, dynamicId))",
            // The state of a friend as pushed by the server (friend status, read flags, remark).
            "CREATE TABLE IF NOT EXISTS userStates (clientId TEXT, userId TEXT, msgId TEXT, status TEXT,"
                    + " isLook TEXT, isRead TEXT, isStrangeShow TEXT, remarkIcon TEXT, title TEXT,"
                    + " PRIMARY KEY (clientId, userId))",
            // The groups known on this device (group ids are the server's, so unique).
            "CREATE TABLE IF NOT EXISTS groups (groupId TEXT PRIMARY KEY, clientId TEXT, groupName TEXT,"
                    + " icon TEXT, creater TEXT, type TEXT, haveName INTEGER, receiveMsg INTEGER, isSave TEXT)",
            // The contacts (friends and group chats) of each account: ContactModel as JSON, with the
            // columns that are looked up. model is the privacy model ("1" private), isBlack the
            // blacklist flag, voicePath the ringtone chosen for the contact.
            "CREATE TABLE IF NOT EXISTS contacts (clientId TEXT, userId TEXT, type INTEGER, model TEXT,"
                    + " isGroup INTEGER DEFAULT 0, isBlack INTEGER DEFAULT 0, creator TEXT, voicePath TEXT,"
                    + " nickName TEXT, pyf TEXT, remark TEXT, json TEXT, PRIMARY KEY (clientId, userId))",
            // The members of each group chat.
            "CREATE TABLE IF NOT EXISTS groupMembers (clientId TEXT, groupId TEXT, userId TEXT, creator TEXT,"
                    + " PRIMARY KEY (clientId, groupId, userId))",
            // Chat messages: ChatModel as JSON; chatId is the friend or the group the message belongs to.
            "CREATE TABLE IF NOT EXISTS chatMessage (autonum INTEGER PRIMARY KEY AUTOINCREMENT, clientId TEXT,"
                    + " chatId TEXT, msgKey TEXT, time TEXT, isRead INTEGER, isMy INTEGER, category INTEGER DEFAULT 0,"
                    + " json TEXT, UNIQUE (clientId, msgKey))",
            // The chat list: one row per conversation, with its last message and unread count.
            "CREATE TABLE IF NOT EXISTS session (clientId TEXT, chatId TEXT, isGroup INTEGER, lastMsg TEXT,"
                    + " time TEXT, unread INTEGER DEFAULT 0, PRIMARY KEY (clientId, chatId))",
            // Unsent drafts of dynamics and events (DraftModel as JSON).
            "CREATE TABLE IF NOT EXISTS drafts (clientId TEXT, draftId TEXT, createTime TEXT, json TEXT,"
                    + " PRIMARY KEY (clientId, draftId))",
            // Per-conversation settings: background (a built-in name or a file path), unsent text
            // and input mode.
            "CREATE TABLE IF NOT EXISTS chatSettings (clientId TEXT, chatId TEXT, background TEXT,"
                    + " builtIn INTEGER DEFAULT 0, lastMsg TEXT, editMode INTEGER DEFAULT 0,"
                    + " PRIMARY KEY (clientId, chatId))",
            // Friend requests received and not yet handled (MQTTMessageModel as JSON).
            "CREATE TABLE IF NOT EXISTS friendRequest (clientId TEXT, userId TEXT, json TEXT,"
                    + " PRIMARY KEY (clientId, userId))",
            // Explore items (ExploreModel as JSON): pushed 1 for those the server pushed, 0 for those
            // of the explore list; the reward range as the server last changed it.
            "CREATE TABLE IF NOT EXISTS explore (clientId TEXT, exploreId TEXT, pushed INTEGER DEFAULT 0,"
                    + " isRead INTEGER DEFAULT 0, minReward TEXT, maxReward TEXT, json TEXT,"
                    + " PRIMARY KEY (clientId, exploreId, pushed))",
            // The dynamics the older screens last loaded (DynamicDetailModel as JSON), with their
            // author, date and comma-separated tags.
            "CREATE TABLE IF NOT EXISTS dynamics (clientId TEXT, dynamicId TEXT, userId TEXT, date TEXT,"
                    + " tags TEXT, json TEXT, PRIMARY KEY (clientId, dynamicId))",
            // The account's event friends groups (EventGroupItem as JSON), as the server last listed them.
            "CREATE TABLE IF NOT EXISTS eventGroups (clientId TEXT, groupId TEXT, json TEXT,"
                    + " PRIMARY KEY (clientId, groupId))",
            // The secure channels the account sees and their messages (the columns ChatDatabaseUtil's
            // positional insert into secureChannelMsg expects; isRead "true"/"false").
            "CREATE TABLE IF NOT EXISTS secureChannel (channelId TEXT, clientId TEXT, name TEXT, icon TEXT,"
                    + " MESSAGECOUNT INTEGER, time TEXT, isverify INTEGER, isLook INTEGER, isAd TEXT, level TEXT,"
                    + " isHide TEXT, instruction TEXT, isMsgNotification TEXT, adType TEXT)",
            "CREATE TABLE IF NOT EXISTS secureChannelMsg (Msgidserver TEXT, msgid TEXT, clientId TEXT, channelId TEXT,"
                    + " title TEXT, imageUrl TEXT, description TEXT, contentUrl TEXT, isRead TEXT, time INTEGER, type TEXT)",
    };

    /** The tables whose rows belong to one account (column clientId). */
    private static final String[] ACCOUNT_TABLES = {
            "notice", "events", "eventUsers", "eventFiles", "eventAttachments", "dynamicCount", "userStates",
            "contacts", "groupMembers", "chatMessage", "session", "chatSettings", "friendRequest", "drafts",
            "explore", "dynamics", "eventGroups", "secureChannel", "secureChannelMsg",
    };

    private static final Gson GSON = new Gson();

    // ------------------------------------------------------------------ login accounts

    /** The login name of the current account, or "" when nobody has logged in. */
    public static String getLoginName(SQLiteDatabase db) {
        return queryString(db, "SELECT loginName FROM loginInfo ORDER BY lastLogin DESC LIMIT 1", null);
    }

    /** Records loginName as the current account. */
    public static void saveLoginName(SQLiteDatabase db, String loginName) {
        ensureLogin(db, loginName);
        ContentValues values = new ContentValues();
        values.put("lastLogin", System.currentTimeMillis());
        db.update("loginInfo", values, "loginName = ?", new String[]{stripPlus(loginName)});
    }

    public static String getPassword(SQLiteDatabase db, String loginName) {
        return queryString(db, "SELECT password FROM loginInfo WHERE loginName = ?",
                new String[]{stripPlus(loginName)});
    }

    public static String getLoginPassword(SQLiteDatabase db, String loginName) {
        return getPassword(db, loginName);
    }

    /** Stores the password of loginName, which then logs in by itself on the next start. */
    public static void savePassword(SQLiteDatabase db, String loginName, String password) {
        ensureLogin(db, loginName);
        ContentValues values = new ContentValues();
        values.put("password", password);
        values.put("autoLogin", password == null || password.length() == 0 ? 0 : 1);
        db.update("loginInfo", values, "loginName = ?", new String[]{stripPlus(loginName)});
    }

    public static void saveLoginPassword(SQLiteDatabase db, String loginName, String password) {
        savePassword(db, loginName, password);
    }

    public static void updatePassword(SQLiteDatabase db, String loginName, String password) {
        savePassword(db, loginName, password);
    }

    /** Stores the account and makes it the current one. */
    public static void saveLoginAccount(SQLiteDatabase db, String loginName, String password) {
        savePassword(db, loginName, password);
        saveLoginName(db, loginName);
    }

    public static void saveCredentials(SQLiteDatabase db, String loginName, String password) {
        saveLoginAccount(db, loginName, password);
    }

    /** True when loginName has a stored password, so the app can log in without asking. */
    public static boolean isAutoLogin(SQLiteDatabase db, String loginName) {
        return "1".equals(queryString(db, "SELECT autoLogin FROM loginInfo WHERE loginName = ?",
                new String[]{stripPlus(loginName)}));
    }

    /** Forgets the password of loginName (log out); the account stays known. */
    public static void clearLoginInfo(SQLiteDatabase db, String loginName) {
        ContentValues values = new ContentValues();
        values.putNull("password");
        values.put("autoLogin", 0);
        db.update("loginInfo", values, "loginName = ?", new String[]{stripPlus(loginName)});
    }

    /** Stores the user id of the current account. */
    public static void saveCurrentUserId(SQLiteDatabase db, String userId) {
        String loginName = getLoginName(db);
        if (loginName.length() == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        db.update("loginInfo", values, "loginName = ?", new String[]{loginName});
    }

    public static void saveUserId(SQLiteDatabase db, String userId) {
        saveCurrentUserId(db, userId);
    }

    public static void saveMyId(SQLiteDatabase db, String userId) {
        saveCurrentUserId(db, userId);
    }

    /** Stores the icon of the account with user id userId, in the account and in its profile. */
    public static void saveIcon(SQLiteDatabase db, String userId, String icon) {
        ContentValues values = new ContentValues();
        values.put("icon", icon);
        db.update("loginInfo", values, "userId = ?", new String[]{userId});
        UserInfoModel user = loadUser(db, userId);
        if (user != null) {
            user.setIcon(icon);
            storeUser(db, user);
        }
    }

    public static void saveUserIcon(SQLiteDatabase db, String userId, String icon) {
        saveIcon(db, userId, icon);
    }

    public static void updateIcon(SQLiteDatabase db, String userId, String icon) {
        saveIcon(db, userId, icon);
    }

    /** Stores the general and privacy keys the server sent for loginName. */
    public static void saveKeys(SQLiteDatabase db, String loginName, String general, String privacy) {
        ensureLogin(db, loginName);
        ContentValues values = new ContentValues();
        values.put("general", general);
        values.put("privacy", privacy);
        db.update("loginInfo", values, "loginName = ?", new String[]{stripPlus(loginName)});
    }

    public static void saveSettings(SQLiteDatabase db, String loginName, String general, String privacy) {
        saveKeys(db, loginName, general, privacy);
    }

    public static void saveLoginSettings(SQLiteDatabase db, String loginName, String general, String privacy) {
        saveKeys(db, loginName, general, privacy);
    }

    public static void saveGeneralPrivacy(SQLiteDatabase db, String loginName, String general, String privacy) {
        saveKeys(db, loginName, general, privacy);
    }

    /** The general key stored for loginName ("" when none); loginName may carry a leading "+". */
    public static String getDeviceKey(SQLiteDatabase db, String loginName) {
        return queryString(db, "SELECT general FROM loginInfo WHERE loginName = ?",
                new String[]{stripPlus(loginName)});
    }

    /** The lock-screen password of the account key names ("" when none is set). */
    public static String getLockPassword(SQLiteDatabase db, String key) {
        return queryString(db, "SELECT lockPassword FROM loginInfo WHERE loginName = ? OR userId = ?",
                new String[]{stripPlus(key), key});
    }

    /** Sets (or, with "", removes) the lock-screen password of the account key names. */
    public static void setLockPassword(SQLiteDatabase db, String key, String password) {
        ensureLogin(db, key);
        ContentValues values = new ContentValues();
        values.put("lockPassword", password);
        db.update("loginInfo", values, "loginName = ?", new String[]{stripPlus(key)});
    }

    /**
     * The phone number of the account loginName logs in with, or "" when that account did not
     * log in with a phone number (the number is then not stored in its profile).
     */
    public static String getPhoneNumber(SQLiteDatabase db, String loginName) {
        String name = stripPlus(loginName);
        UserInfoModel user = null;
        Cursor c = db.rawQuery("SELECT json FROM userInfo WHERE loginName = ? OR loginName = ?",
                new String[]{name, "+" + name});
        try {
            if (c.moveToFirst()) {
                user = GSON.fromJson(c.getString(0), UserInfoModel.class);
            }
        } finally {
            c.close();
        }
        if (user == null || user.getDisplayPhoneNum() == null) {
            return "";
        }
        return user.getDisplayPhoneNum();
    }

    /** Removes everything stored for the account userId: its login, profile and all its rows. */
    public static void deleteUserData(SQLiteDatabase db, String userId) {
        db.beginTransaction();
        try {
            db.delete("loginInfo", "userId = ?", new String[]{userId});
            db.delete("userInfo", "id = ?", new String[]{userId});
            db.delete("settings", "owner = ?", new String[]{userId});
            for (String table : ACCOUNT_TABLES) {
                db.delete(table, "clientId = ?", new String[]{userId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The file a downloaded image is written to before it is moved to its place. */
    public static String getTempImagePath(Context context) {
        return new File(context.getCacheDir(), "temp_image").getPath();
    }

    // ------------------------------------------------------------------ profile of the account

    /** Stores the profile of a user (the account's own, as the server sent it at login). */
    public static void saveUserInfo(SQLiteDatabase db, UserInfoModel user) {
        if (user == null || user.getId() == null) {
            return;
        }
        storeUser(db, user);
        if (user.getLoginName() != null) {
            ensureLogin(db, user.getLoginName());
            ContentValues values = new ContentValues();
            values.put("userId", user.getId());
            db.update("loginInfo", values, "loginName = ?", new String[]{stripPlus(user.getLoginName())});
        }
    }

    public static void saveUser(SQLiteDatabase db, UserInfoModel user) {
        saveUserInfo(db, user);
    }

    /** The profile of the current account, or null before the first login. */
    public static UserInfoModel getUserInfo(SQLiteDatabase db) {
        String userId = queryString(db,
                "SELECT userId FROM loginInfo WHERE userId IS NOT NULL ORDER BY lastLogin DESC LIMIT 1", null);
        return userId.length() == 0 ? null : loadUser(db, userId);
    }

    public static UserInfoModel getMyInfo(SQLiteDatabase db) {
        return getUserInfo(db);
    }

    public static UserInfoModel queryMyInfo(SQLiteDatabase db) {
        return getUserInfo(db);
    }

    public static UserInfoModel getCurrentUser(SQLiteDatabase db) {
        return getUserInfo(db);
    }

    public static UserInfoModel getLoginUser(SQLiteDatabase db) {
        return getUserInfo(db);
    }

    public static UserInfoModel queryLoginUser(SQLiteDatabase db) {
        return getUserInfo(db);
    }

    public static UserInfoModel getUser(SQLiteDatabase db) {
        return getUserInfo(db);
    }

    public static UserInfoModel b(SQLiteDatabase db) {
        return getUserInfo(db);
    }

    public static UserInfoModel getContact(SQLiteDatabase db) {
        return getUserInfo(db);
    }

    public static UserInfoModel findContact(SQLiteDatabase db) {
        return getUserInfo(db);
    }

    public static void updateMyIcon(SQLiteDatabase db, String icon, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setIcon(icon);
            storeUser(db, user);
        }
    }

    public static void updateMySex(SQLiteDatabase db, String sex, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setSex(sex);
            storeUser(db, user);
        }
    }

    public static void updateSex(SQLiteDatabase db, String sex, String clientId) {
        updateMySex(db, sex, clientId);
    }

    public static void updateMyBirthday(SQLiteDatabase db, String birthday, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setBirthday(birthday);
            storeUser(db, user);
        }
    }

    public static void updateMyDuty(SQLiteDatabase db, String duty, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setDuty(duty);
            storeUser(db, user);
        }
    }

    public static void updateMyEmail(SQLiteDatabase db, String email, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setEmail(email);
            storeUser(db, user);
        }
    }

    public static void updateMyLocation(SQLiteDatabase db, String location, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setLocation(location);
            storeUser(db, user);
        }
    }

    public static void updateLocation(SQLiteDatabase db, String location, String clientId) {
        updateMyLocation(db, location, clientId);
    }

    public static void updateMyPhone(SQLiteDatabase db, String phone, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setDisplayPhoneNum(phone);
            storeUser(db, user);
        }
    }

    public static void updateSign(SQLiteDatabase db, String sign, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setSign(sign);
            storeUser(db, user);
        }
    }

    /** Stores the VIP level and its end time pushed for the account clientId. */
    public static void updateVip(SQLiteDatabase db, int vip, String endTime, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setVip(vip);
            user.setVipEndTime(endTime);
            storeUser(db, user);
        }
    }

    // ------------------------------------------------------------------ keys

    /**
     * Stores the keys model carries: the device's own pair when it is made, the public keys and
     * their version when the server answers. Keys the model leaves null keep their stored value.
     */
    public static void saveRsaKeys(SQLiteDatabase db, RsaKeyModel model) {
        if (model == null) {
            return;
        }
        ContentValues key = new ContentValues();
        key.put("id", 1);
        db.insertWithOnConflict("rsaKeys", null, key, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues values = new ContentValues();
        if (model.getDevicePublicKeys() != null) {
            values.put("devicePublicKeys", model.getDevicePublicKeys());
        }
        if (model.getDevicePrivateKeys() != null) {
            values.put("devicePrivateKeys", model.getDevicePrivateKeys());
        }
        if (model.getPublicKeys() != null) {
            values.put("publicKeys", model.getPublicKeys());
        }
        if (model.getRsaVersion() != null) {
            values.put("rsaVersion", model.getRsaVersion());
        }
        if (values.size() > 0) {
            db.update("rsaKeys", values, "id = 1", null);
        }
    }

    public static void a(SQLiteDatabase db, RsaKeyModel model) {
        saveRsaKeys(db, model);
    }

    public static void b(SQLiteDatabase db, RsaKeyModel model) {
        saveRsaKeys(db, model);
    }

    public static void saveDeviceKeys(SQLiteDatabase db, RsaKeyModel model) {
        saveRsaKeys(db, model);
    }

    public static void saveRsaKey(SQLiteDatabase db, RsaKeyModel model) {
        saveRsaKeys(db, model);
    }

    public static void updateKeys(SQLiteDatabase db, RsaKeyModel model) {
        saveRsaKeys(db, model);
    }

    public static void updateRsaKey(SQLiteDatabase db, RsaKeyModel model) {
        saveRsaKeys(db, model);
    }

    /** The version of the stored keys, "" when no keys are stored. */
    public static String getKeyVersion(SQLiteDatabase db) {
        return queryString(db, "SELECT rsaVersion FROM rsaKeys WHERE id = 1", null);
    }

    /** The other side's public key (Base64 X.509) as stored, "" when none is stored. */
    public static String getPublicKeys(SQLiteDatabase db) {
        return queryString(db, "SELECT publicKeys FROM rsaKeys WHERE id = 1", null);
    }

    public static String queryKeyVersion(SQLiteDatabase db) {
        return getKeyVersion(db);
    }

    // ------------------------------------------------------------------ settings

    /** "true" unless the account turned off the message details in notifications. */
    public static String getNoticeDetailFlag(SQLiteDatabase db, String clientId) {
        String value = getSetting(db, clientId, "noticeDetail");
        return value == null ? "true" : value;
    }

    /** The ringtone chosen for messages of userId, else the account's, else "" (the default). */
    public static String getNoticeVoice(SQLiteDatabase db, String clientId, String userId) {
        String path = queryString(db, "SELECT voicePath FROM contacts WHERE clientId = ? AND userId = ?",
                new String[]{clientId, userId});
        if (path.length() > 0) {
            return path;
        }
        String value = getSetting(db, clientId, "voicePath");
        return value == null ? "" : value;
    }

    // ------------------------------------------------------------------ contacts

    /** The privacy model ("0" normal, "1" private) of friend userId; "0" for strangers. */
    public static String getFriendModel(SQLiteDatabase db, String clientId, String userId) {
        String model = queryString(db, "SELECT model FROM contacts WHERE clientId = ? AND userId = ?",
                new String[]{clientId, userId});
        return model.length() == 0 ? "0" : model;
    }

    /** True when the account blacklisted userId, whose messages are then not fetched. */
    public static boolean isShielded(SQLiteDatabase db, String clientId, String userId) {
        return "1".equals(queryString(db, "SELECT isBlack FROM contacts WHERE clientId = ? AND userId = ?",
                new String[]{clientId, userId}));
    }

    /** Stores the state of a friend that the server pushed. */
    public static void saveUserStates(SQLiteDatabase db, String clientId, UserStates states) {
        if (states == null || states.getUserId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("clientId", clientId);
        values.put("userId", states.getUserId());
        values.put("msgId", states.getMsgId());
        values.put("status", states.getStatus());
        values.put("isLook", states.getIsLook());
        values.put("isRead", states.getIsRead());
        values.put("isStrangeShow", states.getIsStrangeShow());
        values.put("remarkIcon", states.getRemarkIcon());
        values.put("title", states.getTitle());
        db.insertWithOnConflict("userStates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores contact (a friend or a group chat) of the account clientId. */
    public static void saveContact(SQLiteDatabase db, String clientId, ContactModel contact) {
        saveContact(db, contact, clientId, contact == null ? null : contact.getCreator());
    }

    /** Stores contact of its own account (contact.getClientId()). */
    public static void saveContact(SQLiteDatabase db, ContactModel contact) {
        saveContact(db, contact, contact == null ? null : contact.getClientId(), contact == null ? null : contact.getCreator());
    }

    public static void saveContact(SQLiteDatabase db, ContactModel contact, String clientId) {
        saveContact(db, contact, clientId, contact == null ? null : contact.getCreator());
    }

    /** Stores contact of the account clientId; creator is who made the group (null for a friend). */
    public static void saveContact(SQLiteDatabase db, ContactModel contact, String clientId, String creator) {
        if (contact == null || contact.getId() == null || clientId == null) { // no account to keep it under
            return;
        }
        ContentValues values = new ContentValues();
        values.put("clientId", clientId);
        values.put("userId", contact.getId());
        values.put("type", contact.getType());
        values.put("model", contact.getModel() == null ? "0" : contact.getModel());
        values.put("isGroup", isGroup(contact) ? 1 : 0);
        values.put("isBlack", contact.isBlack() ? 1 : 0);
        values.put("creator", creator);
        values.put("nickName", contact.getNickName());
        values.put("pyf", contact.getPyf());
        values.put("remark", contact.getRemark());
        values.put("json", GSON.toJson(contact));
        // The ringtone is the user's choice on this device, so a contact update keeps it.
        values.put("voicePath", queryString(db, "SELECT voicePath FROM contacts WHERE clientId = ? AND userId = ?",
                new String[]{clientId, contact.getId()}));
        db.insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void saveUserContact(SQLiteDatabase db, String clientId, ContactModel contact) {
        saveContact(db, contact, clientId);
    }

    public static void saveContactForUser(SQLiteDatabase db, String clientId, ContactModel contact) {
        saveContact(db, contact, clientId);
    }

    public static void saveContactRelation(SQLiteDatabase db, String clientId, ContactModel contact) {
        saveContact(db, contact, clientId);
    }

    /** Stores each contact under its own account (getClientId()). */
    public static void saveContacts(SQLiteDatabase db, List<ContactModel> contacts) {
        saveContacts(db, contacts, false);
    }

    /** As saveContacts(db, contacts); with groupsToo false the group chats of the list are left out. */
    public static void saveContacts(SQLiteDatabase db, List<ContactModel> contacts, boolean groupsToo) {
        if (contacts == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (ContactModel contact : contacts) {
                if (contact != null && (groupsToo || !isGroup(contact))) {
                    saveContact(db, contact);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void saveContactList(SQLiteDatabase db, List<ContactModel> contacts, boolean groupsToo) {
        saveContacts(db, contacts, groupsToo);
    }

    /** Stores the contacts under the account clientId; with groupsToo false group chats are left out. */
    public static void saveClientContacts(SQLiteDatabase db, List<ContactModel> contacts, String clientId,
                                          boolean groupsToo) {
        if (contacts == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (ContactModel contact : contacts) {
                if (contact != null && (groupsToo || !isGroup(contact))) {
                    saveContact(db, contact, clientId);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Brings the search columns (nick name, pinyin, remark) of the stored contacts up to date with
     * the list; with groupsToo false group chats are left out.
     */
    public static void saveContactIndex(SQLiteDatabase db, List<ContactModel> contacts, boolean groupsToo) {
        if (contacts == null) {
            return;
        }
        for (ContactModel contact : contacts) {
            if (contact == null || contact.getId() == null || (!groupsToo && isGroup(contact))) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("nickName", contact.getNickName());
            values.put("pyf", contact.getPyf());
            values.put("remark", contact.getRemark());
            db.update("contacts", values, "userId = ?", new String[]{contact.getId()});
        }
    }

    /** The contact userId of the account clientId, or null. */
    public static ContactModel getContact(SQLiteDatabase db, String clientId, String userId) {
        String json = queryString(db, "SELECT json FROM contacts WHERE clientId = ? AND userId = ?",
                new String[]{clientId, userId});
        return json.length() == 0 ? null : GSON.fromJson(json, ContactModel.class);
    }

    /** The contact userId of the current account, or null. */
    public static ContactModel getContact(SQLiteDatabase db, String userId) {
        UserInfoModel me = getUserInfo(db);
        return me == null ? null : getContact(db, me.getId(), userId);
    }

    /**
     * The contacts of clientId shown in privacy model (friends of another model are hidden), by
     * pinyin; with groupsToo false only people.
     */
    public static List<ContactModel> getContacts(SQLiteDatabase db, String clientId, boolean groupsToo, String model) {
        String sql = "SELECT json FROM contacts WHERE clientId = ? AND ifnull(model, '0') = ?"
                + (groupsToo ? "" : " AND isGroup = 0") + " ORDER BY pyf, nickName";
        return queryContacts(db, sql, new String[]{clientId, model == null ? "0" : model});
    }

    public static List<ContactModel> getContactList(SQLiteDatabase db, String clientId, boolean groupsToo, String model) {
        return getContacts(db, clientId, groupsToo, model);
    }

    public static List<ContactModel> loadContacts(SQLiteDatabase db, String clientId, boolean groupsToo, String model) {
        return getContacts(db, clientId, groupsToo, model);
    }

    public static List<ContactModel> queryContacts(SQLiteDatabase db, String clientId, boolean groupsToo, String model) {
        return getContacts(db, clientId, groupsToo, model);
    }

    public static List<ContactModel> a(SQLiteDatabase db, String clientId, boolean groupsToo, String model) {
        return getContacts(db, clientId, groupsToo, model);
    }

    /** The contacts of clientId whose relation type (ContactModel.getType()) is type. */
    public static List<ContactModel> getContacts(SQLiteDatabase db, String clientId, int type) {
        return queryContacts(db, "SELECT json FROM contacts WHERE clientId = ? AND type = ? ORDER BY pyf, nickName",
                new String[]{clientId, String.valueOf(type)});
    }

    /** True when userId is stored as a friend (type 1, or -5 starred) of clientId in privacy model. */
    public static boolean isFriend(SQLiteDatabase db, String clientId, String userId, String model) {
        return queryInt(db, "SELECT count(*) FROM contacts WHERE clientId = ? AND userId = ?"
                        + " AND type IN (1, -5) AND ifnull(model, '0') = ?",
                new String[]{clientId, userId, model == null ? "0" : model}) > 0;
    }

    public static void deleteContact(SQLiteDatabase db, String clientId, String userId) {
        db.delete("contacts", "clientId = ? AND userId = ?", new String[]{clientId, userId});
    }

    /** The remark the account gave userId, "" when none. */
    public static String getRemark(SQLiteDatabase db, String clientId, String userId) {
        ContactModel contact = getContact(db, clientId, userId);
        return contact == null || contact.getRemark() == null ? "" : contact.getRemark();
    }

    public static String getFriendRemark(SQLiteDatabase db, String clientId, String userId) {
        return getRemark(db, clientId, userId);
    }

    public static String getRemarkName(SQLiteDatabase db, String clientId, String userId) {
        return getRemark(db, clientId, userId);
    }

    /** The remark of userId while it is on the blacklist, else "". */
    public static String getBlackRemark(SQLiteDatabase db, String clientId, String userId) {
        return isInBlacklist(db, clientId, userId) ? getRemark(db, clientId, userId) : "";
    }

    public static void updateRemark(SQLiteDatabase db, String clientId, String userId, String remark) {
        ContactModel contact = getContact(db, clientId, userId);
        if (contact != null) {
            contact.setRemark(remark);
            saveContact(db, contact, clientId);
        }
    }

    public static void updateChatRemark(SQLiteDatabase db, String remark, String clientId, String userId) {
        updateRemark(db, clientId, userId, remark);
    }

    /** The icon of contact userId of the current account, "" when unknown. */
    public static String getIcon(SQLiteDatabase db, String userId) {
        ContactModel contact = getContact(db, userId);
        return contact == null || contact.getIcon() == null ? "" : contact.getIcon();
    }

    public static String getVipUserId(SQLiteDatabase db, String clientId, String userId) {
        ContactModel contact = getContact(db, clientId, userId);
        return contact == null || contact.getVipUserId() == null ? "" : contact.getVipUserId();
    }

    /** 1 when userId deleted the account from his friends, else 0. */
    public static int getIsDeletedByHim(SQLiteDatabase db, String clientId, String userId) {
        ContactModel contact = getContact(db, clientId, userId);
        return contact == null ? 0 : contact.getIsDeletedByHim();
    }

    public static boolean isInBlacklist(SQLiteDatabase db, String clientId, String userId) {
        return "1".equals(queryString(db, "SELECT isBlack FROM contacts WHERE clientId = ? AND userId = ?",
                new String[]{clientId, userId}));
    }

    public static boolean isBlocked(SQLiteDatabase db, String clientId, String userId) {
        return isInBlacklist(db, clientId, userId);
    }

    /** Puts userId on (or takes him off) the blacklist of clientId. */
    public static void setBlacklisted(SQLiteDatabase db, boolean black, String userId, String clientId) {
        ContactModel contact = getContact(db, clientId, userId);
        if (contact != null) {
            contact.setBlack(black);
            saveContact(db, contact, clientId);
        }
    }

    public static void setBlackFlag(SQLiteDatabase db, boolean black, String userId, String clientId) {
        setBlacklisted(db, black, userId, clientId);
    }

    public static void updateBlackState(SQLiteDatabase db, boolean black, String userId, String clientId) {
        setBlacklisted(db, black, userId, clientId);
    }

    public static void setContactBlack(SQLiteDatabase db, String clientId, String userId, boolean black) {
        setBlacklisted(db, black, userId, clientId);
    }

    public static void removeFromBlackList(SQLiteDatabase db, String clientId, String userId) {
        setBlacklisted(db, false, userId, clientId);
    }

    public static void removeBlackRecord(SQLiteDatabase db, String clientId, String userId) {
        setBlacklisted(db, false, userId, clientId);
    }

    public static void deleteBlacklistEntry(SQLiteDatabase db, String clientId, String userId) {
        setBlacklisted(db, false, userId, clientId);
    }

    public static void deleteBlacklistRecord(SQLiteDatabase db, String clientId, String userId) {
        setBlacklisted(db, false, userId, clientId);
    }

    /** False when the account receives nothing from userId (receiveMsg 3). */
    public static boolean isReceiveEnabled(SQLiteDatabase db, String clientId, String userId) {
        ContactModel contact = getContact(db, clientId, userId);
        return contact == null || contact.getReceiveMsg() != 3;
    }

    /** Turns receiving the messages of userId on (receiveMsg 1) or off (receiveMsg 3). */
    public static void updateReceiveStatus(SQLiteDatabase db, boolean receive, String userId, String clientId) {
        ContactModel contact = getContact(db, clientId, userId);
        if (contact != null) {
            contact.setReceiveMsg(receive ? 1 : 3);
            saveContact(db, contact, clientId);
        }
    }

    /** True when the group chat's messages are received with notice (groups.receiveMsg not 0). */
    public static boolean getGroupSetting(SQLiteDatabase db, String clientId, String groupId) {
        Cursor c = db.rawQuery("SELECT receiveMsg FROM groups WHERE groupId = ?", new String[]{groupId});
        try {
            if (c.moveToFirst() && !c.isNull(0)) {
                return c.getInt(0) != 0;
            }
        } finally {
            c.close();
        }
        return true;
    }

    /** True when the account receives the messages of friend userId (see isReceiveEnabled). */
    public static boolean getSimpleSetting(SQLiteDatabase db, String clientId, String userId) {
        return isReceiveEnabled(db, clientId, userId);
    }

    /** Turns the notifications of group chat groupId on or off. */
    public static void updateReceiveMsg(SQLiteDatabase db, boolean receive, String clientId, String groupId) {
        ContactModel contact = getContact(db, clientId, groupId);
        if (contact != null) {
            contact.setNotice(receive);
            saveContact(db, contact, clientId);
        }
        ContentValues values = new ContentValues();
        values.put("receiveMsg", receive ? 1 : 0);
        db.update("groups", values, "groupId = ?", new String[]{groupId});
    }

    private static boolean isGroup(ContactModel contact) {
        return contact.getGroupName() != null;
    }

    private static List<ContactModel> queryContacts(SQLiteDatabase db, String sql, String[] args) {
        List<ContactModel> list = new ArrayList<ContactModel>();
        Cursor c = db.rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                list.add(GSON.fromJson(c.getString(0), ContactModel.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Records clientId as a member of the group contact, made by creator. */
    public static void saveGroupContact(SQLiteDatabase db, ContactModel contact, String clientId, String creator) {
        if (contact == null || contact.getId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("clientId", clientId);
        values.put("groupId", contact.getId());
        values.put("userId", clientId);
        values.put("creator", creator);
        db.insertWithOnConflict("groupMembers", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores a new icon of contact userId. */
    public static void updateContactIcon(SQLiteDatabase db, String clientId, String userId, String icon) {
        String json = queryString(db, "SELECT json FROM contacts WHERE clientId = ? AND userId = ?",
                new String[]{clientId, userId});
        if (json.length() == 0) {
            return;
        }
        ContactModel contact = GSON.fromJson(json, ContactModel.class);
        contact.setIcon(icon);
        ContentValues values = new ContentValues();
        values.put("json", GSON.toJson(contact));
        db.update("contacts", values, "clientId = ? AND userId = ?", new String[]{clientId, userId});
    }

    public static void deleteFriendRequest(SQLiteDatabase db, String clientId, String userId) {
        db.delete("friendRequest", "clientId = ? AND userId = ?", new String[]{clientId, userId});
    }

    // ------------------------------------------------------------------ messages and chat list

    /** Stores a chat message of the account clientId and brings its conversation up to date. */
    public static void saveChatMessage(SQLiteDatabase db, ChatModel message, String clientId) {
        saveChatMessageWithType(db, message, clientId, 0);
    }

    /** As saveChatMessage; category marks messages of a kind of their own (1000: the robot's). */
    public static void saveChatMessageWithType(SQLiteDatabase db, ChatModel message, String clientId, int category) {
        if (message == null) {
            return;
        }
        String chatId = chatIdOf(message);
        String key = message.getMsgID() != null ? message.getMsgID() : message.getServerMsgId();
        boolean unread = !message.isMy() && !message.isRead();
        ContentValues values = new ContentValues();
        values.put("clientId", clientId);
        values.put("chatId", chatId);
        values.put("msgKey", key);
        values.put("time", message.getTime());
        values.put("isRead", unread ? 0 : 1);
        values.put("isMy", message.isMy() ? 1 : 0);
        values.put("category", category);
        values.put("json", GSON.toJson(message));
        db.beginTransaction();
        try {
            // A message pushed twice (same id) is stored and counted once.
            long row = key == null ? db.insert("chatMessage", null, values)
                    : db.insertWithOnConflict("chatMessage", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            if (row != -1) {
                touchSession(db, clientId, chatId, message.isGroup(), message.getMsg(), message.getTime());
                if (unread) {
                    db.execSQL("UPDATE session SET unread = unread + 1 WHERE clientId = ? AND chatId = ?",
                            new Object[]{clientId, chatId});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Puts the conversation with contact into the chat list of the account clientId. */
    public static void saveSession(SQLiteDatabase db, String clientId, ContactModel contact) {
        if (contact == null || contact.getId() == null) {
            return;
        }
        touchSession(db, clientId, contact.getId(), contact.getGroupName() != null, null, null);
    }

    /** Puts an empty conversation of group groupId into the chat list (a group just joined). */
    public static void createEmptyChat(SQLiteDatabase db, String clientId, String groupId) {
        touchSession(db, clientId, groupId, true, "", String.valueOf(System.currentTimeMillis()));
    }

    /** Removes every message and conversation of the account clientId. */
    public static void clearChatData(SQLiteDatabase db, String clientId) {
        db.delete("chatMessage", "clientId = ?", new String[]{clientId});
        db.delete("session", "clientId = ?", new String[]{clientId});
    }

    /** How many conversations of clientId have unread messages. */
    public static int getUnreadSessionCount(SQLiteDatabase db, String clientId) {
        return queryInt(db, "SELECT count(*) FROM session WHERE clientId = ? AND unread > 0",
                new String[]{clientId});
    }

    /** How many messages are unread in the conversations shown in privacy model (contacts of that model). */
    public static int getUnreadMessageCount(SQLiteDatabase db, String clientId, String model) {
        return queryInt(db, "SELECT ifnull(sum(s.unread), 0) FROM session s LEFT JOIN contacts c"
                        + " ON c.clientId = s.clientId AND c.userId = s.chatId"
                        + " WHERE s.clientId = ? AND ifnull(c.model, '0') = ?",
                new String[]{clientId, model == null ? "0" : model});
    }

    /** The newest message of each conversation with unread messages, in privacy model. */
    public static List<ChatModel> getUnreadSessions(SQLiteDatabase db, String clientId, String model) {
        List<ChatModel> list = new ArrayList<ChatModel>();
        Cursor c = db.rawQuery("SELECT m.json FROM session s LEFT JOIN contacts c"
                        + " ON c.clientId = s.clientId AND c.userId = s.chatId"
                        + " JOIN chatMessage m ON m.autonum = (SELECT max(autonum) FROM chatMessage"
                        + " WHERE clientId = s.clientId AND chatId = s.chatId)"
                        + " WHERE s.clientId = ? AND s.unread > 0 AND ifnull(c.model, '0') = ?"
                        + " ORDER BY m.autonum DESC",
                new String[]{clientId, model == null ? "0" : model});
        try {
            while (c.moveToNext()) {
                list.add(GSON.fromJson(c.getString(0), ChatModel.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The newest message of each conversation of clientId, newest conversation first. */
    public static List<ChatModel> getSessionList(SQLiteDatabase db, String clientId) {
        List<ChatModel> list = new ArrayList<ChatModel>();
        Cursor c = db.rawQuery("SELECT m.json FROM session s"
                        + " JOIN chatMessage m ON m.autonum = (SELECT max(autonum) FROM chatMessage"
                        + " WHERE clientId = s.clientId AND chatId = s.chatId)"
                        + " WHERE s.clientId = ? ORDER BY m.autonum DESC",
                new String[]{clientId});
        try {
            while (c.moveToNext()) {
                list.add(GSON.fromJson(c.getString(0), ChatModel.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The newest count messages of conversation chatId, oldest first. */
    public static List<ChatModel> getChatMessages(SQLiteDatabase db, String clientId, String chatId, int count) {
        List<ChatModel> list = new ArrayList<ChatModel>();
        Cursor c = db.rawQuery("SELECT json FROM (SELECT autonum, json FROM chatMessage WHERE clientId = ? AND chatId = ?"
                        + " ORDER BY autonum DESC LIMIT ?) ORDER BY autonum ASC",
                new String[]{clientId, chatId, String.valueOf(count)});
        try {
            while (c.moveToNext()) {
                list.add(GSON.fromJson(c.getString(0), ChatModel.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Removes message msgId of the account. */
    public static void deleteMessage(SQLiteDatabase db, String clientId, String msgId) {
        db.delete("chatMessage", "clientId = ? AND msgKey = ?", new String[]{clientId, msgId});
    }

    public static void saveMessage(SQLiteDatabase db, ChatModel message, String clientId) {
        saveChatMessage(db, message, clientId);
    }

    public static void saveChat(SQLiteDatabase db, ChatModel message, String clientId) {
        saveChatMessage(db, message, clientId);
    }

    /** Marks message msgId read and takes it off the unread count of its conversation. */
    public static void updateReadState(SQLiteDatabase db, String clientId, String msgId) {
        Cursor c = db.rawQuery("SELECT chatId, json FROM chatMessage WHERE clientId = ? AND msgKey = ? AND isRead = 0",
                new String[]{clientId, msgId});
        String chatId = null;
        ChatModel message = null;
        try {
            if (c.moveToFirst()) {
                chatId = c.getString(0);
                message = GSON.fromJson(c.getString(1), ChatModel.class);
            }
        } finally {
            c.close();
        }
        if (message == null) {
            return;
        }
        message.setRead(true);
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        values.put("json", GSON.toJson(message));
        db.update("chatMessage", values, "clientId = ? AND msgKey = ?", new String[]{clientId, msgId});
        db.execSQL("UPDATE session SET unread = max(unread - 1, 0) WHERE clientId = ? AND chatId = ?",
                new Object[]{clientId, chatId});
    }

    /** A message shown while its conversation is open is read at once. */
    public static void markReceived(SQLiteDatabase db, String clientId, String msgId) {
        updateReadState(db, clientId, msgId);
    }

    /** Records whether message msgId went out (message state 3) or failed (state 2). */
    public static void updateSendState(SQLiteDatabase db, String clientId, String msgId, boolean sent) {
        String json = queryString(db, "SELECT json FROM chatMessage WHERE clientId = ? AND msgKey = ?",
                new String[]{clientId, msgId});
        if (json.length() == 0) {
            return;
        }
        ChatModel message = GSON.fromJson(json, ChatModel.class);
        message.setSend(sent);
        message.setSuccuss(sent);
        message.setMessage_state(sent ? 3 : 2);
        ContentValues values = new ContentValues();
        values.put("json", GSON.toJson(message));
        db.update("chatMessage", values, "clientId = ? AND msgKey = ?", new String[]{clientId, msgId});
    }

    public static void updateChatStatus(SQLiteDatabase db, String clientId, String msgId, boolean sent) {
        updateSendState(db, clientId, msgId, sent);
    }

    public static void updateMessageFailed(SQLiteDatabase db, String clientId, String msgId) {
        updateSendState(db, clientId, msgId, false);
    }

    /**
     * Brings the chat list's row of conversation chatId up to date with its newest message (the
     * text and time it shows, and so whether that message went out).
     */
    public static void updateChatSendState(SQLiteDatabase db, String clientId, String chatId) {
        List<ChatModel> newest = getChatMessages(db, clientId, chatId, 1);
        if (newest.isEmpty()) {
            return;
        }
        ChatModel last = newest.get(0);
        ContentValues values = new ContentValues();
        values.put("lastMsg", last.getMsg());
        values.put("time", last.getTime());
        db.update("session", values, "clientId = ? AND chatId = ?", new String[]{clientId, chatId});
    }

    /** Removes the messages of the conversation with chatId. */
    public static void deleteMessages(SQLiteDatabase db, String clientId, String chatId) {
        db.delete("chatMessage", "clientId = ? AND chatId = ?", new String[]{clientId, chatId});
    }

    /** Removes the conversation with chatId from the chat list. */
    public static void deleteSession(SQLiteDatabase db, String clientId, String chatId) {
        db.delete("session", "clientId = ? AND chatId = ?", new String[]{clientId, chatId});
    }

    /** How many messages of the account are unread. */
    public static int getUnreadCount(SQLiteDatabase db, String clientId) {
        return queryInt(db, "SELECT ifnull(sum(unread), 0) FROM session WHERE clientId = ?", new String[]{clientId});
    }

    /** Removes group chat groupId: the group, its contact, members, messages and conversation. */
    public static void deleteGroup(SQLiteDatabase db, String groupId, String clientId) {
        db.beginTransaction();
        try {
            db.delete("groups", "groupId = ?", new String[]{groupId});
            db.delete("groupMembers", "clientId = ? AND groupId = ?", new String[]{clientId, groupId});
            deleteContact(db, clientId, groupId);
            deleteMessages(db, clientId, groupId);
            deleteSession(db, clientId, groupId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The conversation list shows the contact's icon, so this stores it on the contact. */
    public static void updateSessionIcon(SQLiteDatabase db, String icon, String clientId, String userId) {
        updateContactIcon(db, clientId, userId, icon);
    }

    /** The stored profile of user userId (a friend's, as last fetched), or null. */
    public static UserInfoModel getFriendInfo(SQLiteDatabase db, String clientId, String userId) {
        return loadUser(db, userId);
    }

    /** The stored profile of user userId (ui.DynamicDetailActivity, ui.FriendDataSetActivity), or null. */
    public static UserInfoModel getUserInfo(SQLiteDatabase db, String clientId, String userId) {
        return getFriendInfo(db, clientId, userId);
    }

    /** Stores a new icon in the stored profile of user userId. */
    public static void updateUserInfoIcon(SQLiteDatabase db, String clientId, String userId, String icon) {
        UserInfoModel user = loadUser(db, userId);
        if (user != null) {
            user.setIcon(icon);
            storeUser(db, user);
        }
    }

    /**
     * Stores who sees whose dynamics: dynamicMy "1" hides userId's dynamics from the account,
     * dynamicFriend "1" hides the account's dynamics from userId.
     */
    public static void updateDynamicType(SQLiteDatabase db, String clientId, String userId, String dynamicMy,
                                         String dynamicFriend) {
        ContactModel contact = getContact(db, clientId, userId);
        if (contact != null) {
            contact.setDynamicMy(dynamicMy);
            contact.setDynamicFriend(dynamicFriend);
            saveContact(db, contact, clientId);
        }
    }

    /** Gives the message stored under the device id getdId() the server id getsId(). */
    public static void saveIdModel(SQLiteDatabase db, IDModel ids) {
        if (ids == null || ids.getdId() == null) {
            return;
        }
        Cursor c = db.rawQuery("SELECT autonum, json FROM chatMessage WHERE msgKey = ?", new String[]{ids.getdId()});
        try {
            while (c.moveToNext()) {
                ChatModel message = GSON.fromJson(c.getString(1), ChatModel.class);
                message.setServerMsgId(ids.getsId());
                ContentValues values = new ContentValues();
                values.put("json", GSON.toJson(message));
                db.update("chatMessage", values, "autonum = ?", new String[]{String.valueOf(c.getLong(0))});
            }
        } finally {
            c.close();
        }
    }

    private static String chatIdOf(ChatModel message) {
        if (message.isGroup() && message.getGroupId() != null) {
            return message.getGroupId();
        }
        return message.getClientId();
    }

    private static void touchSession(SQLiteDatabase db, String clientId, String chatId, boolean isGroup,
                                     String lastMsg, String time) {
        ContentValues key = new ContentValues();
        key.put("clientId", clientId);
        key.put("chatId", chatId);
        key.put("isGroup", isGroup ? 1 : 0);
        db.insertWithOnConflict("session", null, key, SQLiteDatabase.CONFLICT_IGNORE);
        if (lastMsg != null || time != null) {
            ContentValues values = new ContentValues();
            values.put("lastMsg", lastMsg);
            values.put("time", time);
            db.update("session", values, "clientId = ? AND chatId = ?", new String[]{clientId, chatId});
        }
    }

    // ------------------------------------------------------------------ privacy (profile fields)

    /** 0: others may find the account by phone number, 1: they may not. */
    public static void setCellphoneSearch(SQLiteDatabase db, int value, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setCellphoneSearch(value);
            storeUser(db, user);
        }
    }

    /** 0: others may find the account by its id, 1: they may not. */
    public static void setIdSearch(SQLiteDatabase db, int value, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setIdSearch(value);
            storeUser(db, user);
        }
    }

    /** 1: friend requests need the account's approval. */
    public static void setNeedVerify(SQLiteDatabase db, int value, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setIsNeedVerify(value);
            storeUser(db, user);
        }
    }

    /** 1: the phone number is shown to friends. */
    public static void setShowPhone(SQLiteDatabase db, int value, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setShowPhoneNum(value);
            storeUser(db, user);
        }
    }

    /** "1": strangers see the account in channels. */
    public static void setStrangeShow(SQLiteDatabase db, String value, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setIsStrangeShow(value);
            storeUser(db, user);
        }
    }

    /** "1": strangers see the account's dynamics. */
    public static void setStrangerDynamicType(SQLiteDatabase db, String value, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setStrangerDynamicShow(value);
            storeUser(db, user);
        }
    }

    /** "1": others may add the account to event groups. */
    public static void setJoinEventGroup(SQLiteDatabase db, String value, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            user.setIsJoinEventGroup(value);
            storeUser(db, user);
        }
    }

    /** True when others may add the account clientId to event groups (setJoinEventGroup "1"). */
    public static boolean isEventJoined(SQLiteDatabase db, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        return user != null && "1".equals(user.getIsJoinEventGroup());
    }

    public static boolean isStrangeShowEnabled(SQLiteDatabase db, String clientId) {
        UserInfoModel user = loadUser(db, clientId);
        return user != null && "1".equals(user.getIsStrangeShow());
    }

    /** The privacy switches of the account clientId, each true when it allows what it names. */
    public static PrivacyModel getPrivacyModel(SQLiteDatabase db, String clientId) {
        PrivacyModel privacy = new PrivacyModel();
        UserInfoModel user = loadUser(db, clientId);
        if (user != null) {
            privacy.setCellphoneSearch(user.getCellphoneSearch() == 0);
            privacy.setIdSearch(user.getIdSearch() == 0);
            privacy.setShowPhone(user.getShowPhoneNum() == 1);
            privacy.setNeedVerify(user.getIsNeedVerify() == 1);
            privacy.setStrangerDynamicShow("1".equals(user.getStrangerDynamicShow()));
            privacy.setJoinEventGroup("1".equals(user.getIsJoinEventGroup()));
        }
        return privacy;
    }

    // ------------------------------------------------------------------ contact search (older screens)

    /** Friends (not group chats) of the account whose nickname contains keyword, under model. */
    public static List<SearchUserItemModel> searchByNickName(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchContacts(db, clientId, "nickName", keyword, model, false);
    }

    /** Friends whose pinyin initials contain keyword. */
    public static List<SearchUserItemModel> searchByPinyin(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchContacts(db, clientId, "pyf", keyword, model, false);
    }

    /** Friends whose id (the login name or number) contains keyword. */
    public static List<SearchUserItemModel> searchByPhone(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchContacts(db, clientId, "userId", keyword, model, false);
    }

    public static List<SearchUserItemModel> searchByLoginName(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchContacts(db, clientId, "userId", keyword, model, false);
    }

    /** Friends whose remark contains keyword. */
    public static List<SearchUserItemModel> searchByRemark(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchContacts(db, clientId, "remark", keyword, model, false);
    }

    public static List<SearchUserItemModel> findUsers(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchByNickName(db, clientId, keyword, model);
    }

    public static List<SearchUserItemModel> findUsersSecondary(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchByPinyin(db, clientId, keyword, model);
    }

    public static List<SearchUserItemModel> findUsersTertiary(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchByRemark(db, clientId, keyword, model);
    }

    public static List<SearchUserItemModel> d(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchByNickName(db, clientId, keyword, model);
    }

    public static List<SearchUserItemModel> e(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchByPinyin(db, clientId, keyword, model);
    }

    public static List<SearchUserItemModel> j(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchByRemark(db, clientId, keyword, model);
    }

    public static List<SearchUserItemModel> searchFriendsByKeyword(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchByNickName(db, clientId, keyword, model);
    }

    public static List<SearchUserItemModel> searchContactsByKeyword(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchByRemark(db, clientId, keyword, model);
    }

    public static List<SearchUserItemModel> searchMembersByKeyword(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchByPinyin(db, clientId, keyword, model);
    }

    /** Group chats of the account whose name contains keyword. */
    public static List<SearchUserItemModel> searchGroupsByKeyword(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchContacts(db, clientId, "nickName", keyword, model, true);
    }

    public static List<SearchUserItemModel> searchOthersByKeyword(SQLiteDatabase db, String clientId, String keyword, String model) {
        return searchByPhone(db, clientId, keyword, model);
    }

    private static List<SearchUserItemModel> searchContacts(SQLiteDatabase db, String clientId, String column,
            String keyword, String model, boolean groups) {
        List<SearchUserItemModel> list = new ArrayList<SearchUserItemModel>();
        if (keyword == null || keyword.length() == 0) {
            return list;
        }
        String like = "%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        Cursor c = db.rawQuery("SELECT json FROM contacts WHERE clientId = ? AND ifnull(model, '0') = ?"
                + " AND isGroup = ? AND ifnull(" + column + ", '') LIKE ? ESCAPE '\\' ORDER BY pyf, nickName",
                new String[]{clientId, model == null ? "0" : model, groups ? "1" : "0", like});
        try {
            while (c.moveToNext()) {
                SearchUserItemModel item = GSON.fromJson(c.getString(0), SearchUserItemModel.class);
                item.setIsFriend(groups ? 0 : 1);
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ------------------------------------------------------------------ older screens' flags

    /** The paid (private mode) area stored under areaId ("+" and the login name); null when none. */
    public static String getPaidArea(SQLiteDatabase db, String areaId) {
        return getSetting(db, areaId, "paidArea");
    }

    public static void setPaidArea(SQLiteDatabase db, String areaId, String value) {
        putSetting(db, areaId, "paidArea", value);
    }

    /** The private mode status text of the account under model; "" when none was stored. */
    public static String getPrivateStatus(SQLiteDatabase db, String clientId, String model) {
        String value = getSetting(db, clientId, "privateStatus_" + model);
        return value == null ? "" : value;
    }

    /** True unless the account hid its moments from its profile. */
    public static boolean isDynamicShowEnabled(SQLiteDatabase db, String loginName) {
        return !"false".equals(getSetting(db, loginName, "dynamicShow"));
    }

    public static boolean isUnusedFlag(SQLiteDatabase db, String loginName) {
        return "true".equals(getSetting(db, loginName, "unused"));
    }

    /** The SMS verification still pending for the login name; null when none. */
    public static String j(SQLiteDatabase db, String loginName) {
        return getSetting(db, loginName, "smsVerifyPending");
    }

    /** True when the conversation key was pinned to the top of the chat list. */
    public static boolean isTop(SQLiteDatabase db, String key) {
        return "true".equals(getSetting(db, key, "top"));
    }

    /** A group chat of more than 100 known members. */
    public static boolean isLargeGroup(SQLiteDatabase db, String clientId, String groupId) {
        return queryInt(db, "SELECT COUNT(*) FROM groupMembers WHERE clientId = ? AND groupId = ?",
                new String[]{clientId, groupId}) > 100;
    }

    /** True when the account has a notice not yet read, under the privacy model. */
    public static boolean hasNoticeRecord(SQLiteDatabase db, String clientId, String model) {
        return queryInt(db, "SELECT COUNT(*) FROM notice WHERE clientId = ? AND ifnull(privateType, '0') = ?"
                + " AND ifnull(isRead, '0') != '1'", new String[]{clientId, model == null ? "0" : model}) > 0;
    }

    /** Marks the secure channel as seen now. */
    public static void updateChannelState(SQLiteDatabase db, String clientId) {
        putSetting(db, clientId, "secureChannelSeen", String.valueOf(System.currentTimeMillis()));
    }

    /** Page size of {@link #getSecureMessages}. */
    private static final int SECURE_PAGE = 5;

    /** One page (from 1) of the channel's messages, newest first. */
    public static List<SecureChannelMessage> getSecureMessages(SQLiteDatabase db, String clientId, String channelId, int page) {
        List<SecureChannelMessage> list = new ArrayList<SecureChannelMessage>();
        Cursor c = db.rawQuery("SELECT Msgidserver, channelId, title, imageUrl, description, contentUrl, time, type"
                + " FROM secureChannelMsg WHERE clientId = ? AND channelId = ? ORDER BY time DESC, msgid DESC"
                + " LIMIT ? OFFSET ?", new String[]{clientId, channelId, String.valueOf(SECURE_PAGE),
                String.valueOf(Math.max(0, page - 1) * SECURE_PAGE)});
        try {
            while (c.moveToNext()) {
                JsonObject o = new JsonObject();
                o.addProperty("messageId", c.getString(0));
                o.addProperty("channelId", c.getString(1));
                o.addProperty("title", c.getString(2));
                o.addProperty("imageUrl", c.getString(3));
                o.addProperty("description", c.getString(4));
                o.addProperty("contentUrl", c.getString(5));
                o.addProperty("time", c.getString(6));
                o.addProperty("messageType", c.getString(7));
                list.add(GSON.fromJson(o, SecureChannelMessage.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static int getSecureMessageCount(SQLiteDatabase db, String clientId, String channelId) {
        return queryInt(db, "SELECT COUNT(*) FROM secureChannelMsg WHERE clientId = ? AND channelId = ?",
                new String[]{clientId, channelId});
    }

    public static void markSecureMessagesRead(SQLiteDatabase db, String clientId, String channelId) {
        ContentValues values = new ContentValues();
        values.put("isRead", "true");
        db.update("secureChannelMsg", values, "clientId = ? AND channelId = ?", new String[]{clientId, channelId});
    }

    /** Drops the channel's messages kept on this device. */
    public static void deleteSecureMessages(SQLiteDatabase db, String clientId, String channelId) {
        db.delete("secureChannelMsg", "clientId = ? AND channelId = ?", new String[]{clientId, channelId});
    }

    /** The channels as the server last listed them, each with its count of unread messages. */
    public static List<PublicNumberItem> getSecureChannels(SQLiteDatabase db, String clientId) {
        List<PublicNumberItem> list = new ArrayList<PublicNumberItem>();
        Cursor c = db.rawQuery("SELECT channelId, name, icon, instruction, isverify, isLook, isAd, isMsgNotification,"
                + " (SELECT COUNT(*) FROM secureChannelMsg m WHERE m.clientId = s.clientId AND m.channelId = s.channelId"
                + " AND ifnull(m.isRead, 'false') != 'true') FROM secureChannel s WHERE clientId = ? ORDER BY rowid",
                new String[]{clientId});
        try {
            while (c.moveToNext()) {
                PublicNumberItem item = new PublicNumberItem();
                item.setChannelId(c.getString(0));
                item.setName(c.getString(1));
                item.setIcon(c.getString(2));
                item.setInstruction(c.getString(3));
                item.setIsverify(c.getInt(4));
                item.setIsLook(c.getInt(5));
                item.setIsAd(c.getString(6));
                item.setIsMsgNotification(c.getString(7));
                item.setMessagecount(c.getInt(8));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Replaces the account's channels by the given ones. */
    public static void saveSecureChannels(SQLiteDatabase db, String clientId, List<PublicNumberItem> channels) {
        db.beginTransaction();
        try {
            db.delete("secureChannel", "clientId = ?", new String[]{clientId});
            for (PublicNumberItem item : channels) {
                ContentValues values = new ContentValues();
                values.put("channelId", item.getChannelId());
                values.put("clientId", clientId);
                values.put("name", item.getName());
                values.put("icon", item.getIcon());
                values.put("instruction", item.getInstruction());
                values.put("isverify", item.getIsverify());
                values.put("isLook", item.getIsLook());
                values.put("isAd", item.getIsAd());
                values.put("isMsgNotification", item.getIsMsgNotification());
                db.insert("secureChannel", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The channels holding messages, each with its newest message and its count of unread ones. */
    public static List<PublicNumberItemChat> getSecureChannelChats(SQLiteDatabase db, String clientId) {
        List<PublicNumberItemChat> list = new ArrayList<PublicNumberItemChat>();
        Cursor c = db.rawQuery("SELECT m.channelId, ifnull(s.name, m.channelId), s.icon, m.title, m.time,"
                + " (SELECT COUNT(*) FROM secureChannelMsg u WHERE u.clientId = m.clientId AND u.channelId = m.channelId"
                + " AND ifnull(u.isRead, 'false') != 'true')"
                + " FROM secureChannelMsg m LEFT JOIN secureChannel s ON s.clientId = m.clientId AND s.channelId = m.channelId"
                + " WHERE m.clientId = ? AND m.time = (SELECT MAX(time) FROM secureChannelMsg n"
                + " WHERE n.clientId = m.clientId AND n.channelId = m.channelId) GROUP BY m.channelId",
                new String[]{clientId});
        try {
            while (c.moveToNext()) {
                PublicNumberItemChat item = new PublicNumberItemChat();
                item.setChannelId(c.getString(0));
                item.setName(c.getString(1));
                item.setIcon(c.getString(2));
                item.setTitle(c.getString(3));
                item.setTime(c.getLong(4));
                item.setUnreadCount(c.getInt(5));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The contact's friend flag (contacts.type: 1 friend, 0 not). */
    public static void updateFriendFlag(SQLiteDatabase db, String clientId, String userId, boolean friend) {
        ContentValues values = new ContentValues();
        values.put("type", friend ? 1 : 0);
        db.update("contacts", values, "clientId = ? AND userId = ?", new String[]{clientId, userId});
    }

    /** The contact's flag after its blacklist entry is removed (contacts.type: 1 friend, 0 not). */
    public static void updateContactFlag(SQLiteDatabase db, String clientId, String userId, boolean friend) {
        updateFriendFlag(db, clientId, userId, friend);
    }

    // ------------------------------------------------------------------ notification settings

    /** "true" unless the account turned new-message notifications off. */
    public static String getNotifySetting(SQLiteDatabase db, String clientId) {
        String value = getSetting(db, clientId, "notify");
        return value == null ? "true" : value;
    }

    /** "true" unless the account turned vibration off. */
    public static String getShakeSetting(SQLiteDatabase db, String clientId) {
        String value = getSetting(db, clientId, "shake");
        return value == null ? "true" : value;
    }

    /** value "true" or "false": new-message notifications of the account. */
    public static void setNotifySetting(SQLiteDatabase db, String clientId, String value) {
        putSetting(db, clientId, "notify", value);
    }

    /** value "true" or "false": vibration on new messages. */
    public static void setShakeSetting(SQLiteDatabase db, String clientId, String value) {
        putSetting(db, clientId, "shake", value);
    }

    public static boolean isNotifyEnabled(SQLiteDatabase db, String owner) {
        return !"false".equals(getSetting(db, owner, "notify"));
    }

    public static boolean isSoundEnabled(SQLiteDatabase db, String owner) {
        return !"false".equals(getSetting(db, owner, "sound"));
    }

    /** True when the proximity sensor is not to switch voice playback to the earpiece. */
    public static boolean isSensorDisabled(SQLiteDatabase db, String owner) {
        return "true".equals(getSetting(db, owner, "sensorDisabled"));
    }

    /** True when voice messages play through the earpiece by default. */
    public static boolean isDefaultEarMode(SQLiteDatabase db, String owner) {
        return "true".equals(getSetting(db, owner, "earMode"));
    }

    /** The ringtone file stored under voiceId for the account, "" when none. */
    public static String getVoicePath(SQLiteDatabase db, String clientId, String voiceId) {
        String value = getSetting(db, clientId, "voice:" + voiceId);
        return value == null ? "" : value;
    }

    /** Stores the ringtone file chosen for voiceId (a contact or group) of the account. */
    public static void setVoicePath(SQLiteDatabase db, String clientId, String voiceId, String path) {
        putSetting(db, clientId, "voice:" + voiceId, path);
    }

    // ------------------------------------------------------------------ group chat switches

    /** True when notifications of group chat groupId are on. */
    public static boolean queryReceiveMsg(SQLiteDatabase db, String clientId, String groupId) {
        ContactModel group = getContact(db, clientId, groupId);
        return group == null || group.isNotice();
    }

    /** True when group chat groupId is saved to the contacts. */
    public static boolean querySaveContacts(SQLiteDatabase db, String clientId, String groupId) {
        ContactModel group = getContact(db, clientId, groupId);
        return group != null && group.isSave();
    }

    /** True when the nick names of the members are shown in group chat groupId. */
    public static boolean queryShowNickName(SQLiteDatabase db, String clientId, String groupId) {
        ContactModel group = getContact(db, clientId, groupId);
        return group == null || group.isShowName();
    }

    public static void updateSaveContacts(SQLiteDatabase db, boolean save, String clientId, String groupId) {
        ContactModel group = getContact(db, clientId, groupId);
        if (group != null) {
            group.setSave(save);
            saveContact(db, group, clientId);
        }
        ContentValues values = new ContentValues();
        values.put("isSave", save ? "1" : "0");
        db.update("groups", values, "groupId = ?", new String[]{groupId});
    }

    /** flag 1 saves group chat groupId to the contacts, 0 removes it. */
    public static void setSaveContactsFlag(SQLiteDatabase db, String clientId, String groupId, int flag) {
        updateSaveContacts(db, flag == 1, clientId, groupId);
    }

    // ------------------------------------------------------------------ conversation settings

    /**
     * Stores the background of conversation chatId: a built-in background's name (builtIn true)
     * or an image file's path. lastMsg and editMode are the values a conversation without
     * settings starts with; existing settings keep theirs.
     */
    public static void saveChatBackground(SQLiteDatabase db, String chatId, String clientId, String background,
                                          String lastMsg, boolean builtIn, int editMode) {
        ContentValues key = new ContentValues();
        key.put("clientId", clientId);
        key.put("chatId", chatId);
        key.put("lastMsg", lastMsg);
        key.put("editMode", editMode);
        db.insertWithOnConflict("chatSettings", null, key, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues values = new ContentValues();
        values.put("background", background);
        values.put("builtIn", builtIn ? 1 : 0);
        db.update("chatSettings", values, "clientId = ? AND chatId = ?", new String[]{clientId, chatId});
    }

    /** The background of conversation chatId, "" for the default one. */
    public static String getChatBackground(SQLiteDatabase db, String clientId, String chatId) {
        return queryString(db, "SELECT background FROM chatSettings WHERE clientId = ? AND chatId = ?",
                new String[]{clientId, chatId});
    }

    /** The input mode and unsent text of conversation chatId (mode 0 and "" when none stored). */
    public static EditModeModel getEditMode(SQLiteDatabase db, String clientId, String chatId) {
        EditModeModel mode = new EditModeModel();
        mode.setLastMsg("");
        Cursor c = db.rawQuery("SELECT editMode, lastMsg FROM chatSettings WHERE clientId = ? AND chatId = ?",
                new String[]{clientId, chatId});
        try {
            if (c.moveToFirst()) {
                mode.setEditMode(c.getInt(0));
                mode.setLastMsg(c.isNull(1) ? "" : c.getString(1));
            }
        } finally {
            c.close();
        }
        return mode;
    }

    /** Whether the group chat groupId is in burn-after-reading mode (its input mode is 1). */
    public static boolean isGroupBurnMode(SQLiteDatabase db, String clientId, String groupId) {
        return getEditMode(db, clientId, groupId).getEditMode() == 1;
    }

    /** Whether the chat with userId is in burn-after-reading mode (its input mode is 1). */
    public static boolean isPersonBurnMode(SQLiteDatabase db, String clientId, String userId) {
        return getEditMode(db, clientId, userId).getEditMode() == 1;
    }

    /** Stores the unsent text of conversation chatId. */
    public static void saveLastMessage(SQLiteDatabase db, String clientId, String chatId, String lastMsg) {
        ContentValues key = new ContentValues();
        key.put("clientId", clientId);
        key.put("chatId", chatId);
        db.insertWithOnConflict("chatSettings", null, key, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues values = new ContentValues();
        values.put("lastMsg", lastMsg);
        db.update("chatSettings", values, "clientId = ? AND chatId = ?", new String[]{clientId, chatId});
    }

    /** Stores the input state of conversation chatId: its unsent text and input mode. */
    public static void saveDraft(SQLiteDatabase db, EditModeModel state, String clientId, String chatId) {
        if (state == null) {
            return;
        }
        ContentValues key = new ContentValues();
        key.put("clientId", clientId);
        key.put("chatId", chatId);
        db.insertWithOnConflict("chatSettings", null, key, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues values = new ContentValues();
        values.put("lastMsg", state.getLastMsg());
        values.put("editMode", state.getEditMode());
        db.update("chatSettings", values, "clientId = ? AND chatId = ?", new String[]{clientId, chatId});
    }

    // ------------------------------------------------------------------ groups

    public static void saveGroup(SQLiteDatabase db, GroupModel group) {
        if (group == null || group.getId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("clientId", group.getClientId());
        values.put("groupId", group.getId());
        values.put("groupName", group.getGroupName());
        values.put("icon", group.getIcon());
        values.put("creater", group.getCreater());
        values.put("type", group.getType());
        values.put("haveName", group.getHaveName());
        values.put("receiveMsg", group.getReceiveMsg());
        values.put("isSave", group.getIsSave());
        db.insertWithOnConflict("groups", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored groups of the account. */
    public static List<GroupModel> getGroups(SQLiteDatabase db, String clientId) {
        List<GroupModel> groups = new ArrayList<GroupModel>();
        Cursor c = db.rawQuery("SELECT groupId, clientId, groupName, icon, creater, type, haveName, receiveMsg,"
                + " isSave FROM groups WHERE clientId = ?", new String[]{clientId});
        try {
            while (c.moveToNext()) {
                GroupModel group = new GroupModel();
                group.setId(c.getString(0));
                group.setClientId(c.getString(1));
                group.setGroupName(c.getString(2));
                group.setIcon(c.getString(3));
                group.setCreater(c.getString(4));
                group.setType(c.getString(5));
                group.setHaveName(c.getInt(6));
                group.setReceiveMsg(c.getInt(7));
                group.setIsSave(c.getString(8));
                groups.add(group);
            }
        } finally {
            c.close();
        }
        return groups;
    }

    public static void updateGroupName(SQLiteDatabase db, GroupModel group) {
        updateGroupName(db, group.getClientId(), group.getId(), group.getGroupName());
    }

    public static void updateGroupName(SQLiteDatabase db, String clientId, String groupId, String groupName) {
        ContentValues values = new ContentValues();
        values.put("groupName", groupName);
        values.put("haveName", 1);
        db.update("groups", values, "groupId = ?", new String[]{groupId});
    }

    /** The stored details of group chat groupId (with the account's own switches), or null. */
    public static GroupInfoModel queryGroupInfo(SQLiteDatabase db, String clientId, String groupId) {
        Cursor c = db.rawQuery("SELECT groupName, icon, creater, haveName FROM groups WHERE groupId = ?",
                new String[]{groupId});
        GroupInfoModel info = null;
        try {
            if (c.moveToFirst()) {
                info = new GroupInfoModel();
                info.setGroupName(c.getString(0));
                info.setIcon(c.getString(1));
                info.setCreater(c.getString(2));
                info.setHaveName(c.getInt(3));
            }
        } finally {
            c.close();
        }
        if (info != null) {
            info.setReceiveMsg(queryReceiveMsg(db, clientId, groupId) ? 1 : 0);
            info.setIsSaveContacts(querySaveContacts(db, clientId, groupId) ? 1 : 0);
            info.setIsShowName(queryShowNickName(db, clientId, groupId) ? 1 : 0);
        }
        return info;
    }

    // ------------------------------------------------------------------ notices, events, dynamics

    /**
     * Stores a notice of the dynamic/event message lists: targetId is the dynamic, event or
     * collection, noticeType what happened to it, fromUserId who did it.
     */
    public static void saveNotice(SQLiteDatabase db, String clientId, String targetId, String noticeType,
                                  String fromUserId, String isRead, String isShow, String nickName,
                                  String title, String content, String contentType, String ownerId,
                                  String privateType) {
        ContentValues values = new ContentValues();
        values.put("clientId", clientId);
        values.put("targetId", targetId);
        values.put("noticeType", noticeType);
        values.put("fromUserId", fromUserId);
        values.put("isRead", isRead);
        values.put("isShow", isShow);
        values.put("nickName", nickName);
        values.put("title", title);
        values.put("content", content);
        values.put("contentType", contentType);
        values.put("ownerId", ownerId);
        values.put("privateType", privateType);
        values.put("createTime", System.currentTimeMillis());
        db.insert("notice", null, values);
    }

    /** True when event eventId is stored on this device. */
    public static boolean hasEvent(SQLiteDatabase db, String clientId, String eventId) {
        return queryString(db, "SELECT eventId FROM events WHERE clientId = ? AND eventId = ?",
                new String[]{clientId, eventId}).length() > 0;
    }

    /** True when the alert of event eventId was already shown. */
    public static boolean isEventAlerted(SQLiteDatabase db, String clientId, String eventId) {
        return "1".equals(queryString(db, "SELECT alerted FROM events WHERE clientId = ? AND eventId = ?",
                new String[]{clientId, eventId}));
    }

    /**
     * Stores event of the account clientId. sourceEventId names the event this one was made from
     * ("" for a new one), type the kind of event.
     */
    public static void saveEvent(SQLiteDatabase db, String clientId, EventModel event, String sourceEventId,
                                 String type) {
        if (event == null || event.getEvent_id() == null) {
            return;
        }
        ContentValues key = new ContentValues();
        key.put("clientId", clientId);
        key.put("eventId", event.getEvent_id());
        db.insertWithOnConflict("events", null, key, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues values = new ContentValues();
        values.put("sourceId", sourceEventId);
        values.put("type", type);
        values.put("remindTime", event.getAlertEventTime());
        values.put("cancelled", 0);
        values.put("json", GSON.toJson(event));
        db.update("events", values, "clientId = ? AND eventId = ?", new String[]{clientId, event.getEvent_id()});
    }

    /** Marks event eventId cancelled. */
    public static void cancelEvent(SQLiteDatabase db, String clientId, String eventId) {
        setEventColumn(db, clientId, eventId, "cancelled", 1);
    }

    /** Takes event eventId off the account's timetable. */
    public static void cancelEventTimetable(SQLiteDatabase db, String clientId, String eventId) {
        setEventColumn(db, clientId, eventId, "scheduled", 0);
    }

    /** Puts event eventId on the account's timetable. */
    public static void updateEventSchedule(SQLiteDatabase db, String clientId, String eventId) {
        setEventColumn(db, clientId, eventId, "scheduled", 1);
    }

    /** Drops the reminder of event eventId. */
    public static void deleteEventRemind(SQLiteDatabase db, String clientId, String eventId) {
        ContentValues values = new ContentValues();
        values.putNull("remindTime");
        db.update("events", values, "clientId = ? AND eventId = ?", new String[]{clientId, eventId});
    }

    /**
     * When invitee userId of event eventId wants to be reminded (his alertTime), else the
     * event's own reminder, "" when there is none.
     */
    public static String getEventRemindTime(SQLiteDatabase db, String clientId, String eventId, String userId) {
        String json = queryString(db, "SELECT json FROM eventUsers WHERE clientId = ? AND eventId = ? AND userId = ?",
                new String[]{clientId, eventId, userId});
        if (json.length() > 0) {
            EventUser user = GSON.fromJson(json, EventUser.class);
            if (user.getAlertTime() != null && user.getAlertTime().length() > 0) {
                return user.getAlertTime();
            }
        }
        return queryString(db, "SELECT remindTime FROM events WHERE clientId = ? AND eventId = ?",
                new String[]{clientId, eventId});
    }

    /** The change of event eventId not yet looked at, or null. */
    public static EventChange getEventChange(SQLiteDatabase db, String eventId, String clientId) {
        String json = queryString(db, "SELECT changeJson FROM events WHERE clientId = ? AND eventId = ?",
                new String[]{clientId, eventId});
        return json.length() == 0 ? null : GSON.fromJson(json, EventChange.class);
    }

    /** Forgets the change of event eventId once it was looked at. */
    public static void clearEventState(SQLiteDatabase db, String eventId, String clientId) {
        ContentValues values = new ContentValues();
        values.putNull("changeJson");
        db.update("events", values, "clientId = ? AND eventId = ?", new String[]{clientId, eventId});
    }

    public static void saveEventUser(SQLiteDatabase db, String clientId, EventUser user, String eventId) {
        if (user == null || user.getUser_id() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("clientId", clientId);
        values.put("eventId", eventId);
        values.put("userId", user.getUser_id());
        values.put("json", GSON.toJson(user));
        db.insertWithOnConflict("eventUsers", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void clearEventUsers(SQLiteDatabase db, String clientId, String eventId) {
        db.delete("eventUsers", "clientId = ? AND eventId = ?", new String[]{clientId, eventId});
    }

    /** Stores file (a file id or a local path) of event eventId. */
    public static void saveEventFile(SQLiteDatabase db, String clientId, String eventId, String file) {
        ContentValues values = new ContentValues();
        values.put("clientId", clientId);
        values.put("eventId", eventId);
        values.put("file", file);
        db.insertWithOnConflict("eventFiles", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void clearEventFiles(SQLiteDatabase db, String clientId, String eventId) {
        db.delete("eventFiles", "clientId = ? AND eventId = ?", new String[]{clientId, eventId});
    }

    /** Stores an attachment of event eventId. */
    public static void saveEventAttachment(SQLiteDatabase db, FuJianModel attachment, String clientId, String eventId) {
        if (attachment == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("clientId", clientId);
        values.put("eventId", eventId);
        values.put("json", GSON.toJson(attachment));
        db.insert("eventAttachments", null, values);
    }

    public static void saveFuJian(SQLiteDatabase db, FuJianModel attachment, String clientId, String eventId) {
        saveEventAttachment(db, attachment, clientId, eventId);
    }

    public static void clearEventAttachments(SQLiteDatabase db, String clientId, String eventId) {
        db.delete("eventAttachments", "clientId = ? AND eventId = ?", new String[]{clientId, eventId});
    }

    /** The attachments of event eventId, in the order they were stored. */
    public static List<FuJianModel> getFujianList(SQLiteDatabase db, String clientId, String eventId) {
        List<FuJianModel> list = new ArrayList<FuJianModel>();
        Cursor c = db.rawQuery("SELECT json FROM eventAttachments WHERE clientId = ? AND eventId = ? ORDER BY autonum",
                new String[]{clientId, eventId});
        try {
            while (c.moveToNext()) {
                list.add(GSON.fromJson(c.getString(0), FuJianModel.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** column is one of the fixed event flag names above, never caller text. */
    private static void setEventColumn(SQLiteDatabase db, String clientId, String eventId, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db.update("events", values, "clientId = ? AND eventId = ?", new String[]{clientId, eventId});
    }

    /** Stores (or replaces, by draft id) a draft of a dynamic or event of the account clientId. */
    public static void saveDraft(SQLiteDatabase db, String clientId, DraftModel draft) {
        if (draft == null || draft.getDraftId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("clientId", clientId);
        values.put("draftId", draft.getDraftId());
        values.put("createTime", draft.getCreateTime());
        values.put("json", GSON.toJson(draft));
        db.insertWithOnConflict("drafts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateLookCount(SQLiteDatabase db, String clientId, String dynamicId, int count) {
        updateDynamicCount(db, clientId, dynamicId, "lookCount", count);
    }

    public static void updateShareCount(SQLiteDatabase db, String clientId, String dynamicId, int count) {
        updateDynamicCount(db, clientId, dynamicId, "shareCount", count);
    }

    public static void updateUsefulCount(SQLiteDatabase db, String clientId, String dynamicId, int count) {
        updateDynamicCount(db, clientId, dynamicId, "usefulCount", count);
    }

    // ------------------------------------------------------------------ helpers

    /** column is one of the fixed counter names above, never caller text. */
    private static void updateDynamicCount(SQLiteDatabase db, String clientId, String dynamicId,
                                           String column, int count) {
        ContentValues key = new ContentValues();
        key.put("clientId", clientId);
        key.put("dynamicId", dynamicId);
        db.insertWithOnConflict("dynamicCount", null, key, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues values = new ContentValues();
        values.put(column, count);
        db.update("dynamicCount", values, "clientId = ? AND dynamicId = ?", new String[]{clientId, dynamicId});
    }

    private static String getSetting(SQLiteDatabase db, String owner, String name) {
        Cursor c = db.rawQuery("SELECT value FROM settings WHERE owner = ? AND name = ?",
                new String[]{owner, name});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static void putSetting(SQLiteDatabase db, String owner, String name, String value) {
        db.delete("settings", "owner = ? AND name = ?", new String[]{owner, name});
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("name", name);
        values.put("value", value);
        db.insert("settings", null, values);
    }

    private static void ensureLogin(SQLiteDatabase db, String loginName) {
        ContentValues values = new ContentValues();
        values.put("loginName", stripPlus(loginName));
        db.insertWithOnConflict("loginInfo", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private static UserInfoModel loadUser(SQLiteDatabase db, String userId) {
        String json = queryString(db, "SELECT json FROM userInfo WHERE id = ?", new String[]{userId});
        return json.length() == 0 ? null : GSON.fromJson(json, UserInfoModel.class);
    }

    private static void storeUser(SQLiteDatabase db, UserInfoModel user) {
        ContentValues values = new ContentValues();
        values.put("id", user.getId());
        values.put("loginName", user.getLoginName());
        values.put("json", GSON.toJson(user));
        db.insertWithOnConflict("userInfo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static int queryInt(SQLiteDatabase db, String sql, String[] args) {
        Cursor c = db.rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /** The first column of the first row, or "" when there is no row or the value is null. */
    private static String queryString(SQLiteDatabase db, String sql, String[] args) {
        Cursor c = db.rawQuery(sql, args);
        try {
            if (c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
            return "";
        } finally {
            c.close();
        }
    }

    private static String stripPlus(String loginName) {
        if (loginName != null && loginName.startsWith("+")) {
            return loginName.substring(1);
        }
        return loginName;
    }

    // ---- pushes handled by MQTTService: friend requests, deleted dynamics, explore items

    /**
     * Keeps a pushed friend request (friendRequest), one row per sender. push is the push's model
     * (service.model.MQTTMessageModel), kept as its JSON; its senderId names the sender.
     */
    public static void saveFriendRequest(SQLiteDatabase db, Object push, String clientId) {
        com.google.gson.JsonObject msg = GSON.toJsonTree(push).getAsJsonObject();
        String senderId = msg.has("senderId") && !msg.get("senderId").isJsonNull() ? msg.get("senderId").getAsString() : null;
        if (senderId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("clientId", clientId);
        values.put("userId", senderId);
        values.put("json", msg.toString());
        db.insertWithOnConflict("friendRequest", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Forgets the dynamics userId posted that clientId keeps (a friend deleted). */
    public static void deleteFriendDynamics(SQLiteDatabase db, String clientId, String userId) {
        db.delete("dynamics", "clientId = ? AND userId = ?", new String[]{clientId, userId});
    }

    /** Forgets a dynamic its author deleted (its pushed counters). */
    public static void deleteDynamic(SQLiteDatabase db, String clientId, String dynamicId) {
        db.delete("dynamicCount", "clientId = ? AND dynamicId = ?", new String[]{clientId, dynamicId});
    }

    /** Keeps a pushed explore item (pushed 1), unread; an item already kept is replaced. */
    public static void saveExplore(SQLiteDatabase db, String clientId, ExploreModel model) {
        saveExplore(db, clientId, model, 1);
    }

    /** Keeps an explore item of the explore list (pushed 0); an item already kept is replaced. */
    public static void saveExploreModel(SQLiteDatabase db, String clientId, ExploreModel model) {
        saveExplore(db, clientId, model, 0);
    }

    private static void saveExplore(SQLiteDatabase db, String clientId, ExploreModel model, int pushed) {
        if (model == null || model.getExploreId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("clientId", clientId);
        values.put("exploreId", model.getExploreId());
        values.put("pushed", pushed);
        values.put("isRead", 0);
        values.put("minReward", model.getMinReward());
        values.put("maxReward", model.getMaxReward());
        values.put("json", GSON.toJson(model));
        db.insertWithOnConflict("explore", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Sets an explore item's reward range. */
    public static void updateExploreReward(SQLiteDatabase db, String clientId, String minReward, String maxReward,
                                           String exploreId) {
        ContentValues values = new ContentValues();
        values.put("minReward", minReward);
        values.put("maxReward", maxReward);
        db.update("explore", values, "clientId = ? AND exploreId = ?", new String[]{clientId, exploreId});
    }

    /** Forgets an explore item. */
    public static void deleteExplore(SQLiteDatabase db, String clientId, String exploreId) {
        db.delete("explore", "clientId = ? AND exploreId = ?", new String[]{clientId, exploreId});
    }

    /**
     * The stored event file (a file id or a local path) whose name is fileName, or "". The older file
     * screens pass isZip as "true" or "false"; both look in the events' files.
     */
    public static String getFileId(SQLiteDatabase db, String fileName, String isZip) {
        Cursor c = db.rawQuery("SELECT file FROM eventFiles WHERE file = ? OR file LIKE ? LIMIT 1",
                new String[]{fileName, "%/" + fileName});
        try {
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /** The title of the event of account clientId that holds file, or "". */
    public static String getFileInfo(SQLiteDatabase db, String file, String clientId) {
        Cursor c = db.rawQuery("SELECT e.json FROM eventFiles f JOIN events e ON e.clientId = f.clientId"
                + " AND e.eventId = f.eventId WHERE f.file = ? AND f.clientId = ? LIMIT 1", new String[]{file, clientId});
        try {
            if (!c.moveToFirst() || c.getString(0) == null) {
                return "";
            }
            EventModel event = new Gson().fromJson(c.getString(0), EventModel.class);
            return event == null || event.getTitle() == null ? "" : event.getTitle();
        } finally {
            c.close();
        }
    }

    /** The size noted for a memo file; the app stores none, so this is "". */
    public static String getFileSize(SQLiteDatabase db, String fileId, String userId) {
        return "";
    }

    // ------------------------------------------------------------------ dynamics of the older screens

    /** Stores (or replaces, by id) the dynamics a list of the older screens loaded. */
    public static void saveDynamicList(SQLiteDatabase db, String clientId, List<DynamicDetailModel> dynamics) {
        if (dynamics == null) {
            return;
        }
        for (DynamicDetailModel d : dynamics) {
            if (d == null || d.getId() == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("clientId", clientId);
            values.put("dynamicId", d.getId());
            values.put("userId", d.getUserId());
            values.put("date", d.getDate());
            values.put("tags", d.getTags());
            values.put("json", GSON.toJson(d));
            db.insertWithOnConflict("dynamics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The stored dynamics of the account, newest first: all of them when userId is the account
     * itself (its feed), else those userId wrote.
     */
    public static List<DynamicDetailModel> queryDynamicList(SQLiteDatabase db, String clientId, String userId) {
        Cursor c;
        if (userId == null || userId.equals(clientId)) {
            c = db.rawQuery("SELECT json FROM dynamics WHERE clientId = ? ORDER BY date DESC", new String[]{clientId});
        } else {
            c = db.rawQuery("SELECT json FROM dynamics WHERE clientId = ? AND userId = ? ORDER BY date DESC",
                    new String[]{clientId, userId});
        }
        return readDynamics(c);
    }

    /** The stored dynamic dynamicId, or null. */
    public static DynamicDetailModel getDynamicDetail(SQLiteDatabase db, String clientId, String dynamicId) {
        List<DynamicDetailModel> list = readDynamics(db.rawQuery(
                "SELECT json FROM dynamics WHERE clientId = ? AND dynamicId = ?", new String[]{clientId, dynamicId}));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Each tag of the stored dynamics with the dynamics that carry it (tags are comma-separated). */
    public static Map<String, List<DynamicDetailModel>> getDynamicTags(SQLiteDatabase db, String clientId) {
        Map<String, List<DynamicDetailModel>> tags = new LinkedHashMap<String, List<DynamicDetailModel>>();
        for (DynamicDetailModel d : queryDynamicList(db, clientId, clientId)) {
            if (d.getTags() == null) {
                continue;
            }
            for (String tag : d.getTags().split(",")) {
                tag = tag.trim();
                if (tag.length() == 0) {
                    continue;
                }
                if (!tags.containsKey(tag)) {
                    tags.put(tag, new ArrayList<DynamicDetailModel>());
                }
                tags.get(tag).add(d);
            }
        }
        return tags;
    }

    /** Every tag known (of the stored dynamics, then the names given), selected when among names. */
    public static List<FlowTagModel> queryTags(SQLiteDatabase db, String clientId, List<String> names) {
        List<String> all = new ArrayList<String>(getDynamicTags(db, clientId).keySet());
        for (String name : names) {
            if (!all.contains(name)) {
                all.add(name);
            }
        }
        List<FlowTagModel> result = new ArrayList<FlowTagModel>();
        for (String name : all) {
            FlowTagModel tag = new FlowTagModel();
            tag.setName(name);
            tag.setSelect(names.contains(name));
            result.add(tag);
        }
        return result;
    }

    /**
     * The dynamic notices (0 upvote, 1 share, 2 comment) of the account under privacy model mode,
     * one entry per dynamic, newest first; dmc_N holds the count and the latest sender of type N.
     */
    public static Map<String, DynamiListMsgModel> queryDynamicMsgMap(SQLiteDatabase db, String clientId, String mode) {
        Map<String, DynamiListMsgModel> map = new LinkedHashMap<String, DynamiListMsgModel>();
        Cursor c = db.rawQuery("SELECT targetId, noticeType, fromUserId, nickName, title, content, contentType"
                + " FROM notice WHERE clientId = ? AND ifnull(privateType, '0') = ? AND noticeType IN ('0', '1', '2')"
                + " ORDER BY createTime DESC, autonum DESC", new String[]{clientId, mode == null ? "0" : mode});
        try {
            while (c.moveToNext()) {
                String dynamicId = c.getString(0);
                DynamiListMsgModel item = map.get(dynamicId);
                if (item == null) {
                    item = new DynamiListMsgModel();
                    item.setDynamicId(dynamicId);
                    item.setTitle(c.getString(4));
                    item.setContent(c.getString(5));
                    item.setMsgType(c.getString(6));
                    map.put(dynamicId, item);
                }
                String type = c.getString(1);
                DynamicMsgModel count = "0".equals(type) ? item.getDmc_0() : "1".equals(type) ? item.getDmc_1() : item.getDmc_2();
                if (count == null) {
                    count = new DynamicMsgModel();
                    count.setUserId(c.getString(2));
                    count.setNickName(c.getString(3));
                    if ("0".equals(type)) {
                        item.setDmc_0(count);
                    } else if ("1".equals(type)) {
                        item.setDmc_1(count);
                    } else {
                        item.setDmc_2(count);
                    }
                }
                count.setCount(count.getCount() + 1);
            }
        } finally {
            c.close();
        }
        return map;
    }

    /**
     * The privacy model under which userId is the account's contact ("0" normal, "1" private), ""
     * when userId is not a contact; the account itself counts as "0".
     */
    public static String queryContactFlag(SQLiteDatabase db, String clientId, String userId) {
        if (userId != null && userId.equals(clientId)) {
            return "0";
        }
        return queryString(db, "SELECT ifnull(model, '0') FROM contacts WHERE clientId = ? AND userId = ?",
                new String[]{clientId, userId});
    }

    /** The stored events of the account that userId created, newest first. */
    public static List<EventModel> queryEventsByCreator(SQLiteDatabase db, String clientId, String userId) {
        List<EventModel> list = new ArrayList<EventModel>();
        Cursor c = db.rawQuery("SELECT json FROM events WHERE clientId = ? AND cancelled = 0 ORDER BY rowid DESC",
                new String[]{clientId});
        try {
            while (c.moveToNext()) {
                EventModel event = c.isNull(0) ? null : GSON.fromJson(c.getString(0), EventModel.class);
                if (event != null && userId != null && userId.equals(event.getCreateuserid())) {
                    list.add(event);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static List<DynamicDetailModel> readDynamics(Cursor c) {
        List<DynamicDetailModel> list = new ArrayList<DynamicDetailModel>();
        try {
            while (c.moveToNext()) {
                DynamicDetailModel d = GSON.fromJson(c.getString(0), DynamicDetailModel.class);
                if (d != null) {
                    list.add(d);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The account's event friends groups as last kept, in the order they were kept. */
    public static List<EventGroupItem> getEventGroups(SQLiteDatabase db, String clientId) {
        List<EventGroupItem> list = new ArrayList<EventGroupItem>();
        Cursor c = db.rawQuery("SELECT json FROM eventGroups WHERE clientId = ? ORDER BY rowid",
                new String[]{clientId});
        try {
            while (c.moveToNext()) {
                list.add(GSON.fromJson(c.getString(0), EventGroupItem.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Keeps groups as the account's event friends groups, in place of those kept before. */
    public static void saveEventGroups(SQLiteDatabase db, String clientId, List<EventGroupItem> groups) {
        db.beginTransaction();
        try {
            db.delete("eventGroups", "clientId = ?", new String[]{clientId});
            if (groups != null) {
                for (EventGroupItem group : groups) {
                    if (group == null || group.getGroup_id() == null) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("clientId", clientId);
                    values.put("groupId", group.getGroup_id());
                    values.put("json", GSON.toJson(group));
                    db.insertWithOnConflict("eventGroups", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The events of the account clientId under model (the kind they were saved with) that are not
     * cancelled and have not ended, the soonest start first.
     */
    public static List<EventModel> queryLatestEvents(SQLiteDatabase db, String clientId, String model) {
        List<EventModel> list = new ArrayList<EventModel>();
        long now = System.currentTimeMillis();
        Cursor c = db.rawQuery("SELECT json FROM events WHERE clientId = ? AND cancelled = 0 AND json IS NOT NULL"
                + " AND ifnull(type, '0') = ?", new String[]{clientId, model == null ? "0" : model});
        try {
            while (c.moveToNext()) {
                EventModel event = GSON.fromJson(c.getString(0), EventModel.class);
                if (event != null && millis(event.getEnd_time(), Long.MAX_VALUE) >= now) {
                    list.add(event);
                }
            }
        } finally {
            c.close();
        }
        Collections.sort(list, new Comparator<EventModel>() {
            @Override
            public int compare(EventModel a, EventModel b) {
                long x = millis(a.getTime_start() != null ? a.getTime_start() : a.getStart_time(), Long.MAX_VALUE);
                long y = millis(b.getTime_start() != null ? b.getTime_start() : b.getStart_time(), Long.MAX_VALUE);
                return x < y ? -1 : (x == y ? 0 : 1);
            }
        });
        return list;
    }

    private static long millis(String text, long otherwise) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
