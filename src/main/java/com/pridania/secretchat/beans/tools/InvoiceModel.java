/*
 * One invoice with its amount, header, receiver details and a list of state changes.
 * InvoiceApplyModel reuses the state constants, getStateStatus turns a state into a string
 * resource, and getExtraId reads a value from the list of changes.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class InvoiceModel extends BaseModel {

    public static final int STATE_WAIT = 0; //待处理
    public static final int STATE_CHECK = 1;//审核资料
    public static final int STATE_SEND = 2; //邮寄发票
    public static final int STATE_PREVENT = 10; //审核未通过

    public String _id;
    public String billId;
    public String userId;
    public int state;
    public String tradeNum;
    public double amount;
    public String createDate;
    public String updateDate;
    public int billHeaderType;
    public String billHeaderName;
    public String recieverName;
    public String recieverPhone;
    public String recieverAddress;
    public List<StateChange> stateChangeFlow;

    public class StateChange {
        /**
         * 0 待处理
         * 1 审核资料
         * 2 邮寄发票
         * 10 审核未通过
         */
        public int state;
        public String updateDate;
        public String relateUserId;// 当前操作人员 0表示系统
        public String extraId;// 发票快递号
    }

    /**
     * Returns the string resource id describing the given state
     *
     * @return string resource id
     */
    public static int getStateStatus(int state) {
        // The values 0, 1 and 2 map to their own strings, while 10 and any unlisted value, such as
        // 5, give not_approved.
        switch (state) {
            case STATE_WAIT:
                return R.string.pending;
            case STATE_CHECK:
                return R.string.info_review;
            case STATE_SEND:
                return R.string.invoice_mailed;
            case STATE_PREVENT:
            default:
                return R.string.not_approved;
        }
    }

    /**
     * Scans the list in order and returns the extraId of the first non-null entry whose state is
     * 2. For states 0, 1, 2 it returns the third entry's extraId, and with no state 2 or a null
     * list it returns null.
     */
    public String getExtraId() {
        if (stateChangeFlow != null) {
            for (StateChange stateChange : stateChangeFlow) {
                if (stateChange != null && stateChange.state == STATE_SEND) {
                    return stateChange.extraId;
                }
            }
        }
        return null;
    }
}
