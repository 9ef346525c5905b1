/*
 * Serializable public-field holder of channel details; isMsgNotification is a String, not a
 * boolean.
 */
package com.pridania.secretchat.beans.contact;

import java.io.Serializable;

public class AdvertModel implements Serializable {
    public String channelId;
    public String channelIcon;
    public String channelName;
    public String channelInstruction;
    public String isMsgNotification;
}
