/*
 * Wraps ComplaintItemModel report options in a data list that is null until set.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/**
 * @Description 举报列表
 */
public class ComplaintListModel extends BaseModel {


    private static final long serialVersionUID = -5371842774372928541L;

    /**
     * Each item keeps its own checkState, so the selection is stored in the elements, not in this
     * list.
     */
    private List<ComplaintItemModel> data;

    public List<ComplaintItemModel> getData() {
        return data;
    }

    public void setData(List<ComplaintItemModel> data) {
        this.data = data;
    }
}
