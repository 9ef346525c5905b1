package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactPickerAdapter;

/** A contact was checked or unchecked: the selection map and the picked strip follow. */
class SelectFriendCreatContactListener implements ContactPickerAdapter.OnContactClickListener {

    private final SelectFriendCreatActivity activity;

    SelectFriendCreatContactListener(SelectFriendCreatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactClick(ContactModel contact, boolean checked) {
        String name = contact.getNickName() != null ? contact.getNickName() : contact.getId();
        if (checked) {
            activity.selectedContacts.put(contact.getId(), contact);
            activity.selectedNames.add(name);
        } else {
            activity.selectedContacts.remove(contact.getId());
            activity.selectedNames.remove(name);
        }
        activity.selectCount = activity.selectedIds.size();
        activity.selectedAdapter.setData(activity.getSelectedContacts(activity.selectedIds));
    }
}
