package com.pridania.secretchat.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

/** A subject post's title: shows the whole post, its pictures in place. */
class SubjectClickListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;

    SubjectClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dynamicModel == null) {
            return;
        }
        TextView text = new TextView(activity);
        DynamicDetailActivity.applyHtmlText(activity, true, text, activity.dynamicModel.getContent());
        new AlertDialog.Builder(activity).setTitle(activity.dynamicModel.getSubject()).setView(text).show();
    }
}
