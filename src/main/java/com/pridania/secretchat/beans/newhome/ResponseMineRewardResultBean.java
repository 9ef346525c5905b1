/*
 * Outer response for the reward list: a BaseModel carrying one ResponseMineRewardDataBean in data,
 * read and replaced through a getter and a setter.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.base.BaseModel;

public class ResponseMineRewardResultBean extends BaseModel {
	private ResponseMineRewardDataBean data;

	/**
	 * The data bean is stored as passed, with no null check.
	 */
	public ResponseMineRewardResultBean(ResponseMineRewardDataBean data) {
		this.data = data;
	}

	public ResponseMineRewardDataBean getData() {
		return data;
	}

	public void setData(ResponseMineRewardDataBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ResponseMineRewardResultBean{" +
				"data=" + data +
				'}';
	}
}
