package com.pridania.secretchat.ui;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** The attachment list's confirm text: removes the selected attachments and leaves edit mode. */
class CancelClickListener implements View.OnClickListener {

    private final EventFujianActivity activity;

    CancelClickListener(EventFujianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<Integer> positions = activity.selectedPositions;
        Collections.sort(positions, Collections.<Integer>reverseOrder());
        if (activity.fujianList != null) {
            for (Integer position : positions) {
                if (position < activity.fujianList.size()) {
                    activity.fujianList.remove(position.intValue());
                }
            }
        }
        FujianEditMode.set(activity, false);
        if (activity.fujianList == null || activity.fujianList.isEmpty()) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
