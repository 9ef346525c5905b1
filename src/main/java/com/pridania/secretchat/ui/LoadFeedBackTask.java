package com.pridania.secretchat.ui;

import android.database.Cursor;

import com.google.gson.Gson;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the event comments pushed to the account (kept by the MQTT service in eventComments),
 * newest first, into the screen's list (runs off the UI thread).
 */
class LoadFeedBackTask implements Runnable {

    private final EventFeedBackList activity;

    LoadFeedBackTask(EventFeedBackList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<UserComment> stored = new ArrayList<UserComment>();
        DatabaseManager.getInstance().getWritableDb().execSQL("CREATE TABLE IF NOT EXISTS eventComments (clientId TEXT,"
                + " eventId TEXT, commentId TEXT, json TEXT, PRIMARY KEY (clientId, eventId, commentId))");
        Gson gson = new Gson();
        Cursor c = DatabaseManager.getInstance().getReadableDb().rawQuery(
                "SELECT json FROM eventComments WHERE clientId = ? ORDER BY rowid DESC", new String[]{activity.clientId});
        try {
            while (c.moveToNext()) {
                UserComment comment = gson.fromJson(c.getString(0), UserComment.class);
                if (comment != null) {
                    stored.add(comment);
                }
            }
        } finally {
            c.close();
        }
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.comments.clear();
                activity.comments.addAll(stored);
                activity.commentAdapter.setData(activity.comments);
            }
        });
    }
}
