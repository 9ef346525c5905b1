/*
 * One account level: a name, a description and its GoodAccountBean offers. toString reaches each
 * offer's toString through the list, so printing a level also prints all of its offers.
 */
package com.pridania.secretchat.beans.shop;

import java.util.List;

public class ShopAccountBean extends BaseHybridBean {

    public String levelName;
    public String levelDescription;
    public List<GoodAccountBean> goodAccountBeans;

    public ShopAccountBean() {

    }

    public ShopAccountBean(String levelName, String levelDescription, List<GoodAccountBean> goodAccountBeans) {
        this();
        this.levelName = levelName;
        this.levelDescription = levelDescription;
        this.goodAccountBeans = goodAccountBeans;
    }

    @Override
    public String toString() {
        return ShopAccountBean.class.getSimpleName() + " [levelName=" + levelName + ", levelDescription=" + levelDescription + ", goodAccountBeans=" + goodAccountBeans + "]";
    }

}
