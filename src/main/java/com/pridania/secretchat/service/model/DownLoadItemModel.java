/*
 * One backup file entry: download URL, model, creation time, id, size, line count, a has-password
 * flag and a password, all stored as strings.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class DownLoadItemModel extends BaseModel {

    private static final long serialVersionUID = -6296681471449149926L;
    /**
     * The field is spelled downloadURL with a capital URL, which gives the accessors
     * getDownloadURL and setDownloadURL.
     */
    private String downloadURL;//下载地址
    private String model;
    private String createTime;
    private String id;
    /**
     * size and createTime are unparsed strings, so sorting or summing backups requires the caller
     * to convert them first.
     */
    private String size;
    /**
     * 备份线条数量
     */
    private String linesAmount;
    /**
     * havePw is a string flag kept apart from password, so the two can disagree. Nothing here
     * checks that a password is present when havePw marks one as set.
     */
    private String havePw;//是否设置密码
    private String password;
    public String getCreateTime() {
        return createTime;
    }
    public String getDownloadURL() {
        return downloadURL;
    }
    
    public String getHavePw() {
        return havePw;
    }
    public String getId() {
        return id;
    }
    
    public String getLinesAmount() {
        return linesAmount;
    }
    public String getModel() {
        return model;
    }
    public String getPassword() {
        return password;
    }
    public String getSize() {
        return size;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
   
    
    public void setHavePw(String havePw) {
        this.havePw = havePw;
    }
    public void setId(String id) {
        this.id = id;
    }
    
    public void setLinesAmount(String linesAmount) {
        this.linesAmount = linesAmount;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setSize(String size) {
        this.size = size;
    }
   
    
    
}
