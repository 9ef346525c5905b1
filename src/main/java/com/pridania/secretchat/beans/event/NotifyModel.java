/*
 * Holds one notification: content, time, icon, nickname, id, type code and type name, each private
 * with a plain getter and setter. MetalkDynamicModel and EventInfoModel each keep lists of these.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseBean;

public class NotifyModel extends BaseBean{

	/**
	 * The field name contant must stay in step with getContant and setContant.
	 */
	private String contant;
	private String datetime;
	private String icon;
	private String nickname;
	private String notifyid;
	private String notifytype;
	private String typename;
	/**
	 * Explicit no-argument constructor that only calls the BaseBean one, so every field starts
	 * null.
	 */
	public NotifyModel() {
		super();
	}
	public String getContant() {
		return contant;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getIcon() {
		return icon;
	}
	public String getNickname() {
		return nickname;
	}
	public String getNotifyid() {
		return notifyid;
	}
	public String getNotifytype() {
		return notifytype;
	}
	public String getTypename() {
		return typename;
	}
	public void setContant(String contant) {
		this.contant = contant;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNotifyid(String notifyid) {
		this.notifyid = notifyid;
	}
	public void setNotifytype(String notifytype) {
		this.notifytype = notifytype;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
}
