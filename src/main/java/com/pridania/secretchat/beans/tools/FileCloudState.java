package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 云文件状态
 */
public class FileCloudState extends BaseModel {

    /**
     * 云文件总容量
     */
    public String total;
    /**
     * 云文件已使用容量
     */
    public String used;
    /**
     * 文件大小限制
     */
    public String fileLimit;
}
