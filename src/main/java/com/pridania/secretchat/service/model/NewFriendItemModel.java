package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class NewFriendItemModel extends BaseModel {

    private String id;
    private String nickName;
    private String icon;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
