package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.service.model.EventGroupItem;

/** A group was picked in the group list: it opens for editing (EventNewGroup type 1). */
class EventGroupItemClickListener implements AdapterView.OnItemClickListener {

    private final EventGroupList activity;

    EventGroupItemClickListener(EventGroupList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof EventGroupItem)) {
            return;
        }
        EventGroupItem group = (EventGroupItem) item;
        Intent intent = new Intent(activity, EventNewGroup.class);
        intent.putExtra("type", 1);
        intent.putExtra("group_id", group.getGroup_id());
        intent.putExtra("group_name", group.getName());
        activity.startActivity(intent);
    }
}
