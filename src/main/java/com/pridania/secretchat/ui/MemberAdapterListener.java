package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.GroupMemberModel;
import com.pridania.secretchat.ui.adapter.GroupMemberAdapter;

import java.util.ArrayList;
import java.util.List;

/** The member grid of ChatDetailGroupActivity: add opens the friend picker, remove the member list, a member its details. */
class MemberAdapterListener implements GroupMemberAdapter.OnItemActionListener {

    private final ChatDetailGroupActivity activity;

    MemberAdapterListener(ChatDetailGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddClick() {
        Intent intent = new Intent(activity, SelectActivity.class);
        intent.putExtra("id", activity.groupId);
        activity.startActivity(intent);
    }

    @Override
    public void onRemoveClick() {
        if (activity.groupInfo == null) {
            return;
        }
        List<GroupMemberModel> others = new ArrayList<GroupMemberModel>();
        for (GroupMemberModel m : activity.groupInfo.getData()) {
            if (m.getUserId() != null && !m.getUserId().equals(activity.clientId)) {
                others.add(m);
            }
        }
        activity.memberDialog.setMembers(others);
        activity.memberDialog.show();
    }

    @Override
    public void onMemberClick(ContactModel member) {
        Intent intent = new Intent(activity, DetailDataActivity.class);
        intent.putExtra("id", member.getId());
        activity.startActivity(intent);
    }
}
