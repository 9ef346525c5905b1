/*
 * Holds a SchemeMySubmitBean page together with two long timestamps, upTimeStamp and
 * downTimeStamp. All three are set at once by the constructor and can be changed through the
 * setters.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.base.BaseBean;

public class SchemeDataBean extends BaseBean {
	private SchemeMySubmitBean mySubmit;
	/**
	 * Both timestamps are longs here, while the item beans keep theirs as strings. Nothing checks
	 * the order of the two values.
	 */
	private long upTimeStamp;
	private long downTimeStamp;

	public SchemeDataBean(SchemeMySubmitBean mySubmit, long upTimeStamp, long downTimeStamp) {
		this.mySubmit = mySubmit;
		this.upTimeStamp = upTimeStamp;
		this.downTimeStamp = downTimeStamp;
	}

	public long getDownTimeStamp() {
		return downTimeStamp;
	}

	public SchemeMySubmitBean getMySubmit() {
		return mySubmit;
	}


	public long getUpTimeStamp() {
		return upTimeStamp;
	}

	public void setDownTimeStamp(long downTimeStamp) {
		this.downTimeStamp = downTimeStamp;
	}

	public void setMySubmit(SchemeMySubmitBean mySubmit) {
		this.mySubmit = mySubmit;
	}

	public void setUpTimeStamp(long upTimeStamp) {
		this.upTimeStamp = upTimeStamp;
	}

	@Override
	public String toString() {
		return "SchemeDataBean{" +
				"mySubmit=" + mySubmit +
				", upTimeStamp=" + upTimeStamp +
				", downTimeStamp=" + downTimeStamp +
				'}';
	}
}
