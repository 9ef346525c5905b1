package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class EventGroupItem extends BaseModel {
    private int count;
    private String group_id;
    private boolean check;

    public int getCount() {
        return count;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
