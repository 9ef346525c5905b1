package com.pridania.secretchat.service.db;

import android.database.sqlite.SQLiteDatabase;

import com.pridania.secretchat.replace.bean.DraftModel;

/**
 * The drafts of dynamics and events that were not sent; they live in ContactDao's draft table.
 */
public class DraftDao {

    public static void save(SQLiteDatabase db, String clientId, DraftModel draft) {
        ContactDao.saveDraft(db, clientId, draft);
    }
}
