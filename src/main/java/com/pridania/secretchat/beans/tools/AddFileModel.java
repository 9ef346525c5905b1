/*
 * Holder for the result of adding a file, whose nested data carries the new file id.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 保存文件添加成功后 返回的数据 data:{id= d5ec6180-eed7-11e6-9dd0-e9239916320f}
 */
public class AddFileModel extends BaseModel {
    public AddFileDataModel data;

    public String getId() {
        // Returns null when data is absent.
        return data != null ? data.id : null;
    }

    class AddFileDataModel {
        String id;
    }
}
