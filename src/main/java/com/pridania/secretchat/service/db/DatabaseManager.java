package com.pridania.secretchat.service.db;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide holder of the local database that ContactDao reads and writes.
 * <p>
 * The screens call getInstance() without a Context, so the helper is built from the application
 * of the running process. SQLite serves reads and writes on the one connection, so every getter
 * below (the names the screens of each generation use) hands out the same database.
 */
public final class DatabaseManager {

    private static final String DB_NAME = "secretchat.db";
    private static final int DB_VERSION = 1;

    private static DatabaseManager instance;

    private final Application app;
    private final SQLiteDatabase database;

    public static synchronized DatabaseManager getInstance() {
        Application current = ActivityThread.currentApplication();
        // The database belongs to the running application; a new one (a restarted host) gets its own.
        if (instance == null || instance.app != current) {
            instance = new DatabaseManager(current);
        }
        return instance;
    }

    /** Same as {@link #getInstance()}. */
    public static DatabaseManager a() {
        return getInstance();
    }

    private DatabaseManager(Application app) {
        if (app == null) {
            throw new IllegalStateException("DatabaseManager needs a running application");
        }
        this.app = app;
        database = new Helper(app).getWritableDatabase();
    }

    public SQLiteDatabase b() { return database; }
    public SQLiteDatabase getDatabase() { return database; }
    public SQLiteDatabase getDb() { return database; }
    public SQLiteDatabase getReadableDatabase() { return database; }
    public SQLiteDatabase getWritableDatabase() { return database; }
    public SQLiteDatabase getReadableDb() { return database; }
    public SQLiteDatabase getWritableDb() { return database; }
    public SQLiteDatabase readableDb() { return database; }
    public SQLiteDatabase writableDb() { return database; }
    public SQLiteDatabase getReadDatabase() { return database; }
    public SQLiteDatabase getWriteDatabase() { return database; }
    public SQLiteDatabase getReadDb() { return database; }
    public SQLiteDatabase getWriteDb() { return database; }
    public SQLiteDatabase getReader() { return database; }
    public SQLiteDatabase getWriter() { return database; }
    public SQLiteDatabase getConnection() { return database; }
    public SQLiteDatabase getPrimaryDb() { return database; }
    public SQLiteDatabase getSecondaryDb() { return database; }
    public SQLiteDatabase getChatDatabase() { return database; }
    public SQLiteDatabase getMessageDatabase() { return database; }
    public SQLiteDatabase getEventDatabase() { return database; }
    public SQLiteDatabase getKeyDatabase() { return database; }
    public SQLiteDatabase getCommonDatabase() { return database; }
    public SQLiteDatabase getUserDatabase() { return database; }
    public SQLiteDatabase getSecureDatabase() { return database; }
    public SQLiteDatabase getDatabaseName() { return database; }
    public SQLiteDatabase getCurrentUserId() { return database; }
    public SQLiteDatabase getUserId() { return database; }

    /** Builds the tables that ContactDao uses. */
    private static final class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String sql : ContactDao.CREATE_TABLES) {
                db.execSQL(sql);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
