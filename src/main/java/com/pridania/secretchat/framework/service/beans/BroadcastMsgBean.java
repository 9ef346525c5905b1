package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;

/**
 * 广播消息
 * 
 * @ClassName: BroadcastMsgBean
 * 
 */
public class BroadcastMsgBean extends BaseMsgBean {

	/**
	 * 广播消息实体类
	 * 
	 * @ClassName: CardBodyBean
	 * 
	 */
	public class CardBodyBean extends BaseBean {

		/** 中文广播标记 */
		public String contentCN;
		/** 英文广播标记 */
		public String contentEN;
		/** 广播消息时间 */
		public long publishTimestamp;
		/** 广播消息ID */
		public String serverMsgId;

	}

}
