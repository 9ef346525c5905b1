/*
 * Image message envelope carrying an ImageBodyBean, with a toString that lists the envelope fields
 * and the body.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.ImageBodyBean;

/**
 * 图像消息类
 * 
 * @ClassName: ImageMsgBean
 * 
 */
public class ImageMsgBean extends BaseMsgBean {
	
	public ImageBodyBean body;
	
	public ImageMsgBean() {}
	
	/**
	 * 接受的
	 * 
	 * @param body
	 */
	public ImageMsgBean(ImageBodyBean body) {
		// Unlike the card or location beans, neither constructor here sets m_type, so it stays 0
		// until a caller assigns it.
		this.body = body;
	}

	@Override
	public String toString() {
		return ImageMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
				+ ", r_uid=" + r_uid + ", con_id=" + con_id + ", body=" + body
				+ ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
				+ c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
	}
	
}
