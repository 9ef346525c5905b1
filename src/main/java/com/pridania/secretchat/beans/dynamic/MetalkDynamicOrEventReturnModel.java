/*
 * Wraps a post or event as a JSON string, with a flag telling which of the two it is, an id and a
 * list of MetalkDynamicOrEventItemModel share records. Values are stored and returned unchanged,
 * and isEvent is a String, so callers compare text rather than test a boolean.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class MetalkDynamicOrEventReturnModel extends BaseModel {
	private String isEvent;//是否是事件
	private String dynamicEventJson;//动态/事件json串 
	private String dynamicEventid;//理论上应该是动态/事件的id UN点击跳转，
	/**
	 * Package-private, unlike the other fields; getItemList returns this same list reference.
	 */
	List<MetalkDynamicOrEventItemModel> itemList;

	public String getDynamicEventJson() {
		return dynamicEventJson;
	}
	public String getDynamicEventid() {
		return dynamicEventid;
	}
	public String getIsEvent() {
		return isEvent;
	}
	public List<MetalkDynamicOrEventItemModel> getItemList() {
		return itemList;
	}
	public void setDynamicEventJson(String dynamicEventJson) {
		this.dynamicEventJson = dynamicEventJson;
	}
	public void setDynamicEventid(String dynamicEventid) {
		this.dynamicEventid = dynamicEventid;
	}
	public void setIsEvent(String isEvent) {
		this.isEvent = isEvent;
	}
	public void setItemList(List<MetalkDynamicOrEventItemModel> itemList) {
		this.itemList = itemList;
	}
	
	

}
