/*
 * Holds one notification-center list entry on top of BaseModel as eleven String fields with plain
 * accessors. Two accessor pairs do not follow their field names: the tag field is reached through
 * getTags and setTags, and the _id field through get_id and set_id. No setter checks or converts a
 * value, so unset fields read back as null.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * notification center 对应的的不可重复标签对应的list中的model
 */
public class DynamicListModel extends BaseModel {

    private String author;
    /**
     * collectionId and dynamicId are independent identifiers; nothing here requires either one to
     * be present or relates them.
     */
    private String collectionId;
    private String content;
    /**
     * The date is an unparsed String, so sorting entries by it compares text, not time.
     */
    private String date;
    private String dynamicId;
    private String iconUrl;
    private String subject;
    /**
     * tag holds a single String even though its accessors are named getTags and setTags; any
     * splitting into several tags is left to the caller.
     */
    private String tag;
    /**
     * type is free-form here and no allowed values are enforced.
     */
    private String type;
    private String userId;
    /**
     * _id is a separate identifier from dynamicId, collectionId and userId, and is reached only
     * through get_id and set_id.
     */
    private String _id;

    public String getAuthor() {
        return author;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubject() {
        return subject;
    }

    public String getTags() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String get_id() {
        return _id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTags(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
