/*
 * Serializable record of one device: an id, a name and a separate alias, all strings with plain
 * accessors.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

public class DeviceModel implements Serializable{

    private static final long serialVersionUID = -7614324966756021944L;
    /**
     * deviceAlias and deviceName are separate fields, and nothing here falls back from one to the
     * other when either is null.
     */
    private String deviceAlias;
    private String deviceId;
    private String deviceName;
    public String getDeviceAlias() {
        return deviceAlias;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    
    
    
}
