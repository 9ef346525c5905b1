/*
 * Wraps a list of EventGroupItem entries as data over BaseModel; getData returns null until
 * setData has been called.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class EventMyGroup extends BaseModel{
	private static final long serialVersionUID = 5268552605268545266L;
	
	List<EventGroupItem> data;

	public List<EventGroupItem> getData() {
		return data;
	}

	public void setData(List<EventGroupItem> data) {
		this.data = data;
	}
	
}
