/*
 * Describes a pushed recall: a type string, the message id, a user id, an integer c_type and a
 * groupMark. Fields are public, and toString lists all five.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * Recall
 * 
 */
public class RecallBodyBean extends BaseBean {
    public String type;
    public String msgId;
    public String uid;
    /**
     * c_type is an int, so it reads 0 when unset, unlike the String fields, which read null.
     */
    public int c_type;
    public String groupMark;

    public RecallBodyBean() {
        super();
    }

    /**
     * Arguments are taken in field order and stored as given.
     */
    public RecallBodyBean(String type, String msgId, String uid, int c_type, String groupMark) {
        super();
        this.type = type;
        this.msgId = msgId;
        this.uid = uid;
        this.c_type = c_type;
        this.groupMark = groupMark;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(RecallBodyBean.class.getSimpleName());
        builder.append(" [type=");
        builder.append(type);
        builder.append(", msgId=");
        builder.append(msgId);
        builder.append(", uid=");
        builder.append(uid);
        builder.append(", c_type=");
        builder.append(c_type);
        builder.append(", groupMark=");
        builder.append(groupMark);
        builder.append("]");
        return builder.toString();
    }
}
