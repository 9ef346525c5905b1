/*
 * Wraps a list of DownLoadItemModel backup entries in backupData, which is null until
 * setBackupData is called.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class DownLoadModel extends BaseModel {

    private static final long serialVersionUID = -3481116771990054971L;

    /**
     * 备份的数据
     */
    private List<DownLoadItemModel> backupData;

    public List<DownLoadItemModel> getBackupData() {
        return backupData;
    }

    /**
     * Stores the caller's list reference unchanged; the list is neither copied nor sorted by
     * createTime.
     */
    public void setBackupData(List<DownLoadItemModel> backupData) {
        this.backupData = backupData;
    }
    
    
}
