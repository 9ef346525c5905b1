/*
 * Holds one comment as a plain bean extending BaseBean: a comment id, text, a date kept as a
 * string, and two UserInfoModel references, fromUser and toUser. Nothing is validated or derived,
 * so every field is null until a setter is called.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.service.model.UserInfoModel;

public class SubCommentModel extends BaseBean {
    private String commentId;
    private String content;
    private String date;
    /**
     * fromUser and toUser are independent references: setting one never touches the other, and
     * both may point to the same object.
     */
    private UserInfoModel fromUser;
    private UserInfoModel toUser;

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public UserInfoModel getFromUser() {
        return fromUser;
    }

    public UserInfoModel getToUser() {
        return toUser;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFromUser(UserInfoModel fromUser) {
        this.fromUser = fromUser;
    }

    public void setToUser(UserInfoModel toUser) {
        this.toUser = toUser;
    }
}
