package com.pridania.secretchat.service.model;

import java.io.Serializable;

/**
 * A user named in a group push (added, dropped or the one who made the change): id and nickname.
 */
public class AddUserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
