/*
 * Holder wrapping a list of InvoiceModel entries in data.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class InvoiceListModel extends BaseModel {
    public List<InvoiceModel> data;
}
