/*
 * Holds the result of an update check: two strings and two primitive booleans. Both booleans start
 * false, so an instance that was never set reads as no update needed and not forced.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class CheckForUpdateModel extends BaseModel {

    private static final long serialVersionUID = -3189221209856695023L;
    /**
     * 描述内容
     */
    private String describe;

    /**
     * 版本更新下载地址
     */
    private String downloadUrl;

    /**
     * 是否强制更新
     */
    private boolean isConstraint;

    /**
     * 是否更新
     */
    private boolean isNeedUpdate;

    public String getDescribe() {
        return describe;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * By JavaBeans naming, isConstraint and setConstraint expose a property called constraint,
     * while the field itself is named isConstraint. Getter-based and field-based mappers therefore
     * see different keys; the same holds for isNeedUpdate and needUpdate.
     */
    public boolean isConstraint() {
        return isConstraint;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setConstraint(boolean isConstraint) {
        this.isConstraint = isConstraint;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }
}
