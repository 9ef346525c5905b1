package com.pridania.secretchat.replace.bean;

import netlib.model.BaseModel;

/** A reply of the money or dynamic service, read by Gson; fields from what its callers use. */
public class WalletModelString extends BaseModel {
    private String resultCode;
    private double balance;
    private String resultMsg;
    /** 1 once the wallet has a payment password (the password itself never comes back). */
    private int isSetPwd;
    /** how many of the wallet's withdrawals wait for review */
    private int pendingCount;

    public String getResultCode() {
        return resultCode;
    }

    public double getBalance() {
        return balance;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public int getIsSetPwd() {
        return isSetPwd;
    }

    public int getPendingCount() {
        return pendingCount;
    }
}
