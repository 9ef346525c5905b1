/*
 * Holds one payment record: a transaction id and state as text, an amount as a float, two integer
 * type codes, a long date and a display flag.
 */
package com.pridania.secretchat.replace.bean;

import netlib.model.BaseModel;

public class PayRecordModel extends BaseModel {

    String transactionId;
    /** 交易状态 */
    String tradingState;
    /**
     * Decimal amounts such as 0.1 are not exact in a binary float, so sums over many records can
     * drift by small fractions.
     */
    float money;
    int accountType;
    int moneyType;
    /**
     * Unlike the String dates in the other models here, this is a long, so records can be compared
     * or sorted numerically.
     */
    long date;
    boolean isShowDate;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTradingState() {
        return tradingState;
    }

    public void setTradingState(String tradingState) {
        this.tradingState = tradingState;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(int moneyType) {
        this.moneyType = moneyType;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isShowDate() {
        return isShowDate;
    }

    public void setShowDate(boolean isShowDate) {
        this.isShowDate = isShowDate;
    }
}
