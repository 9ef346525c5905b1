/*
 * Text message envelope carrying a TextBodyBean. Neither constructor assigns m_type, so it stays 0
 * until a caller sets it, and toString prints the envelope fields with the body.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.TextBodyBean;

/**
 * 文本消息类
 *
 * @ClassName: TextMsgBean
 */
public class TextMsgBean extends BaseMsgBean {

    public TextBodyBean body;

    public TextMsgBean() {
    }

    /**
     * 接受的
     *
     * @param body
     */
    public TextMsgBean(TextBodyBean body) {
        // Implicitly calls the empty BaseMsgBean constructor, so only the body is set here.
        this.body = body;
    }

    @Override
    public String toString() {
        return TextMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
                + ", r_uid=" + r_uid + ", con_id=" + con_id + ", body=" + body
                + ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
                + c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
    }
}
