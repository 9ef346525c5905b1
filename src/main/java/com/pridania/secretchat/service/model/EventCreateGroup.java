/*
 * Holds one created event group, as an EventGroupItem, on top of BaseModel. The data field has
 * package access, so same-package code can reach it directly.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class EventCreateGroup extends BaseModel {
    /**
     * Serialization version id checked by Java serialization when reading instances back.
     */
    private static final long serialVersionUID = 5268552602468545266L;
    EventGroupItem data;

    public EventGroupItem getData() {
        return data;
    }

    public void setData(EventGroupItem data) {
        this.data = data;
    }
}
