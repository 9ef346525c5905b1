package com.pridania.secretchat.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pridania.secretchat.service.db.DatabaseManager;

/** Stores one of the general settings of the signed-in account (settings table: owner, name, value). */
class GeneralSettingWriter {

    static void save(GeneralSettingsActivity activity, String name, boolean enabled) {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("owner", activity.loginName);
        values.put("name", name);
        values.put("value", enabled ? "true" : "false");
        db.insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
