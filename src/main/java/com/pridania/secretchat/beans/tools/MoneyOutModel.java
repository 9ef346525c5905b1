/*
 * Holder for a withdrawal result with the money string and remaining count, plus a code constant
 * with the value 220.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

public class MoneyOutModel extends BaseModel {

    public static final int CODE_PASSWORD_ERROR = 220;
    public MoneyReturnModel data;

    public class MoneyReturnModel {
        public String money;
        public int leftCount;// 剩余提现次数
    }
}
