package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.EventGroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the members of the edited event friends group (as kept on the device) and shows them with
 * the add and remove tiles after them (runs off the UI thread). A member who is no contact shows
 * by id.
 */
class LoadGroupMembersTask implements Runnable {

    private final EventNewGroup activity;

    LoadGroupMembersTask(EventNewGroup activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<ContactModel> members = new ArrayList<ContactModel>();
        for (EventGroupItem group : ContactDao.getEventGroups(DatabaseManager.getInstance().getReadableDb(),
                activity.clientId)) {
            if (!activity.groupId.equals(group.getGroup_id()) || group.getMemberIds() == null) {
                continue;
            }
            for (String id : group.getMemberIds().split(",")) {
                if (id.trim().length() == 0) {
                    continue;
                }
                ContactModel contact = ContactDao.getContact(DatabaseManager.getInstance().getReadableDb(),
                        activity.clientId, id.trim());
                if (contact == null) {
                    contact = new ContactModel();
                    contact.setId(id.trim());
                    contact.setNickName(id.trim());
                }
                members.add(contact);
            }
        }
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.contacts = members;
                activity.displayContacts.clear();
                activity.displayContacts.addAll(members);
                ContactModel plusItem = new ContactModel();
                plusItem.setIcon("jia");
                ContactModel minusItem = new ContactModel();
                minusItem.setIcon("jian");
                activity.displayContacts.add(plusItem);
                activity.displayContacts.add(minusItem);
                activity.adapter.setData(activity.displayContacts);
            }
        });
    }
}
