/*
 * Voice message envelope holding a VoiceBodyBean; toString prints the envelope fields and the
 * body, which shows as null when it is unset.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.VoiceBodyBean;

/**
 * 音频消息
 * 
 * @ClassName: VoiceMsgBean
 * 
 */
public class VoiceMsgBean extends BaseMsgBean {
	public VoiceBodyBean body;
	
	public VoiceMsgBean() {}
	
	/**
	 * Stores the body only; no constructor here sets m_type, so it stays 0.
	 */
	public VoiceMsgBean(VoiceBodyBean body) {
		this.body = body;
	}

	@Override
	public String toString() {
		return VoiceMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
				+ ", r_uid=" + r_uid + ", con_id=" + con_id + ", body=" + body
				+ ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
				+ c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
	}
	
}
