/*
 * Pairs a number string with an area string and a third string, set together by the constructor
 * and changeable later through setters.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

public class AreaAndPhone extends BaseModel{
	String num;
	String area;
	String first;
	 
	/**
	 * The super() call runs the base model's no-arg constructor first; arguments are not checked,
	 * so any may be null.
	 */
	public AreaAndPhone(
			String num, String area, String first) {
		super();
		this.num = num;
		this.area = area;
		this.first = first;
	}
	
	public String getArea() {
		return area;
	}
	public String getFirst() {
		return first;
	}
	public String getNum() {
		return num;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public void setNum(String num) {
		this.num = num;
	}
}
