/*
 * Video message envelope holding a VideoBodyBean, with a toString that lists the envelope fields
 * and the body.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.VideoBodyBean;

public class VideoMsgBean extends BaseMsgBean {
	public VideoBodyBean body;
	
	public VideoMsgBean() {}

	/**
	 * Sets only the body; as with the no-argument constructor, m_type keeps the int default 0.
	 */
	public VideoMsgBean(VideoBodyBean body) {
		this.body = body;
	}

	@Override
	public String toString() {
		return VideoMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
				+ ", r_uid=" + r_uid + ", con_id=" + con_id + ", body=" + body
				+ ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
				+ c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
	}
	
}
