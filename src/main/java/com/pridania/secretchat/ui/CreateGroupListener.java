package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventCreateGroup;

/** The group was stored: closes the screen with RESULT_OK ("group_name"); else says it failed. */
class CreateGroupListener implements Response.Listener<EventCreateGroup> {

    private final EventNewGroup activity;
    private final String groupName;

    CreateGroupListener(EventNewGroup activity, String groupName) {
        this.activity = activity;
        this.groupName = groupName;
    }

    @Override
    public void onResponse(EventCreateGroup response) {
        NewGroupDialogs.dismiss(activity);
        if (response != null && response.getCode() == 0) {
            // kept on the device too, where the invitee screen reads its groups when it shows again
            java.util.List<com.pridania.secretchat.service.model.EventGroupItem> kept = ContactDao.getEventGroups(
                    DatabaseManager.getInstance().getReadableDb(), activity.clientId);
            kept.add(response.getData());
            ContactDao.saveEventGroups(DatabaseManager.getInstance().getWritableDb(), activity.clientId, kept);
            activity.setResult(EventNewGroup.RESULT_OK, new android.content.Intent().putExtra("group_name", groupName));
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.cPadTip, Toast.LENGTH_SHORT).show();
        }
    }
}
