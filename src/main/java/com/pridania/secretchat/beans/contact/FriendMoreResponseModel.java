/*
 * Wraps a list of DynamicUserInfoModel in data, reachable only through getData and setData. data
 * stays null until it is set.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;

import java.util.List;

public class FriendMoreResponseModel extends BaseModel {

    private List<DynamicUserInfoModel> data;

    public List<DynamicUserInfoModel> getData() {
        return data;
    }

    public void setData(List<DynamicUserInfoModel> data) {
        this.data = data;
    }
}
