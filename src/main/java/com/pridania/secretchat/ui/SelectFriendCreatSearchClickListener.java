package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

/** The header action opens the group picker with the same launch bundle (forward to a group). */
class SelectFriendCreatSearchClickListener implements View.OnClickListener {

    private final SelectFriendCreatActivity activity;

    SelectFriendCreatSearchClickListener(SelectFriendCreatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectAGroupActivity.class);
        if (activity.getIntent().getBundleExtra("bundle") != null) {
            intent.putExtra("forward", "forward");
            intent.putExtra("bundle", activity.getIntent().getBundleExtra("bundle"));
        }
        activity.startActivity(intent);
    }
}
