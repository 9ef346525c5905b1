/*
 * Gives callers one pair of SQLCipher database objects for the user id stored under "userId" in
 * shared preferences. getInstance compares that id with the id the cached instance was built for.
 * When a recorded id differs, it drops the instance and builds a fresh one. The constructor opens
 * read and write handles through a PersonHelper made for that user.
 */
package com.pridania.secretchat.metalkdb;

import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;

import net.sqlcipher.database.SQLiteDatabase;

public class UserDatabaseManager {
    private static UserDatabaseManager instance;

    private final SQLiteDatabase readDatabase;

    private final SQLiteDatabase writeDatabase;

    private static String userId;
    private PersonHelper helper;

    /**
     * Returns an instance of {@link UserDatabaseManager}.
     * This class follows the Singleton pattern.
     *
     * @return the instance of this {@link UserDatabaseManager}.
     */
    public static UserDatabaseManager getInstance() {
        String currentUserId = SharedPrefsHelper.getValue("userId", "");
        // The old instance is dropped only when an id was recorded and it differs: if it was built
        // for 'a' and the preferences now hold 'b', a new instance is built for 'b'.
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals(currentUserId, userId) && instance != null) {
            // 登录用户已变更，丢弃旧用户的实例
            instance.close();
            instance = null;
        }
        return instance == null ? instance = new UserDatabaseManager(currentUserId) : instance;
    }

    private UserDatabaseManager(String userId) {
        MeTalkApplication app = MeTalkApplication.getInstance();
        this.userId = userId;
        helper = new PersonHelper(app, userId);
        readDatabase = helper.getReadableDatabase("");
        writeDatabase = helper.getWritableDatabase("");
    }

    public void close() {
        helper = null;
    }

    public SQLiteDatabase getReadDatabase() {
        return readDatabase;
    }

    public SQLiteDatabase getWriteDatabase() {
        return writeDatabase;
    }
}
