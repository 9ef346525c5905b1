/*
 * Holder for trading records, made up of a start time with monthly records, plus dollar and RMB in
 * and out totals for each time span.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class TradingRecordModel extends BaseModel {

    public TradingRecordReturnModel data;
    public List<MoneyModel> money;

    public class TradingRecordReturnModel extends BaseModel {

        public String timeStart;
        public List<TradingRecordMonthModel> data;
    }

    public class MoneyModel extends BaseModel {
        /**
         * Totals are doubles, one pair per currency for each direction.
         */
        public double dollarIn;
        public double rmbIn;
        public double dollarOut;
        public double rmbOut;
        public String timeStart;
        public String timeEnd;
    }
}
