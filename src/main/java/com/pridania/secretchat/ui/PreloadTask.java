package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;

import java.util.Collections;

/** Stores the shown dynamic (with its counts) in the account's table of dynamics. */
class PreloadTask implements Runnable {

    private final DynamicDetailActivity activity;

    PreloadTask(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DynamicDetailModel model = activity.dynamicModel;
        if (model != null && model.getId() != null) {
            ContactDao.saveDynamicList(DatabaseManager.getInstance().getDatabase(), activity.clientId,
                    Collections.singletonList(model));
        }
    }
}
