/*
 * Holds three Strings over BaseModel, lastLoginDevice, lastLoginDeviceName and lastLoginIP, each
 * with a plain getter and setter.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class LastLoginDeviceModel extends BaseModel {
    private static final long serialVersionUID = -5241008652301413674L;
    /**
     * lastLoginDevice and lastLoginDeviceName are separate fields, and neither is derived from the
     * other. All three fields read null until set.
     */
    private String lastLoginDevice;

    private String lastLoginDeviceName;

    private String lastLoginIP;

    public String getLastLoginDevice() {
        return lastLoginDevice;
    }

    public String getLastLoginDeviceName() {
        return lastLoginDeviceName;
    }

    public String getLastLoginIP() {
        return lastLoginIP;
    }

    public void setLastLoginDevice(String lastLoginDevice) {
        this.lastLoginDevice = lastLoginDevice;
    }

    public void setLastLoginDeviceName(String lastLoginDeviceName) {
        this.lastLoginDeviceName = lastLoginDeviceName;
    }

    public void setLastLoginIP(String lastLoginIP) {
        this.lastLoginIP = lastLoginIP;
    }
}
