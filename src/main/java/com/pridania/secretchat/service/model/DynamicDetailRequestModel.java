/*
 * Holds one page of topic details on top of BaseModel: a list of DynamicDetailModel plus an isMore
 * flag. getDate and setDate read and write the data list; setDate's parameter is named date but is
 * stored in data. isMore is a String, so callers test it by text, not as a boolean.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.explore.DynamicDetailModel;

import java.util.List;

/**
 * 获取话题列表时 请求返回的数据model
 */
public class DynamicDetailRequestModel extends BaseModel {

    private List<DynamicDetailModel> data;
    private String isMore;

    public List<DynamicDetailModel> getDate() {
        return data;
    }

    public String getIsMore() {
        return isMore;
    }

    public void setDate( List<DynamicDetailModel> date) {
        this.data = date;
    }

    public void setIsMore(String isMore) {
        this.isMore = isMore;
    }
}
