package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactListAdapter2;

/** A contact was checked or unchecked: the picked contacts and the picked strip follow. */
class ContactSelectionListener implements ContactListAdapter2.OnContactClickListener {

    private final StartGroupActivity activity;

    ContactSelectionListener(StartGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactClick(ContactModel contact, boolean checked) {
        if (checked) {
            activity.contactMap.put(contact.getId(), contact);
        } else {
            activity.contactMap.remove(contact.getId());
        }
        activity.selectedAdapter.setData(activity.getContactsByIds(activity.selectedIds));
    }
}
