package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.service.model.GroupModel;

/** A group was picked: its id and name go back to the caller and the screen closes. */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectAGroupActivity activity;

    GroupItemClickListener(SelectAGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupModel group = (GroupModel) parent.getAdapter().getItem(position);
        if (group == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("groupId", group.getId());
        data.putExtra("groupName", group.getGroupName());
        data.putExtra("forward", activity.isForward);
        activity.setResult(SelectAGroupActivity.RESULT_OK, data);
        activity.finish();
    }
}
