package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ContactModel;

/** The group screen's shared steps: closing its loading dialog, and saving the group as typed. */
class NewGroupDialogs {

    static void dismiss(EventNewGroup activity) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /** Saves name and members (the real contacts, not the add/remove tiles); a name is required. */
    static void save(EventNewGroup activity) {
        String name = activity.groupNameEdit.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(activity, R.string.event_xinjianhaoyoutuandui, Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (ContactModel contact : activity.contacts) {
            if (contact.getId() == null) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(contact.getId());
        }
        EventNewGroup.createGroup(activity, ids.toString(), name, activity.groupId);
    }
}
