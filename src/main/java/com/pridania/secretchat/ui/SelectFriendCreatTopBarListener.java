package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ContactModel;

/**
 * Left closes the picker. Right makes the group of this user, the chat's fixed member (type 2) and
 * the picked contacts; the group is named after the picked contacts.
 */
class SelectFriendCreatTopBarListener implements com.pridania.secretchat.ui.view.TopBarTitleView.OnTopBarClickListener {

    private final SelectFriendCreatActivity activity;

    SelectFriendCreatTopBarListener(SelectFriendCreatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }

    @Override
    public void onRightClick(View v) {
        if (activity.selectedIds.isEmpty()) {
            Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder members = new StringBuilder(activity.clientId);
        if (activity.type == 2 && activity.id != null && !activity.selectedIds.contains(activity.id)) {
            members.append(',').append(activity.id);
        }
        StringBuilder name = new StringBuilder();
        for (String selectedId : activity.selectedIds) {
            members.append(',').append(selectedId);
        }
        for (ContactModel contact : activity.getSelectedContacts(activity.selectedIds)) {
            if (name.length() > 0) {
                name.append(',');
            }
            name.append(contact.getNickName() != null ? contact.getNickName() : contact.getId());
        }
        activity.memberIds = members.toString();
        activity.groupName = name.toString();
        activity.createGroup();
    }
}
