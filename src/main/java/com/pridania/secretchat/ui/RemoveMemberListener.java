package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.pridania.secretchat.service.model.GroupMemberModel;
import com.pridania.secretchat.service.model.Model;

/** The member was dropped: it leaves the group info and the grid is rebuilt. */
class RemoveMemberListener implements Response.Listener<Model> {

    private final ChatDetailGroupActivity activity;
    private final GroupMemberModel member;

    RemoveMemberListener(ChatDetailGroupActivity activity, GroupMemberModel member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onResponse(Model response) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (response != null && response.getCode() == 0 && activity.groupInfo != null) {
            java.util.Iterator<GroupMemberModel> it = activity.groupInfo.getData().iterator();
            while (it.hasNext()) {
                GroupMemberModel m = it.next();
                if (m.getUserId() == null || m.getUserId().equals(member.getUserId())) {
                    it.remove();
                }
            }
            activity.bindGroupInfo();
        }
    }
}
