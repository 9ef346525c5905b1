/*
 * Holder for invoice applications, made up of a list of bill applications and a tax point string,
 * with a numeric default tax point alongside.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class InvoiceApplyModel extends BaseModel {

    public List<BillApplyModel> mybillApplyList;
    public String taxPoint;
    /**
     * The value 0.15 is kept apart from taxPoint, which is a string; nothing here converts between
     * the two.
     */
    public static final double DEFAULT_TAX_POINT = 0.15;

    public class BillApplyModel extends BaseModel {
        public String userId;
        public int state;
        public String createDate;
        public String tradeNum;
        public double amount;

        public int billType;
        public String type;
        public String content;

        /**
         * Returns the string resource id describing the state
         *
         * @return string resource id
         */
        public int getStateStaus() {
            // Uses the InvoiceModel state constants and gives the same mapping as
            // InvoiceModel.getStateStatus: 0, 1 and 2 get their own strings, while 10 and any
            // other value fall through to not_approved.
            switch (state) {
                case InvoiceModel.STATE_WAIT:
                    return R.string.pending;
                case InvoiceModel.STATE_CHECK:
                    return R.string.info_review;
                case InvoiceModel.STATE_SEND:
                    return R.string.invoice_mailed;
                case InvoiceModel.STATE_PREVENT:
                default:
                    return R.string.not_approved;
            }
        }
    }
}
