package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.DynamicDetailModel;

/** The stored copy of the dynamic: its collection id tells the screen whether it is collected. */
class InitTask implements Runnable {

    private final DynamicDetailActivity activity;

    InitTask(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.dynamicModel == null || activity.dynamicModel.getId() == null) {
            return;
        }
        DynamicDetailModel stored = ContactDao.getDynamicDetail(DatabaseManager.getInstance().getDatabase(),
                activity.clientId, activity.dynamicModel.getId());
        final String id = stored != null && stored.getCollectionId() != null ? stored.getCollectionId()
                : activity.dynamicModel.getCollectionId();
        if (id != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.collectionId.equals("")) {
                        activity.collectionId = id;
                    }
                }
            });
        }
    }
}
