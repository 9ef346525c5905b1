package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ContactModel;

/**
 * The save button: with nobody picked it says so; type 3 adds the picked contacts to the group,
 * any other type creates a group of them (type 2 with the chat's partner too), named after them.
 */
class GroupSubmitClickListener implements View.OnClickListener {

    private final StartGroupActivity activity;

    GroupSubmitClickListener(StartGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedIds.isEmpty()) {
            Toast.makeText(activity, R.string.select_at_least_one_item, Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder members = new StringBuilder();
        StringBuilder names = new StringBuilder();
        activity.pendingNames.clear();
        if (activity.type == 2 && activity.id != null && !activity.selectedIds.contains(activity.id)) {
            members.append(activity.id);
        }
        for (String id : activity.selectedIds) {
            if (members.length() > 0) {
                members.append(",");
            }
            members.append(id);
            ContactModel contact = (ContactModel) activity.contactMap.get(id);
            String name = contact != null && contact.getNickName() != null ? contact.getNickName() : id;
            activity.pendingNames.add(name);
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(name);
        }
        activity.selectedMembers = members.toString();
        activity.groupName = names.toString();
        if (activity.type == 3) {
            activity.addMembers();
        } else {
            activity.createGroup();
        }
    }
}
