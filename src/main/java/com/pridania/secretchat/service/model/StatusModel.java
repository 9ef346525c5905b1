package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class StatusModel extends BaseModel {
    private int status;
    private String deviceId;

    public int getStatus() {
        return status;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
