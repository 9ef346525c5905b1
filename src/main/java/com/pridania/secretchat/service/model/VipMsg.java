/*
 * Holds a message in two forms: the msg text inherited from BaseModel, read through an overriding
 * getter and a setter, and a separate msg_EN text with its own accessors.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class VipMsg extends BaseModel {
    private String msg_EN;

    @Override
    public String getMsg() {
        return msg;
    }

    public String getMsg_EN() {
        return msg_EN;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg_EN(String msg_EN) {
        this.msg_EN = msg_EN;
    }
}
