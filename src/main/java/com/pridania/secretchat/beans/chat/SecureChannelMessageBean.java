/*
 * Serializable holder of message fields, all stored as Strings, time and messageType included,
 * with no parsing or checks.
 */
package com.pridania.secretchat.beans.chat;

import java.io.Serializable;

public class SecureChannelMessageBean implements Serializable {
    public String id;
    public String title;
    public String content;
    public String imageUrl;
    public String channelId;
    public String messageType;
    public String description;
    public String time;
}
