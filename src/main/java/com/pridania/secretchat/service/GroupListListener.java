package com.pridania.secretchat.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.GroupTableModel;

/**
 * ContactsService: stores the groups userId has joined.
 */
final class GroupListListener implements Response.Listener<GroupTableModel> {

    private final ContactsService service;
    private final RequestQueue queue;
    private final String userId;

    GroupListListener(ContactsService service, RequestQueue queue, String userId) {
        this.service = service;
        this.queue = queue;
        this.userId = userId;
    }

    @Override
    public void onResponse(GroupTableModel response) {
        if (response == null || response.getData() == null) {
            return;
        }
        for (GroupModel group : response.getData()) {
            if (group != null) {
                group.setClientId(userId);
                ContactDao.saveGroup(DatabaseManager.getInstance().getWritableDb(), group);
            }
        }
    }
}
