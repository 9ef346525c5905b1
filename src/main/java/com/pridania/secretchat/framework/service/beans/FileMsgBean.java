/*
 * File message envelope: the constructors set m_type 210 and attach a FileBodyBean, and the extra
 * memoPath string is kept outside the body.
 */
package com.pridania.secretchat.framework.service.beans;

import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.FileBodyBean;

/**
 * 文件消息
 *
 * @ClassName: FileMsgBean
 */
public class FileMsgBean extends BaseMsgBean {

    public FileBodyBean body;

    /** 文件存放本地路径(发送方) */
    public String memoPath;

    public FileMsgBean() {
        m_type = 210;
    }

    /**
     * 接受的
     *
     * @param body
     */
    public FileMsgBean(FileBodyBean body) {
        this();
        this.body = body;
    }

    /**
     * Lists the envelope fields and the body but leaves memoPath out, so a logged FileMsgBean
     * never shows that path.
     */
    @Override
    public String toString() {
        return FileMsgBean.class.getSimpleName() + " [s_uid=" + s_uid
                + ", r_uid=" + r_uid + ", con_id=" + con_id + ", body=" + body
                + ", s_msgId=" + s_msgId + ", c_msgId=" + c_msgId + ", c_type="
                + c_type + ", m_type=" + m_type + ", s_time=" + s_time + "]";
    }

}
