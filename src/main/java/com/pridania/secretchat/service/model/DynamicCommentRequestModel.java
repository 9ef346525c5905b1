/*
 * Holds the result of posting a topic comment on top of BaseModel: the new comment's id, the
 * comment itself as a DynamicCommentModel, and a date string. Each accessor only reads or writes
 * its own field.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.dynamic.DynamicCommentModel;
import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 话题评论时 返回数据model
 */
public class DynamicCommentRequestModel extends BaseModel {

    /**
     * commentId is stored apart from data, so nothing guarantees it matches the comment object it
     * comes with.
     */
    private String commentId;
    private DynamicCommentModel data;
    /**
     * The date is kept as an unparsed String.
     */
    private String date;

    public String getCommentId() {
        return commentId;
    }

    public DynamicCommentModel getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setData(DynamicCommentModel data) {
        this.data = data;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
