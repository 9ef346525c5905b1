package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.service.model.ChatModel;

import java.util.ArrayList;

/** A picture of the dynamic tapped: the picture viewer opens on it. */
class ImageClickListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;
    private final String url;

    ImageClickListener(DynamicDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        open(activity, new String[]{url}, 0);
    }

    /** The picture viewer with the pictures urls, on the one at index. */
    static void open(DynamicDetailActivity activity, String[] urls, int index) {
        ArrayList<ChatModel> pictures = new ArrayList<ChatModel>();
        for (String u : urls) {
            ChatModel picture = new ChatModel();
            picture.setMsgType("image");
            picture.setMsg(u);
            picture.setMsgID(u);
            pictures.add(picture);
        }
        Intent intent = new Intent(activity, MyJsonImageDetailActivity.class);
        intent.putExtra("data", pictures);
        intent.putExtra("id", urls[index]);
        activity.startActivity(intent);
    }
}
