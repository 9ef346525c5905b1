/*
 * Pairs two String ids, sId and dId, both null until set, and implements Serializable directly.
 * The accessors keep the lowercase letter, as in getsId and setdId.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

public class IDModel implements Serializable{


	private static final long serialVersionUID = -6363113886264382716L;
	/**
	 * sId 其他用户id
	 * dId 设置用户id
	 */
	private String sId;
	private String dId;
	public String getdId() {
		return dId;
	}
	public String getsId() {
		return sId;
	}
	public void setdId(String dId) {
		this.dId = dId;
	}
	public void setsId(String sId) {
		this.sId = sId;
	}
	
}
