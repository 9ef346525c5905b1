/*
 * Pairs a name with a long lasttime value; lasttime reads 0 until set, and the class is neither a
 * BaseModel nor Serializable.
 */
package com.pridania.secretchat.service.model;

public class FileShuXingModel {

	/**
	 * 文件属性
	 */
	private String name;
	private long lasttime;
	public long getLasttime() {
		return lasttime;
	}
	public String getName() {
		return name;
	}
	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
