/*
 * Adds a FriendAcceptModel list to BaseModel; getData returns the same list reference setData
 * stored, or null before any set.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class FriendAcceptResponseModel extends BaseModel{
    private List<FriendAcceptModel> data;

    public List<FriendAcceptModel> getData() {
        return data;
    }

    public void setData(List<FriendAcceptModel> data) {
        this.data = data;
    }
}
