package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.replace.bean.ExploreModel;
import com.pridania.secretchat.service.model.DynamicDetailModel;

/** A shared explore item tapped: its detail screen opens. */
class ExploreClickListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;
    private final String[] images;
    private final DynamicDetailModel explore;

    ExploreClickListener(DynamicDetailActivity activity, String[] images, DynamicDetailModel explore) {
        this.activity = activity;
        this.images = images;
        this.explore = explore;
    }

    @Override
    public void onClick(View v) {
        ExploreModel model = new ExploreModel();
        model.setExploreId(explore.getExploreId());
        model.setUserId(explore.getUserId());
        Intent intent = new Intent();
        intent.setClassName(activity, "com.pridania.secretchat.replace.activity.ExploreDetailActivity");
        intent.putExtra("model", model);
        intent.putExtra("images", images);
        activity.startActivity(intent);
    }
}
