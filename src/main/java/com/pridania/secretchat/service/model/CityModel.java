package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class CityModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }
}
