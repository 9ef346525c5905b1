/*
 * Serializable holder for the purchase history: a list of BuyRecordBean entries stored exactly as
 * passed in.
 */
package com.pridania.secretchat.beans.shop;

import java.io.Serializable;
import java.util.List;

public final class ShopBuyRecordBean implements Serializable {

    public List<BuyRecordBean> shopBuyRecords;

    public ShopBuyRecordBean() {

    }

    public ShopBuyRecordBean(List<BuyRecordBean> shopBuyRecords) {
        this.shopBuyRecords = shopBuyRecords;
    }

}
