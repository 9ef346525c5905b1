package com.pridania.secretchat.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.EventAllGroup;
import com.pridania.secretchat.service.model.EventGroupItem;
import com.pridania.secretchat.service.request.UrlBuilder;

import java.util.List;

import netlib.net.VolleyManager;

/**
 * Shows the event friends groups kept on the device, then asks the server for them
 * (command=getEventGroups), keeps its answer and shows that (runs off the UI thread).
 */
class LoadEventGroupsTask implements Runnable {

    private final EventGroupList activity;

    LoadEventGroupsTask(EventGroupList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        show(ContactDao.getEventGroups(DatabaseManager.getInstance().getReadableDb(), activity.clientId));
        InviteeGroupRequest<EventAllGroup> request = new InviteeGroupRequest<EventAllGroup>(activity,
                UrlBuilder.getServerUrl(activity.getApplicationContext()), EventAllGroup.class,
                new Response.Listener<EventAllGroup>() {
                    @Override
                    public void onResponse(EventAllGroup response) {
                        if (response == null || response.getCode() != 0 || response.getData() == null) {
                            return;
                        }
                        ContactDao.saveEventGroups(DatabaseManager.getInstance().getWritableDb(), activity.clientId,
                                response.getData());
                        show(response.getData());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        VolleyManager.getIntance(activity.getApplicationContext()).getNormalQueue().add(request);
    }

    private void show(final List<EventGroupItem> stored) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.groups.clear();
                activity.groups.addAll(stored);
                activity.adapter.setData(activity.groups, 0);
            }
        });
    }
}
