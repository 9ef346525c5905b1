/*
 * One trading record with date, currency type, title, subject, signed amount, state text and trade
 * number, plus the list of its progress steps.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class TradingRecordMonthModel extends BaseModel {

    public String date;
    public int moneyType;// 1-rmb 2- dollar
    public String title;
    // 申请提现申请：
    // 已申请，审核中，提现完成，提现取消
    public String tradingId;
    public String subject;// 用户对动态/便签-打赏
    public double money;
    public String tradingState;// 交易状态
    public String tradeNum;// 提现交易号
    // 金额>=0-addmoney <0-suboutmoney
    public List<TradingRecordStateModel> bufState;

    /**
     * Implements Serializable itself; the step time is a long, while the outer date is a string.
     */
    public class TradingRecordStateModel implements Serializable{
        public int isFinished;// 0-不可点击状态 1-当前状态 2-可点击状态
        public String state;
        public long time;
    }
}
