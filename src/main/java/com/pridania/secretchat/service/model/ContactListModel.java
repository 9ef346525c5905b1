package com.pridania.secretchat.service.model;

import java.util.List;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class ContactListModel extends BaseModel {
    private List<ContactModel> list;

    public void setList(List<ContactModel> list) {
        this.list = list;
    }
}
