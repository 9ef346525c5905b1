/*
 * BaseBean with a single added int type field.
 */
package com.pridania.secretchat.beans.shop;

import com.pridania.secretchat.beans.base.BaseBean;

public class WebSuperChangeBean extends BaseBean {

    /**
     * 类型
     */
    public int type;

}
