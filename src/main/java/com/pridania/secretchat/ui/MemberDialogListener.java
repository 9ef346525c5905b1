package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.GroupMemberModel;
import com.pridania.secretchat.ui.view.MemberListDialog;

/** A member chosen in the remove dialog of ChatDetailGroupActivity is dropped from the group. */
class MemberDialogListener implements MemberListDialog.OnSelectListener {

    private final ChatDetailGroupActivity activity;

    MemberDialogListener(ChatDetailGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(GroupMemberModel member) {
        activity.removeMember(member);
    }
}
