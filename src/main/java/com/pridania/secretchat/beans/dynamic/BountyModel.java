/*
 * Serializable snapshot of bounty counts for the dynamic home page: counts of not-started and
 * in-progress items, the ids of the latest of each, and time left before start. Four int fields go
 * through getters and setters.
 */
package com.pridania.secretchat.beans.dynamic;

import java.io.Serializable;

/**
 * @ClassName: BountyModel
 * @Description: 动态首页悬赏动态的数量信息Model
 * 
 */
public class BountyModel implements Serializable {

	private int countLeft1; // 未开始的数量
	/**
	 * Public with no accessors, so callers read and write it directly.
	 */
	public long timeLeft; 	// 未开始剩余时间
	private int countLeft2; // 进行中未完成的数量
	private int waitPartake; // 最近一条未开始的悬赏活动编号
	private int waitComplete; // 最近一条进行中的悬赏活动编号

	
	public int getCountLeft1() {
		return countLeft1;
	}

	public int getCountLeft2() {
		return countLeft2;
	}

	public int getWaitComplete() {
		return waitComplete;
	}

	public int getWaitPartake() {
		return waitPartake;
	}

	public void setCountLeft1(int countLeft1) {
		this.countLeft1 = countLeft1;
	}

	public void setCountLeft2(int countLeft2) {
		this.countLeft2 = countLeft2;
	}

	public void setWaitComplete(int waitComplete) {
		this.waitComplete = waitComplete;
	}

	public void setWaitPartake(int waitPartake) {
		this.waitPartake = waitPartake;
	}

	
}
