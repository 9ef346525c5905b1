package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;

/** Enters or leaves the attachment list's edit mode, with no attachment selected. */
class FujianEditMode {

    static void set(EventFujianActivity activity, boolean editing) {
        activity.changed = editing;
        activity.selectedPositions.clear();
        activity.selectedCount = 0;
        activity.adapter.setData(activity.fujianList, 0, activity.selectedPositions);
        activity.topBar.setRightText(activity.getResources().getString(
                editing ? R.string.cancel : R.string.event_group_edit_title));
    }
}
