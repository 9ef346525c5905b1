/*
 * Describes one secure channel. The three flags are strings holding "0" or "1", and their meanings
 * are given in the comments beside them.
 */
package com.pridania.secretchat.beans.contact;

import java.io.Serializable;

public class SecureChannelModel implements Serializable {

    public String channelName;
    public String channelIcon;
    public String channelId;
    public String channelInstruction;
    public String typeId;
    public String firstLetter;
    /**
     * Per its comment, "1" hides the channel from the list and "0" shows it.
     */
    public String isHiden;  // 0 显示在列表中; 1不显示在列表中
    public String isVerify;  // 0 普通; 1 认证
    public String isMsgNotification;  // 0 开启消息通知; 1 关闭消息通知

}
