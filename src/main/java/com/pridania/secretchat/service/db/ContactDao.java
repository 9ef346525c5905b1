package com.pridania.secretchat.service.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.RsaKeyModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.model.UserStates;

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
            // Events known on this device; alerted is set once the alert for it has been shown.
            "CREATE TABLE IF NOT EXISTS events (clientId TEXT, eventId TEXT, alerted INTEGER DEFAULT 0,"
                    + " PRIMARY KEY (clientId, eventId))",
            // Counters of a dynamic pushed by the server.
            "CREATE TABLE IF NOT EXISTS dynamicCount (clientId TEXT, dynamicId TEXT,"
                    + " lookCount INTEGER, shareCount INTEGER, usefulCount INTEGER, PRIMARY KEY (clientId, dynamicId))",
            // The state of a friend as pushed by the server (friend status, read flags, remark).
            "CREATE TABLE IF NOT EXISTS userStates (clientId TEXT, userId TEXT, msgId TEXT, status TEXT,"
                    + " isLook TEXT, isRead TEXT, isStrangeShow TEXT, remarkIcon TEXT, title TEXT,"
                    + " PRIMARY KEY (clientId, userId))",
            // The groups of each account.
            "CREATE TABLE IF NOT EXISTS groups (clientId TEXT, groupId TEXT, groupName TEXT, icon TEXT,"
                    + " creater TEXT, type TEXT, haveName INTEGER, receiveMsg INTEGER, isSave TEXT,"
                    + " PRIMARY KEY (clientId, groupId))",
            // Friends: the columns the push handling reads (privacy model, shield flag, ringtone).
            "CREATE TABLE IF NOT EXISTS contacts (clientId TEXT, userId TEXT, model TEXT, isShield INTEGER DEFAULT 0,"
                    + " voicePath TEXT, PRIMARY KEY (clientId, userId))",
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
        db.update("loginInfo", values, "loginName = ?", new String[]{loginName});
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

    /** Stores the device's key pair and the public keys; the row is replaced as a whole. */
    public static void saveRsaKeys(SQLiteDatabase db, RsaKeyModel model) {
        if (model == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("devicePublicKeys", model.getDevicePublicKeys());
        values.put("devicePrivateKeys", model.getDevicePrivateKeys());
        values.put("publicKeys", model.getPublicKeys());
        values.put("rsaVersion", model.getRsaVersion());
        db.insertWithOnConflict("rsaKeys", null, values, SQLiteDatabase.CONFLICT_REPLACE);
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

    /** True when the account shielded the messages of userId. */
    public static boolean isShielded(SQLiteDatabase db, String clientId, String userId) {
        return "1".equals(queryString(db, "SELECT isShield FROM contacts WHERE clientId = ? AND userId = ?",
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

    public static void updateGroupName(SQLiteDatabase db, GroupModel group) {
        updateGroupName(db, group.getClientId(), group.getId(), group.getGroupName());
    }

    public static void updateGroupName(SQLiteDatabase db, String clientId, String groupId, String groupName) {
        ContentValues values = new ContentValues();
        values.put("groupName", groupName);
        values.put("haveName", 1);
        db.update("groups", values, "clientId = ? AND groupId = ?", new String[]{clientId, groupId});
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
}
