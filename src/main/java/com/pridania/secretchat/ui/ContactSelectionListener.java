package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactPickerAdapter;

/**
 * A contact was checked or unchecked: the picked contacts (marked as the account's, so the screen
 * can store them under it once the group is made) and the picked strip follow.
 */
class ContactSelectionListener implements ContactPickerAdapter.OnContactClickListener {

    private final StartGroupActivity activity;

    ContactSelectionListener(StartGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactClick(ContactModel contact, boolean checked) {
        if (checked) {
            contact.setClientId(activity.clientId);
            activity.contactMap.put(contact.getId(), contact);
        } else {
            activity.contactMap.remove(contact.getId());
        }
        activity.selectedAdapter.setData(activity.getContactsByIds(activity.selectedIds));
    }
}
