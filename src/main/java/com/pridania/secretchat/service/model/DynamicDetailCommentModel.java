/*
 * Holds a topic's comment list, as DynamicCommentModel items, on top of BaseModel. getData returns
 * the stored list reference itself, so it is null until set and changes to it show through the
 * model.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.dynamic.DynamicCommentModel;
import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/**
 * 话题详情 对应的评论model
 */
public class DynamicDetailCommentModel extends BaseModel{

    private List<DynamicCommentModel> data;

    public List<DynamicCommentModel> getData() {
        return data;
    }

    public void setData(List<DynamicCommentModel> data) {
        this.data = data;
    }
}
