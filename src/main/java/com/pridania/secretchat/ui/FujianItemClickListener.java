package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.AdapterView;

/** In edit mode a tap selects or unselects an attachment. */
class FujianItemClickListener implements AdapterView.OnItemClickListener {

    private final EventFujianActivity activity;

    FujianItemClickListener(EventFujianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.changed) {
            return;
        }
        Integer item = Integer.valueOf(position);
        if (activity.selectedPositions.contains(item)) {
            activity.selectedPositions.remove(item);
        } else {
            activity.selectedPositions.add(item);
        }
        activity.selectedCount = activity.selectedPositions.size();
        activity.adapter.setData(activity.fujianList, activity.selectedCount, activity.selectedPositions);
    }
}
