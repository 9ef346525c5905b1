/*
 * Extends BaseModel with a private list of EducationModel entries under data, reached only through
 * getData and setData and null until set.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class ResponseEducationList extends BaseModel{
    private List<EducationModel> data;

    public List<EducationModel> getData() {
        return data;
    }

    public void setData(List<EducationModel> data) {
        this.data = data;
    }
}
