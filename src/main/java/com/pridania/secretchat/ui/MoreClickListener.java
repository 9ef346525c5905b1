package com.pridania.secretchat.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.R;

/**
 * The more button's menu: comment (the comment screen; the comment comes back as request 1), share
 * (the share screen) or report (the complaint screen).
 */
class MoreClickListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;

    MoreClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dynamicModel == null) {
            return;
        }
        String[] items = {activity.getString(R.string.comment), activity.getString(R.string.share), activity.getString(R.string.report)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                if (which == 0) {
                    intent.setClass(activity, CommentDynamicActivity.class);
                    intent.putExtra("model", activity.dynamicModel);
                    activity.startActivityForResult(intent, 1);
                } else if (which == 1) {
                    OwnerActionClickListener.share(activity);
                } else {
                    intent.setClass(activity, ComplaintsActivity.class);
                    intent.putExtra("id", activity.dynamicModel.getId());
                    intent.putExtra("complainType", "0");
                    intent.putExtra("dynamic_EventId", activity.dynamicModel.getId());
                    activity.startActivity(intent);
                }
            }
        }).show();
    }
}
