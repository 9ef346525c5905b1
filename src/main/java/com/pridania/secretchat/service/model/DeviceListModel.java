/*
 * Wraps a list of DeviceModel entries in useEquipmentList, which stays null until its setter runs.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class DeviceListModel extends BaseModel {

    private static final long serialVersionUID = -5999862355432834367L;

    
    /**
     * 使用设备列表
     */
    private List<DeviceModel> useEquipmentList;

    public List<DeviceModel> getUseEquipmentList() {
        return useEquipmentList;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * getUseEquipmentList.
     */
    public void setUseEquipmentList(List<DeviceModel> useEquipmentList) {
        this.useEquipmentList = useEquipmentList;
    }
    
    
}
