package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** The reply of command=getMessage: the pushed message, in ChatModel's fields. */
public class GetMessageModel extends BaseModel {
    private static final long serialVersionUID = 4417364720947781530L;

    private ChatModel data;

    public ChatModel getData() {
        return data;
    }
}
