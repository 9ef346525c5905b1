/*
 * Wraps a list of TimeZoonModel entries; the setter stores, and the getter returns, the very list
 * reference passed in, without copying.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class TimeZoonListModel extends BaseModel {
    private List<TimeZoonModel> list;

    public List<TimeZoonModel> getList() {
        return list;
    }

    public void setList(List<TimeZoonModel> list) {
        this.list = list;
    }
}
