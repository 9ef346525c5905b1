/*
 * BaseBean with a FeedBackModel body whose only field is the type string.
 */
package com.pridania.secretchat.framework.service.beans.base;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * 紧急联系人反馈
 */
public class BaseFeedBackModel extends BaseBean {
	public FeedBackModel body;

	public class FeedBackModel{
		public String type;
	}

}
