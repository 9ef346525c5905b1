/*
 * Holder wrapping one InvoiceModel in data.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

public class InvoiceDetailModel extends BaseModel {
    public InvoiceModel data;
}
