/*
 * Serializable public-field holder of user details; flags such as isShowContact and
 * notReceiveHimEvent are Strings, not booleans, and nothing here checks them.
 */
package com.pridania.secretchat.beans.contact;

import java.io.Serializable;

public class AddFriendModel  implements Serializable {
    public String nickName;
    public String userId;
    public String duty;
    public String dutyId;
    public String notReceiveHimEvent;
    public String notReceiveHimEventNotice;
    public String vipCode;
    public String icon;
    public String isShowContact;
}
