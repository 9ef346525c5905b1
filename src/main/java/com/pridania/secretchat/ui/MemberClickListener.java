package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;

import com.pridania.secretchat.service.model.GroupMemberModel;
import com.pridania.secretchat.ui.adapter.MemberSelectAdapter;

/**
 * A member was picked: its shown name goes back to the chat as "name" (to be mentioned) and the
 * screen closes.
 */
class MemberClickListener implements MemberSelectAdapter.OnMemberClickListener {

    private final SelectActivity activity;

    MemberClickListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberClick(GroupMemberModel member) {
        Intent intent = new Intent();
        intent.putExtra("name", MemberSelectAdapter.displayName(member));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
