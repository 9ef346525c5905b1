/*
 * Describes one comment: its text, the event and item ids, the author and the target user with
 * their icons and nicknames, and the time it was added, all as text.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 动态相关
 */
public class UserComment extends BaseModel {
	private static final long serialVersionUID = 5226885605268545266L;
	
	private String  content;// 提交评论内容
	private String  event_id;//事件的ID
	private String _id;//动态的id
	/**
	 * From and To begin with a capital letter, yet their accessors are still getFrom/setFrom and
	 * getTo/setTo.
	 */
	private String From;// 来自哪个用户
	private String icon;// 用户头像地址
	private String nickName;// 用户昵称
	private String time_add;// 提交评论的时间
	private String  To;// 动态ID
	private String To_icon;// 动态ID对应用户的头像
	private String To_nickName;// 动态ID对应的用户昵称

	public String getContent() {
		return content;
	}

	public String getEvent_id() {
		return event_id;
	}

	public String getFrom() {
		return From;
	}

	public String getIcon() {
		return icon;
	}

	public String getNickName() {
		return nickName;
	}

	public String getTime_add() {
		return time_add;
	}

	public String getTo() {
		return To;
	}

	public String getTo_icon() {
		return To_icon;
	}

	public String getTo_nickName() {
		return To_nickName;
	}

	public String get_id() {
		return _id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public void setFrom(String from) {
		// The parameter from differs from the field From only by case, and Java names are
		// case-sensitive, so this plain assignment writes the field.
		From = from;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTime_add(String time_add) {
		this.time_add = time_add;
	}

	public void setTo(String to) {
		// This is the same case-only difference as in setFrom: to is the parameter and To is the
		// field.
		To = to;
	}

	public void setTo_icon(String to_icon) {
		To_icon = to_icon;
	}

	public void setTo_nickName(String to_nickName) {
		To_nickName = to_nickName;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	
	

	

}
