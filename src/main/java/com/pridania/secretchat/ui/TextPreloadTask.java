package com.pridania.secretchat.ui;

import android.widget.TextView;

/** A text with pictures in it (html img): shown with its pictures, fetched as they come. */
class TextPreloadTask implements Runnable {

    private final DynamicDetailActivity activity;
    private final TextView textView;

    TextPreloadTask(DynamicDetailActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void run() {
        final String text = textView.getText().toString();
        if (!text.contains("<img")) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DynamicDetailActivity.applyHtmlText(activity, true, textView, text);
            }
        });
    }
}
