/*
 * Aggregates two DownLoadItemModel entries and two strings in one mutable holder. Every field
 * starts null, and the setters store references as given, so a caller sees any later change made
 * to a DownLoadItemModel it passed in.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class BackUpDataModel extends BaseModel {

    
    /**
     * 当前消息备份
     */
    private DownLoadItemModel backupMessages;
    
    /**
     * 当前设置备份
     */
    private DownLoadItemModel backupSettings;
    
    /**
     * 是否有老式备份数据
     */
    private String isOld;
    
    /**
     * 登陆密码
     */
    private String password;

    public DownLoadItemModel getBackupMessages() {
        return backupMessages;
    }

    public DownLoadItemModel getBackupSettings() {
        return backupSettings;
    }

    /**
     * isOld is a String, not a boolean, so its getter is getIsOld and callers compare text values
     * instead of testing a flag.
     */
    public String getIsOld() {
        return isOld;
    }

    public String getPassword() {
        return password;
    }

    public void setBackupMessages(DownLoadItemModel backupMessages) {
        this.backupMessages = backupMessages;
    }

    public void setBackupSettings(DownLoadItemModel backupSettings) {
        this.backupSettings = backupSettings;
    }

    public void setIsOld(String isOld) {
        this.isOld = isOld;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    
    
    
    
}
