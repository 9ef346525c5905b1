package com.pridania.secretchat.beans.bundle;

import java.io.Serializable;

/**
 * 一个待选/已选的媒体：mediaType 0 为添加按钮（originPath 存图片资源 id），1 图片，2 视频
 */
public class MeTalkMediaOperation implements Serializable {

    private static final long serialVersionUID = 1L;

    public int mediaType;
    public String originPath;
    public String editPath;
    public String converUrl;
    public boolean checked;
    public boolean current;

    public static MeTalkMediaOperation newMediaOperation(int mediaType, String originPath) {
        MeTalkMediaOperation operation = new MeTalkMediaOperation();
        operation.mediaType = mediaType;
        operation.originPath = originPath;
        return operation;
    }

    public static MeTalkMediaOperation newImageOperation(String originPath, boolean checked) {
        MeTalkMediaOperation operation = newMediaOperation(MeTalkMediaBundle.TYPE_IMAGE, originPath);
        operation.checked = checked;
        return operation;
    }
}
