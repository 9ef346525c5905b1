/*
 * Holds the result of a topic upvote on top of BaseModel: the upvote record as a
 * DynamicShareModel, its upvoteId and a date string. The accessors do nothing but get and set.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.dynamic.DynamicShareModel;
import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 话题 upvote updateModel
 */
public class DynamicUpdateModel extends BaseModel{

    private DynamicShareModel data;
    private String date;
    /**
     * upvoteId is stored apart from data and is not checked against it.
     */
    private String upvoteId;

    public DynamicShareModel getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getUpvoteId() {
        return upvoteId;
    }

    public void setData(DynamicShareModel data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUpvoteId(String upvoteId) {
        this.upvoteId = upvoteId;
    }
}
