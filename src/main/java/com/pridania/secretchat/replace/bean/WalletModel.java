/*
 * Holds wallet balances in two floats, a password string and an int count, all through plain
 * getters and setters without checks.
 */
package com.pridania.secretchat.replace.bean;

import netlib.model.BaseModel;

public class WalletModel extends BaseModel {

    /**
     * The two balances are stored independently; nothing here converts one into the other or keeps
     * them consistent.
     */
    float moneyDollar;
    float moneyRmb;
    String password;
    int leftCount;

    public float getMoneyDollar() {
        return moneyDollar;
    }

    public void setMoneyDollar(float moneyDollar) {
        this.moneyDollar = moneyDollar;
    }

    public float getMoneyRmb() {
        return moneyRmb;
    }

    public void setMoneyRmb(float moneyRmb) {
        this.moneyRmb = moneyRmb;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }
}
