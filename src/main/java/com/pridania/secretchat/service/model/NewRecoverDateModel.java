/*
 * Pairs a date string with an int flag, both plain fields behind accessors.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class NewRecoverDateModel extends BaseModel{

    
    private static final long serialVersionUID = 6836026781663658240L;

    private String date;
    
    private int isHaveSafeInfo;
    
    public String getDate() {
        return date;
    }

    /**
     * The flag is an int, not a boolean; unset reads 0, and any other value is passed through
     * unchanged.
     */
    public int getIsHaveSafeInfo() {
        return isHaveSafeInfo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsHaveSafeInfo(int isHaveSafeInfo) {
        this.isHaveSafeInfo = isHaveSafeInfo;
    }
    
    
}
