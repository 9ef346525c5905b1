/*
 * Describes one invitation-code record entry: code, outDate, nickName and useDate as text, plus
 * two int fields, overCode and use.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

public class InvitationCodeUseRecordItemModel implements Serializable{

	private static final long serialVersionUID = 6028366455210541190L;
	private String code;
	private String  outDate;
	private String nickName;
	private String  useDate;
	/**
	 * overCode and use read 0 until set. The code assigns no meaning to particular values, so
	 * callers decide how to interpret them.
	 */
	private int overCode;
	private int use;

	public String getCode() {
		return code;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOutDate() {
		return outDate;
	}

	public int getOverCode() {
		return overCode;
	}

	public int getUse() {
		return use;
	}

	public String getUseDate() {
		return useDate;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOutDate(String outDate) {
		this.outDate = outDate;
	}

	public void setOverCode(int overCode) {
		this.overCode = overCode;
	}

	public void setUse(int use) {
		this.use = use;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

}
