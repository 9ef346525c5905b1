/*
 * Carries the fields of a login reply: two int flags, three strings and a nested UserInfoModel.
 * Each is reached through a plain getter and setter pair with no checks, so any value, null
 * included, is stored as given.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class LoginBackModel extends BaseModel{

    
    /**
     * Fixed serialization version; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -4517661016831035385L;

    // 0 不是新地区 1 是新地区
    private int  areaException;
    // == 1新设备
    private int  deviceException;

    private String  token;
    private String  general;
    private String  privacy;
    private UserInfoModel data;
    /**
     * An unset flag reads 0, the int default, which the field note treats as not a new area.
     */
    public int getAreaException() {
        return areaException;
    }
    public UserInfoModel getData() {
        return data;
    }
    /**
     * The field note gives a meaning only to 1; the default 0 and any other value are returned
     * unchanged.
     */
    public int getDeviceException() {
        return deviceException;
    }
    public String getGeneral() {
        return general;
    }
    public String getPrivacy() {
        return privacy;
    }
    public String getToken() {
        return token;
    }
    public void setAreaException(int areaException) {
        this.areaException = areaException;
    }
    public void setData(UserInfoModel data) {
        this.data = data;
    }
    public void setDeviceException(int deviceException) {
        this.deviceException = deviceException;
    }
    public void setGeneral(String general) {
        this.general = general;
    }
    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
    public void setToken(String token) {
        this.token = token;
    }
    
}
