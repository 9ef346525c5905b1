package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class EventGroupItem extends BaseModel {
    private int count;
    private String group_id;
    private String name;
    /** The members' user ids, comma separated. */
    private String memberIds;
    private boolean check;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(String memberIds) {
        this.memberIds = memberIds;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
