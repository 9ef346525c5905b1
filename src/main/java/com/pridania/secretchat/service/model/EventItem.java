/*
 * Holds a single event looked up by its id, as an EventModel on top of BaseModel, through one
 * plain getter and setter.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 根据单个活动ID获取活动信息
 */

public class EventItem extends BaseModel {
    /**
     * Serialization version id; changing it breaks reading instances serialized with the previous
     * value.
     */
    private static final long serialVersionUID = 5268625506268545266L;
    private EventModel data;

    public EventModel getData() {
        return data;
    }

    public void setData(EventModel data) {
        this.data = data;
    }
}
