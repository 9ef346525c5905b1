package com.pridania.secretchat.beans.bundle;

import java.io.Serializable;

/**
 * 打开聊天页面的参数（"chatBundle" extra）：title 会话名称，id 对方用户或群 id，
 * type 会话类型：100 单聊，101 群聊，102 二度人脉群，103 安全通道，106 任务（悬赏）聊天
 */
public class ChatBundle implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String id;
    public int type;
    public String icon;
    public String hunterId;
    /** 从搜索结果进入时，定位到的消息 id */
    public String searchId;

    public ChatBundle(String title, String id, int type) {
        this.title = title;
        this.id = id;
        this.type = type;
    }

    public ChatBundle(String title, int type, String id, String icon, String hunterId) {
        this(title, id, type);
        this.icon = icon;
        this.hunterId = hunterId;
    }
}
