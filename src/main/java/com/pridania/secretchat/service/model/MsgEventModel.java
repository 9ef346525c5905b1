package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class MsgEventModel extends BaseModel {
    private String time_start;
    private String time;
    private String address;
    private String title;
    private String action;
    private String type;
    private String eventType;

    public String getTime_start() {
        return time_start;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }

    public String getEventType() {
        return eventType;
    }
}
