/*
 * Serializable public-field record; isFriend and type are ints, isCheck is a boolean, and the
 * field Pyf keeps its capital P.
 */
package com.pridania.secretchat.beans.contact;

import java.io.Serializable;

public class ContactSyncModel implements Serializable {
    public String name;
    public String icon;
    public String userId;
    public String cellphone;
    public String Pyf;
    public String nickName;
    public int isFriend;
    public boolean isCheck;
    public int type;
}
