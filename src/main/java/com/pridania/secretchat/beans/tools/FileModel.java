/*
 * Describes one file, either on the device or held on the server, and decides when two entries
 * name the same file. Local entries match by path, server entries match by id or by URL, and a
 * local entry never matches a server entry. createDate is read as a long, with 0 when it is
 * missing or not a number.
 */
package com.pridania.secretchat.beans.tools;

import android.text.TextUtils;

import com.pridania.secretchat.beans.base.BaseModel;

import java.io.File;

public class FileModel extends BaseModel {

    public boolean isLocalFile = false;// 是否是本地文件

    /**
     * 本地文件的最后修改时间
     */
    public long lastTime;

    /**
     * 文件唯一Id，filetool创建文件成功或者服务器返回的利用该id可唯一识别文件
     */
    public String _id;

    /**
     * 文件地址
     */
    public String fileUrl;

    /**
     * 文件大小 单位：Byte
     */
    public long fileSize;

    /**
     * 文件名
     */
    public String fileName;

    /**
     * 文件类型 1:新版本maptalk产生的 2:旧版本maptalk产生的
     */
    public int type;

    /**
     * 文件创建时间
     */
    public String createDate;

    /**
     * 文件过期时间 暂时用不上
     */
    public String expiredDate;

    /**
     * 文件的md5 这个字段用于文件夹文件下载时文件的校验
     */
    public String md5;

    /**
     * 文件夹下载之后的本地文件路径
     */
    public String cloudFileLocalPath;

    /**
     * 下面这个字段不使用 传的时候传的字符串1
     */
    public String permenent;

    /**
     * Builds a local entry from a java.io.File, where length and lastModified give 0 for a file
     * that does not exist; _id stays null, so equality between local entries rests on fileUrl
     * alone.
     */
    public FileModel(File file, int type) {
        this.type = type;
        this.fileName = file.getName();
        this.fileUrl = file.getPath();
        this.fileSize = file.length();
        this.lastTime = file.lastModified();
        this.isLocalFile = true;
    }

    public FileModel(boolean isLocalFile, String _id, String fileUrl, long fileSize, String fileName, int type) {
        this.isLocalFile = isLocalFile;
        this._id = _id;
        this.fileUrl = fileUrl;
        this.fileSize = fileSize;
        this.fileName = fileName;
        this.type = type;
    }

    public FileModel(boolean isLocalFile, String _id, String fileUrl, long fileSize, String fileName, int type, String createDate, String expiredDate) {
        this.isLocalFile = isLocalFile;
        this._id = _id;
        this.fileUrl = fileUrl;
        this.fileSize = fileSize;
        this.fileName = fileName;
        this.type = type;
        this.createDate = createDate;
        this.expiredDate = expiredDate;
    }

    public FileModel() {

    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test already rejects null, so null or any other type returns false.
        if (o != null && o instanceof FileModel) {
            FileModel compareObject = (FileModel) o;
            if (this.isLocalFile && compareObject.isLocalFile) {
                // For two local entries, they are equal only when both fileUrl values are
                // non-empty and identical, so two entries with null URLs are not equal.
                return !TextUtils.isEmpty(compareObject.fileUrl) && !TextUtils.isEmpty(this.fileUrl) && this.fileUrl.equals(compareObject.fileUrl);
            } else if (!this.isLocalFile && !compareObject.isLocalFile) {
                // Because && binds tighter than ||, two server entries match on equal non-empty
                // _id or, failing that, on equal non-empty fileUrl; ids null and "a" with both
                // URLs "x/y" still match.
                return !TextUtils.isEmpty(compareObject._id) && !TextUtils.isEmpty(this._id) && this._id.equals(compareObject._id) || !TextUtils.isEmpty(compareObject.fileUrl) && !TextUtils.isEmpty(this.fileUrl) && this.fileUrl.equals(compareObject.fileUrl);
            } else
                return false;
        }
        return false;
    }

    /**
     * Returns createDate parsed as a long, or 0 when it is null or not a number, so "12345" gives
     * 12345 and "abc" gives 0.
     */
    public long getCreateDate() {
        long date = 0;
        try {
            if (createDate != null)
                date = Long.parseLong(createDate);
        } catch (Exception e) {
        }
        return date;
    }

    @Override
    public String toString() {
        return "FileModel{" +
                "isLocalFile=" + isLocalFile +
                ", lastTime=" + lastTime +
                ", _id='" + _id + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileSize=" + fileSize +
                ", fileName='" + fileName + '\'' +
                ", type=" + type +
                ", createDate='" + createDate + '\'' +
                ", expiredDate='" + expiredDate + '\'' +
                ", md5='" + md5 + '\'' +
                ", cloudFileLocalPath='" + cloudFileLocalPath + '\'' +
                ", permenent='" + permenent + '\'' +
                "} " + super.toString();
    }
}
