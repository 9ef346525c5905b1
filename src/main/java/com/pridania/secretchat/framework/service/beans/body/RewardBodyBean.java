/*
 * Holds a reward's id, total amount, title and integer money type.
 */
package com.pridania.secretchat.framework.service.beans.body;

import com.pridania.secretchat.beans.base.BaseBean;

public class RewardBodyBean extends BaseBean{

	public String nearbyId;
	/**Total reward amount*/
	public String totalMoney;
	/**The title of reward*/
	public String title;
	/**Type of reward*/
	public int moneyType;

	/**
	 * This is the only constructor, so every instance needs all four values; there is no empty
	 * constructor.
	 */
	public RewardBodyBean(String nearbyId, String totalMoney, String title,
			int moneyType) {
		super();
		this.nearbyId = nearbyId;
		this.totalMoney = totalMoney;
		this.title = title;
		this.moneyType = moneyType;
	}

}
