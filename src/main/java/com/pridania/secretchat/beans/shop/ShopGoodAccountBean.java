/*
 * Top tier of the account shop: a label and a description over a list of ShopAccountBean levels,
 * each holding GoodAccountBean offers. toString descends through both lists, so one call prints
 * the whole tree.
 */
package com.pridania.secretchat.beans.shop;

import java.util.List;

public final class ShopGoodAccountBean extends BaseHybridBean {

    public String labelName;
    public String labelDescription;
    public List<ShopAccountBean> shopAccountBeans;

    public ShopGoodAccountBean() {

    }

    public ShopGoodAccountBean(String labelName, String labelDescription, List<ShopAccountBean> shopAccountBeans) {
        this();
        this.labelName = labelName;
        this.labelDescription = labelDescription;
        this.shopAccountBeans = shopAccountBeans;
    }

    @Override
    public String toString() {
        return ShopGoodAccountBean.class.getSimpleName() + " [labelName=" + labelName + ", labelDescription=" + labelDescription + ", shopAccountBeans=" + shopAccountBeans + "]";
    }

}
