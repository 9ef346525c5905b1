package com.pridania.secretchat.replace.bean;

import netlib.model.BaseModel;

/** A reply of the money or dynamic service, read by Gson; fields from what its callers use. */
public class GetPayRecordString extends BaseModel {
}
