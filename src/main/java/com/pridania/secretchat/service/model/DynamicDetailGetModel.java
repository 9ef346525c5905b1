/*
 * Holds one topic's full detail, as a DynamicDetailModel, on top of BaseModel. The only accessors
 * are getDate and setDate, and despite their names they read and write the data field.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.explore.DynamicDetailModel;

/**
 * 话题的具体内容model(具体参照一对一话题详情内容)
 */
public class DynamicDetailGetModel extends BaseModel{

    private DynamicDetailModel data;

    public DynamicDetailModel getDate() {
        return data;
    }

    public void setDate(DynamicDetailModel data) {
        this.data = data;
    }
}
