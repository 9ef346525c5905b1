package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.SelectedContactAdapter;

/** A tap on a picked contact drops it from the selection. */
class SelectFriendCreatSelectedListener implements SelectedContactAdapter.OnItemClickListener {

    private final SelectFriendCreatActivity activity;

    SelectFriendCreatSelectedListener(SelectFriendCreatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ContactModel contact, int position) {
        activity.selectedIds.remove(contact.getId());
        activity.selectedContacts.remove(contact.getId());
        activity.selectedNames.remove(contact.getNickName() != null ? contact.getNickName() : contact.getId());
        contact.setChick(false);
        activity.selectCount = activity.selectedIds.size();
        activity.selectedAdapter.setData(activity.getSelectedContacts(activity.selectedIds));
        activity.contactAdapter.notifyDataSetChanged();
    }
}
