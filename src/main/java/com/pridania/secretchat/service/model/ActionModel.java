/*
 * Plain data holder for an action record with five string fields and matching getters and setters.
 * No field is checked or given a default, so each stays null until its setter runs.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * @Description 点赞 评论 收藏用的model
 */
public class ActionModel extends BaseModel {

    /**
     * 用户名
     */
    private String UsrName;

    /**
     * 头像地址
     */
    private String avatorUrl;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 评论内容
     */
    private String comment;

    /**
     * 消息类型
     */
    private String messageType;

    public String getAvatorUrl() {
        return avatorUrl;
    }

    public String getComment() {
        return comment;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsrName() {
        return UsrName;
    }

    public void setAvatorUrl(String avatorUrl) {
        this.avatorUrl = avatorUrl;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The field is named UsrName with a capital U, so this assignment needs no this qualifier: the
     * parameter name differs from the field only in case.
     */
    public void setUsrName(String usrName) {
        UsrName = usrName;
    }
}
