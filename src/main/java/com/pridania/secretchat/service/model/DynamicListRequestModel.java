/*
 * Holds a list of DynamicListModel entries on top of BaseModel. The data field has package access,
 * so code in the same package can read or replace it without going through the accessors.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/**
 * 话题列表请求model
 */
public class DynamicListRequestModel extends BaseModel {

    List<DynamicListModel> data;

    public List<DynamicListModel> getData() {
        return data;
    }

    public void setData(List<DynamicListModel> data) {
        this.data = data;
    }
}
