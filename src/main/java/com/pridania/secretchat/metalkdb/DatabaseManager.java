package com.pridania.secretchat.metalkdb;

import android.database.sqlite.SQLiteDatabase;

import com.pridania.secretchat.base.MeTalkApplication;

/**
 * This is a process-wide holder for the plain SQLite database built by DatabaseHelper.
 */
public final class DatabaseManager {

    private static DatabaseManager instance;

    /** A reference to the database helper. */
    private static DatabaseHelper dbHelper;

    /** A reference to the database. */
    private final SQLiteDatabase readDatabase;
    private final SQLiteDatabase writeDatabase;

    /**
     * Returns an instance of {@link DatabaseManager}.
     * This class follows the Singleton pattern.
     *
     * @return the instance of this {@link DatabaseManager}.
     */
    public static synchronized DatabaseManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls build only one
        // instance, and therefore only one helper.
        synchronized (DatabaseManager.class)
        {
            if (instance != null)
            {
                return instance;
            } else
            {
                instance = new DatabaseManager();
                return instance;
            }
        }
    }

    private DatabaseManager() {
        // The application context is used so the helper does not hold on to an Activity.
        dbHelper = new DatabaseHelper(MeTalkApplication.getInstance());
        // Opening the database here runs onCreate or onUpgrade on the calling thread during the
        // first getInstance call.
        readDatabase = dbHelper.getReadableDatabase();
        writeDatabase = dbHelper.getReadableDatabase();
    }

    /**
     * Returns a reference to the database.
     *
     * @return A {@link SQLiteDatabase} instance that represents the reference to the database.
     */
    public SQLiteDatabase getReadDatabase() {
        return readDatabase;
    }

    public SQLiteDatabase getWriteDatabase() {
        return writeDatabase;
    }
}
