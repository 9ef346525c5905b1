package com.pridania.secretchat.beans.bundle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择媒体页面的参数与结果："media_type" extra 传递；mediaType 1 图片，2 视频，同时作为请求码
 */
public class MeTalkMediaBundle implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int MAX_IMAGES = 9;

    public int mediaType;
    /** 最多可选个数 */
    public int mediaTotal;
    /** 第一格（拍照/录像）的图片资源 id，-1 为没有 */
    public int resId = -1;
    public ArrayList<MeTalkMediaOperation> paths = new ArrayList<>();
    /** 调用方附带的值 */
    public Object obj;

    public static MeTalkMediaBundle newImageBundle(int resId) {
        return newImageBundle(MAX_IMAGES, resId);
    }

    public static MeTalkMediaBundle newImageBundle(int mediaTotal, int resId) {
        MeTalkMediaBundle bundle = new MeTalkMediaBundle();
        bundle.mediaType = TYPE_IMAGE;
        bundle.mediaTotal = mediaTotal;
        bundle.resId = resId;
        return bundle;
    }

    public static MeTalkMediaBundle newVideoBundle(int resId) {
        MeTalkMediaBundle bundle = new MeTalkMediaBundle();
        bundle.mediaType = TYPE_VIDEO;
        bundle.mediaTotal = 1;
        bundle.resId = resId;
        return bundle;
    }
}
