/*
 * Serializable value for an invoice application, built in one call from ten values: user, trade
 * number, header type and name, receiver details and id, amount and bill type.
 */
package com.pridania.secretchat.beans.tools;

import java.io.Serializable;

public class UploadInvoiceModel implements Serializable {
    public String userId;
    public String tradeNum;
    public int billHeaderType;//抬头类型
    public String billHeaderName;//个人抬头名或单位抬头名
    public String recieverName;//发票收件人
    public String recieverPhone;//发票收件电话
    public String recieverAddress;//发票收件地址
    public String recieverId;// 收件人ID
    public double amount;// 开票金额
    public int billType;// 发票类型 0-电子 1-增值

    /**
     * Arguments copy to fields in declaration order, and since seven of them are strings, swapping
     * two adjacent ones still compiles.
     */
    public UploadInvoiceModel(String userId, String tradeNum, int billHeaderType, String billHeaderName, String recieverName,
                              String recieverPhone, String recieverAddress, String recieverId, double amount, int billType) {
        this.userId = userId;
        this.tradeNum = tradeNum;
        this.billHeaderType = billHeaderType;
        this.billHeaderName = billHeaderName;
        this.recieverName = recieverName;
        this.recieverPhone = recieverPhone;
        this.recieverAddress = recieverAddress;
        this.recieverId = recieverId;
        this.amount = amount;
        this.billType = billType;
    }
}
