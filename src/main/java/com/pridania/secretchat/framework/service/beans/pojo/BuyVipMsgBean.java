/*
 * Message whose body carries a VipModel, adding only that one field to BaseMsgBean.
 */
package com.pridania.secretchat.framework.service.beans.pojo;

import com.pridania.secretchat.beans.login.VipModel;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;

public class BuyVipMsgBean extends BaseMsgBean{
	/**Package of body */
	public VipModel body;
	
	/**
	 * body stays null here until it is assigned.
	 */
	public BuyVipMsgBean() {
		super();
	}

}
