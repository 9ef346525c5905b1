package com.pridania.secretchat.beans.shop;

import java.io.Serializable;

/**
 * One purchase record; price is a float, so summed amounts can pick up rounding errors.
 */
public final class BuyRecordBean implements Serializable {

    public String order;
    public String type;
    public String typeName;
    public String time;
    public int status;
    public float price;
    public String payFrom;

    public BuyRecordBean() {

    }

    /**
     * @param type      类型说明
     * @param name      商品名称
     * @param timeStamp 时间
     * @param status    交易状态
     * @param price     价格
     */
    public BuyRecordBean(String type, String name, String timeStamp, int status, float price) {
        this.type = type;
        this.typeName = name;
        this.time = timeStamp;
        this.status = status;
        this.price = price;
    }

}
