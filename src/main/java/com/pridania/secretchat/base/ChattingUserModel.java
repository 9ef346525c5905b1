/*
 * Public-field bean extending BaseBean that carries a chat entry's identity, display and message
 * state. Every field except unreadMsg is a String, including the flag-like fields.
 */
package com.pridania.secretchat.base;

import com.pridania.secretchat.beans.base.BaseBean;

public class ChattingUserModel extends BaseBean {
    public String userName;
    public String nickName;
    public int unreadMsg;
    public String type;
    public String chatType;
    public String isReceive;
    public String msgType;
    public String msg;
    public String defaultMsg;
    public String time;
    public String editMode;
    public String isBlack;
    public String isTop;
    public String userType;
    public String sendState;
    public String icon;
    public String draftMsg;
    public String id;
    public String bgImagePath;
    public String userIcon;
}
