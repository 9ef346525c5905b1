package com.pridania.secretchat.replace.bean;

import java.util.List;

import netlib.model.BaseModel;

/** A reply of the money or dynamic service, read by Gson; fields from what its callers use. */
public class GetPayRecordString extends BaseModel {
    private String resultCode;
    private String resultMsg;
    /** one page of records, newest first */
    private List<PayRecordModel> data;
    /** whether older records follow this page */
    private boolean hasMore;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public List<PayRecordModel> getData() {
        return data;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
