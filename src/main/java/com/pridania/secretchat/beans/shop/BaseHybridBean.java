package com.pridania.secretchat.beans.shop;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * Base for shop items, where the type field selects the item kind.
 */
public class BaseHybridBean extends BaseBean {

    /**
     * <font color=ff0000> 商品类型: SKIN=0, FACE=1, 买家账号=2 </font>
     */
    public int type;

}
