/*
 * Holds two float conversion rates and a date string; each rate is set separately, so nothing
 * keeps one the reciprocal of the other.
 */
package com.pridania.secretchat.replace.bean;

import netlib.model.BaseModel;

public class RetaModel extends BaseModel {

    /**
     * This defaults to 0 when never set, so a caller dividing by it gets Infinity or NaN rather
     * than an exception.
     */
    float rateDollar2Rmb;
    float rateRmb2Dollar;
    String date;

    public void setRateDollar2Rmb(float rateDollar2Rmb) {
        this.rateDollar2Rmb = rateDollar2Rmb;
    }

    public void setRateRmb2Dollar(float rateRmb2Dollar) {
        this.rateRmb2Dollar = rateRmb2Dollar;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getRateDollar2Rmb() {
        return rateDollar2Rmb;
    }

    public float getRateRmb2Dollar() {
        return rateRmb2Dollar;
    }

    public String getDate() {
        return date;
    }
}
