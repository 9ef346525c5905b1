/*
 * Adds a single AddFriendModel payload, data, to BaseModel; it stays null until assigned.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

public class AddFriendRequest extends BaseModel {
    public AddFriendModel data;
}
