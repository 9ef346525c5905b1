/*
 * One row of a channel message list: channel id, name and icon, the last message and its time, and
 * an unread count that reads 0 if unset.
 */
package com.pridania.secretchat.beans.contact;

import java.io.Serializable;

public class SecureChannelMessageListModel implements Serializable {

    public String channelId;
    public String channelName;
    public String channelIcon;
    public String lastMessage;
    public int unReadCound;
    public String time;

}
