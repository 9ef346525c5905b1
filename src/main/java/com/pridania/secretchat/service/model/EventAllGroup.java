/*
 * Holds a list of EventGroupItem entries on top of BaseModel. The data field has package access
 * and stays null until set.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class EventAllGroup extends BaseModel {
    /**
     * The serialization version id; changing it stops instances written earlier from being read
     * back by Java serialization.
     */
    private static final long serialVersionUID = 5268625560268545266L;
    List<EventGroupItem> data;

    public List<EventGroupItem> getData() {
        return data;
    }

    public void setData(List<EventGroupItem> data) {
        this.data = data;
    }
}
