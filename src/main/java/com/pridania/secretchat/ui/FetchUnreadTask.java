package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/** MainActivity: counts the unread messages and hands the count to the handler (what 1, arg1 count). */
class FetchUnreadTask implements Runnable {

    private final MainActivity activity;

    FetchUnreadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = ContactDao.getUnreadCount(DatabaseManager.getInstance().getReadDb(), activity.clientId);
        activity.handler.sendMessage(activity.handler.obtainMessage(1, count, 0));
    }
}
