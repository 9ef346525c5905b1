/*
 * Extends BaseModel with a list of SetDutyModel roots under data, and each root can nest further
 * entries through its functions list.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class SetDutyAllModel extends BaseModel{

    private List<SetDutyModel> data;

    public List<SetDutyModel> getData() {
        return data;
    }

    public void setData(List<SetDutyModel> data) {
        this.data = data;
    }
}
