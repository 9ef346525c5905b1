/*
 * Wraps a list of SearchUserItemModel results in data.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class SearchUserModel extends BaseModel {

    private static final long serialVersionUID = -5969941894443259752L;

    private List<SearchUserItemModel> data;

    
    /**
     * Returns the stored list reference, or null when never set; an empty list and null are
     * different states.
     */
    public List<SearchUserItemModel> getData() {
        return data;
    }

    public void setData(List<SearchUserItemModel> data) {
        this.data = data;
    }
    
    
}
