/*
 * Extends BaseModel with a list of WorkModel entries in a private data field, reached through
 * getData and setData.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class ResponseWorkList extends BaseModel{
    private List<WorkModel> data;

    public List<WorkModel> getData() {
        return data;
    }

    public void setData(List<WorkModel> data) {
        this.data = data;
    }
}
