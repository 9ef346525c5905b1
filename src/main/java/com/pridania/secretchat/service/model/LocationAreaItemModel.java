/*
 * Holds one area entry over BaseModel: an area name, its English form area_en and an int count.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class LocationAreaItemModel extends BaseModel{

	/**
	 * 获取地区性别
	 */
	private static final long serialVersionUID = 5885114650404542728L;
	private String area;//台北
	private String area_en;//Taipei
	/**
	 * count reads 0 until set, and nothing here ties it to any list size.
	 */
	private int count;
	public String getArea() {
		return area;
	}
	public String getArea_en() {
		return area_en;
	}
	public int getCount() {
		return count;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setArea_en(String area_en) {
		this.area_en = area_en;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
}
