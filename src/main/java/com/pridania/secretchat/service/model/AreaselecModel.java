/*
 * Wraps a list of AreaselecItemModel location entries in one object. The list is null until
 * setLocationList is called.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class AreaselecModel extends BaseModel{

    private static final long serialVersionUID = -3544838335695889404L;

    private List<AreaselecItemModel> locationList;

    public List<AreaselecItemModel> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<AreaselecItemModel> locationList) {
        this.locationList = locationList;
    }
    
    
}
