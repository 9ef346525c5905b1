/*
 * Wraps a list of PayRecordModel entries in data; the getter returns the same reference that was
 * set, which can be null.
 */
package com.pridania.secretchat.replace.bean;

import java.util.List;

import netlib.model.BaseModel;

public class PayRecordListModel extends BaseModel {

    List<PayRecordModel> data;

    public List<PayRecordModel> getData() {
        return data;
    }

    public void setData(List<PayRecordModel> data) {
        this.data = data;
    }
}
