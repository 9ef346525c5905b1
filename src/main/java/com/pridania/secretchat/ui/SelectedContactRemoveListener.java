package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.ContactPickerAdapter;
import com.pridania.secretchat.ui.adapter.SelectedContactAdapter;

/** A picked contact was tapped in the picked strip: it is unpicked. */
class SelectedContactRemoveListener implements SelectedContactAdapter.OnItemClickListener {

    private final StartGroupActivity activity;

    SelectedContactRemoveListener(StartGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ContactModel contact, int position) {
        activity.selectedIds.remove(contact.getId());
        activity.contactMap.remove(contact.getId());
        contact.setChick(false);
        activity.selectedAdapter.setData(activity.getContactsByIds(activity.selectedIds));
        activity.contactAdapter.notifyDataSetChanged();
    }
}
