package com.pridania.secretchat.common.view.videoedit;

import java.io.Serializable;

/**
 * 视频剪辑时的一帧缩略图：图片路径和它在视频中的时间（毫秒）
 */
public class VideoEditInfo implements Serializable {

    public String path;
    public long time;

    public VideoEditInfo() {
    }

    public VideoEditInfo(String path, long time) {
        this.path = path;
        this.time = time;
    }
}
