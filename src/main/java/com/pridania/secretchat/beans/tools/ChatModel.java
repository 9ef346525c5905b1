/*
 * Flat, mutable holder for one chat entry, with public fields for message content, send and read
 * flags, location, group details, image size and rotation, voice playback, the unread count and a
 * member count.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

public class ChatModel extends BaseModel {
    private static final long serialVersionUID = 3183075534339127316L;
    public String type;
    public String time;
    public String msg;
    public String icon;
    public boolean isSuccuss;// 接口请求成功
    public boolean isSend;// 请求中
    public boolean isRead;
    public boolean isSystem;// 系统推送
    public boolean isGroup;// 群消息
    public boolean isPlay;
    public boolean isSelect;// 便签选择
    public String nickName;// 发送记录的昵称
    public String userId;
    public String chatFrom;// 消息来源
    public int isTop;// 是否置顶
    public String voiceUrl;
    /**
     * msgId here and msgID below are two distinct fields, because Java names are case-sensitive,
     * so setting one leaves the other untouched.
     */
    public String msgId;
    public String msgType;
    public String city;
    public String addrees;
    /**
     * Latitude and longitude are kept as strings, so callers parse them before any numeric use.
     */
    public String lat;// 纬度
    public String lon;// 经度
    public String groupId;// 群ID
    public String groupName;// 群名称
    public String deviceId;
    public String clientId;
    public int msgMode;// 0 消息 1 便签
    public String msgID;
    public int message_state;// 1:通知对方我接收到消息了
    public int burnTime;// 0 不阅后即焚
    // 网络图片
    public int width;
    public int height;
    public int degree;
    public int originDegree;
    public String serverMsgId;// 图片/语音 从聊天界面带入群成员选择限制界面
    // 图片
    public boolean isNote;
    public String originPath;
    public String editPath;
    public boolean isUploading;

    public int unReadNum;
    public boolean isMy;

    public boolean voicePlay;
    public int audioTime;
    public int number;// 群成员显示成员人数
}
