/*
 * Wraps a list of EventUser entries as data over BaseModel; getData returns null until setData has
 * been called.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class EventUserState extends BaseModel{
	private static final long serialVersionUID = 5268622605568545266L;
	
	private List<EventUser> data;

	public List<EventUser> getData() {
		return data;
	}

	public void setData(List<EventUser> data) {
		this.data = data;
	}
}
