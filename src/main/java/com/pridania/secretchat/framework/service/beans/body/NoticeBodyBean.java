/*
 * Carries a short pushed notice: its type string plus a user's id, icon and nickname.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * Notice information pushed from the server to the client
 *
 */
public class NoticeBodyBean extends BaseBean{
	public String type; 
	public String userId; 
	public String icon;
	public String nickName; 
	

	public NoticeBodyBean() {
		super();
	}

	/**
	 * Arguments follow field order, and all four are Strings, so a swapped pair is not caught by
	 * the compiler.
	 */
	public NoticeBodyBean( String type, String userId, String icon,String nickName) {
		super();
		this.type = type;
		this.userId = userId;
		this.icon = icon;
		this.nickName = nickName;
	}


	@Override
	public String toString() {
		// Prints all four fields in declaration order; unset ones appear as "null".
		StringBuilder builder = new StringBuilder();
		builder.append(NoticeBodyBean.class.getSimpleName());
		builder.append(" [type=");
		builder.append(type);
		builder.append(", userId=");
		builder.append(userId);
		builder.append(", icon=");
		builder.append(icon);
		builder.append(", nickName=");
		builder.append(nickName);
		builder.append("]");
		return builder.toString();
	}

	

}
