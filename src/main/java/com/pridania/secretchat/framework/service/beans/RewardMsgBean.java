/*
 * Reward message envelope wrapping a RewardBodyBean; its only constructor stores the body and sets
 * no m_type, which therefore stays 0.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.RewardBodyBean;

public class RewardMsgBean extends BaseMsgBean {

	/** 抢红包信息 */
	public RewardBodyBean body;
	
	public RewardMsgBean(RewardBodyBean body) {
		this.body = body;
	}
	
}
