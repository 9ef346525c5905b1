package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.service.model.ChannelAdModel;
import com.pridania.secretchat.ui.view.TipDialog;

/** An advert tapped: its channel's name and what it offers are shown. */
class AdItemClickListener implements AdapterView.OnItemClickListener {

    private final SecureChannelAdActivity activity;

    AdItemClickListener(SecureChannelAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelAdModel ad = activity.channelAdAdapter.getItem(position);
        new TipDialog(activity).showTip(ad.getChannelName(), ad.getInstruction(), true, false);
    }
}
