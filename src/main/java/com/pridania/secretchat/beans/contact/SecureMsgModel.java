package com.pridania.secretchat.beans.contact;

import java.io.Serializable;

/**
 * One row of a secure-message or ad list: its text and the address of its background picture.
 */
public class SecureMsgModel implements Serializable {

    private String content;
    private String msg_bg;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg_bg() {
        return msg_bg;
    }

    public void setMsg_bg(String msg_bg) {
        this.msg_bg = msg_bg;
    }
}
