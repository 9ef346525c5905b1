/*
 * Holds a topic's upvote list, as DynamicShareModel items, on top of BaseModel. getData hands back
 * the stored list reference, which stays null until setData is called.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.dynamic.DynamicShareModel;
import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/**
 * 话题 赞 对应的model
 */
public class DynamicDetailUpvoteModel extends BaseModel{

    private List<DynamicShareModel> data;

    public List<DynamicShareModel> getData() {
        return data;
    }

    public void setData(List<DynamicShareModel> data) {
        this.data = data;
    }
}
