/*
 * Holds one pushed event: who sent it, the event's id, title, address, start time and icon. Fields
 * are public; build it fully through the eight-argument constructor, or build it empty and fill it
 * later.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * From the server push to the client event information (may be multiple pushes)
 *
 */
public class EventBodyBean extends BaseBean{
	public String type;
	public String userId;
	public String nickName;
	
	public String eventId;
	public String title;
	public String address;
	/**
	 * The only numeric field; it reads 0 when left unset, not null.
	 */
	public long startTime;
	public String icon;



	public EventBodyBean() {
		super();
	}

	public EventBodyBean(String type, String userId, String nickName,
			String eventId, String title, String address, long startTime,
			String icon) {
		super();
		this.type = type;
		this.userId = userId;
		this.nickName = nickName;
		this.eventId = eventId;
		this.title = title;
		this.address = address;
		this.startTime = startTime;
		this.icon = icon;
	}

	@Override
	public String toString() {
		// The text ends with startTime; icon is not part of it. Null String fields print as
		// "null".
		StringBuilder builder = new StringBuilder();
		builder.append(EventBodyBean.class.getSimpleName());
		builder.append(" [type=");
		builder.append(type);
		builder.append(", userId=");
		builder.append(userId);
		builder.append(", nickName=");
		builder.append(nickName);
		builder.append(", eventId=");
		builder.append(eventId);
		builder.append(", title=");
		builder.append(title);
		builder.append(", address=");
		builder.append(address);
		builder.append(", startTime=");
		builder.append(startTime);
		builder.append("]");
		return builder.toString();
	}

	



}
