/*
 * Holds one page of events on top of BaseModel: a list of EventModel plus an isGoOn string. The
 * fields have package access, so same-package code can bypass the accessors.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class EventALL extends BaseModel {
    /**
     * The serialization version id; Java serialization compares it when reading instances back, so
     * changing it breaks reading data written with the old value.
     */
    private static final long serialVersionUID = 5268662505268545266L;
    List<EventModel> data;
    /**
     * isGoOn is a String, so callers test it as text; it is null when never set.
     */
    String isGoOn;

    public List<EventModel> getData() {
        return data;
    }

    public String getIsGoOn() {
        return isGoOn;
    }

    public void setData(List<EventModel> data) {
        this.data = data;
    }

    public void setIsGoOn(String isGoOn) {
        this.isGoOn = isGoOn;
    }
}
