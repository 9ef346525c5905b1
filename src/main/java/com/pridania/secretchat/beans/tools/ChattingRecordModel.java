package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;

/**
 * Record kept in a chat backup; body is Object so it can hold text or a structured payload.
 */
public class ChattingRecordModel extends BaseMsgBean {
    // msg: 文本 音频 链接 卡片 纯文本
    // : 图片 图片+文字
    // : 视频
    // : 文件
    /**
     * body: 纯文本消息 图片+文字 卡片 视频
     */
    public Object body;

    public String nickName;
    public String icon;

    /**
     * Appends the parent's toString so fields from the base bean appear too.
     */
    @Override
    public String toString() {
        return "ChattingRecordModel{" + "body=" + body + ", nickName='"
                + nickName + '\'' + ", icon='" + icon + '\'' + "} "
                + super.toString();
    }
}
