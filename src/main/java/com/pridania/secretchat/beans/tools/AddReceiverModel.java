package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 添加收件人成功 返回值
 * {
 * "data": {
 * "id": "bbddc360-8067-11e7-8ccb-f9d12f64f869"
 * },
 * "retCode": 1,
 * "retMessage": "ReceiverPhone:adb Save to db Success"
 * }
 */
public class AddReceiverModel extends BaseModel {
    /**
     * Holds the id of the saved receiver; null if the response had no data.
     */
    public AddReceiverInfo data;

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing AddReceiverModel.
     */
    public class AddReceiverInfo {
        public String id;
    }
}
