/*
 * Holds a topic upvote count change on top of BaseModel: the count, the topic id, an action date
 * and a type string. The accessors only copy values in and out.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 话题 upvote count updateModel
 */
public class DynamicCountUpdateModel extends BaseModel{

    private String actionDate;
    /**
     * count is a primitive int, so an object whose count was never set reports 0, and a real zero
     * cannot be told apart from a missing value.
     */
    private int count;
    /**
     * trendId names the topic whose count changed; it is a plain String with no format check.
     */
    private String trendId;
    private String type;

    public String getActionDate() {
        return actionDate;
    }

    public int getCount() {
        return count;
    }

    public String getTrendId() {
        return trendId;
    }

    public String getType() {
        return type;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTrendId(String trendId) {
        this.trendId = trendId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
