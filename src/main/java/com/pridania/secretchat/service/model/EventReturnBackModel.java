/*
 * Groups one event id with two UserStates lists and a UserComment list, and each getter returns
 * the stored list itself rather than a copy.
 */
package com.pridania.secretchat.service.model;

import java.util.List;

public class EventReturnBackModel {
	private String eventId;
	/**
	 * agreeList and refudseList share the UserStates type but are independent fields, and nothing
	 * here moves an entry from one list to the other.
	 */
	private List<UserStates> agreeList;
	private List<UserComment> list;
	private List<UserStates> refudseList;

	public List<UserStates> getAgreeList() {
		return agreeList;
	}

	public String getEventId() {
		return eventId;
	}

	public List<UserComment> getList() {
		return list;
	}

	public List<UserStates> getRefudseList() {
		return refudseList;
	}

	public void setAgreeList(List<UserStates> agreeList) {
		this.agreeList = agreeList;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setList(List<UserComment> list) {
		this.list = list;
	}

	public void setRefudseList(List<UserStates> refudseList) {
		this.refudseList = refudseList;
	}
}
