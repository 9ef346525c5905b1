package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.adapter.GroupMemberAdapter;

import java.util.ArrayList;

/** The new group's member grid: "+" picks friends, "-" starts taking one out, a member tapped then leaves. */
class MemberGridListener implements GroupMemberAdapter.OnItemActionListener {

    private final EventNewGroup activity;

    MemberGridListener(EventNewGroup activity) {
        this.activity = activity;
    }

    /** The friend picker (request 3), the members so far ticked there; its answer is "dataList". */
    @Override
    public void onAddClick() {
        ArrayList<ContactModel> members = new ArrayList<ContactModel>(activity.contacts);
        String[] ids = new String[members.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = members.get(i).getId();
        }
        activity.startActivityForResult(new Intent(activity, EventSelectorInviteeGroup.class)
                .putExtra("event_type", 3).putExtra("ids", ids).putExtra("dataList", members), 3);
    }

    /** Delete mode: the "+" and "-" tiles hidden; the member tapped next leaves the group. */
    @Override
    public void onRemoveClick() {
        if (!activity.contacts.isEmpty()) {
            activity.removePlusButtons();
            activity.adapter.setData(activity.displayContacts);
        }
    }

    @Override
    public void onMemberClick(ContactModel member) {
        if (activity.displayContacts.size() == activity.contacts.size()) {
            activity.contacts.remove(member);
            activity.refreshDisplayContacts(activity.contacts);
            activity.adapter.setData(activity.displayContacts);
        }
    }
}
