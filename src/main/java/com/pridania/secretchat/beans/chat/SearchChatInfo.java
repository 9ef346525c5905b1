/*
 * Public-field holder of name, icon, con_id, chatType and count on top of BaseModel.
 */
package com.pridania.secretchat.beans.chat;

import com.pridania.secretchat.beans.base.BaseModel;

public class SearchChatInfo extends BaseModel {
    public String name;
    public String icon;
    public String con_id;
    public int chatType;
    public int count;
}
