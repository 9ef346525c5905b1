/*
 * Holder for the account balance, with dollar and RMB amounts as strings, the remaining withdrawal
 * count, password and wechat flags, and payout accounts.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

public class RemainingBalanceModel extends BaseModel {

    public BalanceDetailModel data;

    public class BalanceDetailModel extends BaseModel {
        public String moneyDollar;
        public String moneyRmb;
        public int leftCount;// 剩余提现次数
        public int isSetPwd;// 是否设置支付密码
        public int isBindWechat;//1-未绑定微信用户 2-绑定微信用户
        public String alipayAccount;
        public String paypalAccount;


        @Override
        public String toString() {
            // Prints only the nested fields under the label RemainingBalanceModel and leaves out
            // super.toString().
            return "RemainingBalanceModel{" + "moneyDollar='" + moneyDollar
                    + '\'' + ", moneyRmb='" + moneyRmb + '\'' + ", leftCount="
                    + leftCount + ", isSetPwd=" + isSetPwd + ", isBindWechat="
                    + isBindWechat + ", alipayAccount='" + alipayAccount + '\''
                    + ", paypalAccount='" + paypalAccount + '\'' + '}';
        }
    }
}
