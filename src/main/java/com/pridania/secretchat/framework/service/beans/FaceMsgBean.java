/*
 * Face message envelope built on BaseMsgBean. Both constructors leave m_type at 209, the
 * body-taking one by first running the no-argument constructor, and toString lists the envelope
 * fields plus the body.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.FaceBodyBean;

/**
 * 表情消息
 *
 * @ClassName: FaceMsgBean
 */
public class FaceMsgBean extends BaseMsgBean {
    public FaceBodyBean body;

    public FaceMsgBean() {
        m_type = 209;
    }

    /**
     * 接受的
     *
     * @param body
     */
    public FaceMsgBean(FaceBodyBean body) {
        this();
        this.body = body;
    }

    /**
     * A null body appears as the text null, because string concatenation turns a null operand into
     * that text instead of calling its toString.
     */
    @Override
    public String toString() {
        return FaceMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
                + ", r_uid=" + r_uid + ", con_id=" + con_id + ", body=" + body
                + ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
                + c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
    }

}
