/*
 * Draft record whose private fields sit behind plain getters and setters: a creation time, two
 * flags and an untyped payload.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * 本地草稿箱数据实体
 */

public class MetalkLoacalDraftModel extends BaseBean {
    /**
     * The time and both flags are held as strings, so writers and readers must agree on their text
     * form.
     */
    private String createCurrenTime;//创建草稿的时间

    private String isEvent;//草稿箱是否添加了

    /**
     * Untyped, so readers cast it back to whatever type was stored.
     */
    private Object object;

    private  String isFail;//动态是否在创建中

    public String getCreateCurrenTime() {
        return createCurrenTime;
    }

    public String getIsEvent() {
        return isEvent;
    }

    public String getIsFail() {
        return isFail;
    }

    public Object getObject() {
        return object;
    }

    public void setCreateCurrenTime(String createCurrenTime) {
        this.createCurrenTime = createCurrenTime;
    }

    public void setIsEvent(String isEvent) {
        this.isEvent = isEvent;
    }

    public void setIsFail(String isFail) {
        this.isFail = isFail;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
