/*
 * Groups one chat's messages for backup, together with whether the chat is a group and the
 * source's name and icon.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class ChattingBackupBean extends BaseBean {
    public boolean isGroup;
    public String chatFromIcon;
    public String chatFromName;
    public List<ChattingRecordModel> messages;

    /**
     * Leaves every field at its default, so messages stays null until it is set.
     */
    public ChattingBackupBean() {
    }

    public ChattingBackupBean(boolean isGroup, String chatFromIcon,
                              String chatFromName, List<ChattingRecordModel> messages) {
        this.isGroup = isGroup;
        this.chatFromIcon = chatFromIcon;
        this.chatFromName = chatFromName;
        this.messages = messages;
    }
}
