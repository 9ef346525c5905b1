/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabase (SQLCipher, native code only). Only
 * loadLibs, which base/MeTalkBaseActivity calls; the database layer itself hands on to
 * android.database.sqlite and is written by the DB part.
 */
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {

    /**
     * SQLCipher loads its native libraries here; android.database.sqlite needs none.
     */
    public static void loadLibs(Context context) {
    }
}
