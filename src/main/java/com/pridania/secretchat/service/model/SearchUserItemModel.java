package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class SearchUserItemModel extends BaseModel {
    private int isFriend;
    private String id;
    private String nickName;
    private String pyf;
    private String icon;
    private String remark;

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPyf() {
        return pyf;
    }

    public String getIcon() {
        return icon;
    }

    public String getRemark() {
        return remark;
    }
}
