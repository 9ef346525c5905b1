package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.Serializable;

/** Back on the attachment list hands the list back ("allpath"), as the back key does. */
class FujianTitleBackListener implements TopBarTitleView.TopBarLeftListener {

    private final EventFujianActivity activity;

    FujianTitleBackListener(EventFujianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        Intent intent = new Intent();
        intent.putExtra("allpath", (Serializable) activity.fujianList);
        activity.setResult(EventFujianActivity.RESULT_OK, intent);
        activity.finish();
    }
}
