package com.pridania.secretchat.beans.bundle;

import java.io.Serializable;

/**
 * What opens a chat: passed as the "chatBundle" extra to ChattingActivity and the screens beside it.
 * type: 100 one to one, 101 group, 102 secure group, 103 secure one to one, 106 mission hunter chat.
 */
public class ChatBundle implements Serializable {

    private static final long serialVersionUID = 1L;

    /** the name shown in the title bar */
    public String title;

    /** the friend's user id or the group id */
    public String id;

    public int type;

    /** the other side's icon, for chats whose user is not in the local database (type 106) */
    public String icon;

    /** the mission hunter id of a type 106 chat */
    public String hunterId;

    /** the message id to open the chat at, from a search of the chat records; empty for none */
    public String searchId = "";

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
