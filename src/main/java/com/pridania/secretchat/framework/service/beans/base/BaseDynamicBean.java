/*
 * Dynamic message bean: a BaseBean whose BaseDynamicBody carries a type, the dynamic ID with its
 * MetalkDynamicModel, a fromUser DynamicUserInfoModel, and comment and user fields.
 */
package com.pridania.secretchat.framework.service.beans.base;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.beans.dynamic.MetalkDynamicModel;

/**
 * 动态消息bean
 *
 */
public class BaseDynamicBean extends BaseBean {
	
	public BaseDynamicBody body;
	
	/**
	 * Non-static inner class; creating one needs an enclosing BaseDynamicBean.
	 */
	public class BaseDynamicBody {
		
		public String type;
		public String dynamicId;
		public MetalkDynamicModel dynamicInfo;
		public DynamicUserInfoModel fromUser;
		public String comment;
        public String userId;
		
		//点赞类型拥有的
		public String c_type;
		public String uid;
		public String msgId;
	}
	
}
