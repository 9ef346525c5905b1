/*
 * Holds an amount as a float and a count as an int, both zero until set; no range checks apply.
 */
package com.pridania.secretchat.replace.bean;

import netlib.model.BaseModel;

public class TakeMoneyModel extends BaseModel {

    float money;
    int leftCount;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }
}
