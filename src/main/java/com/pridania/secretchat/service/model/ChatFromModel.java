/*
 * Implements java.io.Serializable itself and holds three string fields with plain accessors.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

/**
 * @Description 调用该界面所需要的数据
 */
public class ChatFromModel implements Serializable {

    /**
     * 聊天的最后一句话内容
     */
    private String lastMsg;
    /**
     * 聊天背景图片名
     */
    private String chatBg;
    /**
     * 是否置顶
     */
    private String isTop;

    public String getChatBg() {
        return chatBg;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setChatBg(String chatBg) {
        this.chatBg = chatBg;
    }

    /**
     * isTop is a string flag, so the pinned state depends on the stored text rather than on a
     * boolean value.
     */
    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }
}
