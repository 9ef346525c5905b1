/*
 * Serializable plain holder for four public strings, icon, realIcon, name and realName, read and
 * written directly with no accessors.
 */
package com.pridania.secretchat.beans.msg;

import java.io.Serializable;

public class ChatUserInfo implements Serializable{
	
	public String icon, realIcon, name, realName;
	
}
