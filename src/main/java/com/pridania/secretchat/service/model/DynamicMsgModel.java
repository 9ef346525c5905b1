package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** The notices of one kind (upvote, share, comment) on one dynamic: how many, and who sent the latest. */
public class DynamicMsgModel extends BaseModel {
    private String userId;
    private String nickName;
    private int count;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
