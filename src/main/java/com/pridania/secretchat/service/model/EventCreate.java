/*
 * Holds the event returned when an event is created, as an EventModel on top of BaseModel. It
 * offers a single plain getter and setter for it.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 创建活动返回的数据类型
 */
public class EventCreate extends BaseModel{
    /**
     * Serialization version id; changing it stops previously serialized instances from being read
     * back.
     */
    private static final long serialVersionUID = -7614123966756021944L;

    private EventModel data;

    public EventModel getData() {
        return data;
    }

    public void setData(EventModel data) {
        this.data = data;
    }
}
