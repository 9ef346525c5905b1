package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.R;

/** The owner button: on the poster's own dynamic it asks to delete it; on another's it shares it. */
class OwnerActionClickListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;

    OwnerActionClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dynamicModel == null) {
            return;
        }
        if (activity.isOwner) {
            activity.tipDialog.showTip(null, activity.getString(R.string.delete) + "?", true, true);
        } else {
            share(activity);
        }
    }

    /** Opens the share screen with the dynamic. */
    static void share(DynamicDetailActivity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.pridania.secretchat.ui.ShareDynamicActivity");
        intent.putExtra("model", activity.dynamicModel);
        activity.startActivity(intent);
    }
}
