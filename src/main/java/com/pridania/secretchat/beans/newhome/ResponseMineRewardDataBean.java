/*
 * Wraps the list of MineRewardItemBean entries; the list reference is stored and returned exactly
 * as given, with no copy.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.base.BaseBean;

import java.util.List;

public class ResponseMineRewardDataBean extends BaseBean {
	private List<MineRewardItemBean> returnArray;

	/**
	 * This is the only constructor, so there is no no-argument one. A null list is accepted and
	 * kept.
	 */
	public ResponseMineRewardDataBean(List<MineRewardItemBean> returnArray) {
		this.returnArray = returnArray;
	}

	public List<MineRewardItemBean> getReturnArray() {
		return returnArray;
	}

	public void setReturnArray(List<MineRewardItemBean> returnArray) {
		this.returnArray = returnArray;
	}

	@Override
	public String toString() {
		return "ResponseMineRewardDataBean{" +
				"returnArray=" + returnArray +
				'}';
	}
}
