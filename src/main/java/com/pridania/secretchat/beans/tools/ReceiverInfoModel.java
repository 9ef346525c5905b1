/*
 * One saved invoice receiver, holding its owner, name, phone, address and a lastUsed flag that
 * ReceiverInfoListModel tests for the value 1.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

public class ReceiverInfoModel extends BaseModel {
    public String _id;
    public String userId;
    public String recieverName;
    public String recieverPhone;
    public String recieverAddress;
    public int lastUsed;

    public ReceiverInfoModel() {
    }

    /**
     * The id argument is stored in _id, and the other arguments copy to the fields of the same
     * name.
     */
    public ReceiverInfoModel(String id, String userId, String recieverName,
                             String recieverPhone, String recieverAddress, int lastUsed) {
        this._id = id;
        this.userId = userId;
        this.recieverName = recieverName;
        this.recieverPhone = recieverPhone;
        this.recieverAddress = recieverAddress;
        this.lastUsed = lastUsed;
    }

    @Override
    public String toString() {
        // Lists every field of this class but, unlike FileModel, does not append super.toString().
        return "ReceiverInfoModel{" + "_id='" + _id + '\'' + ", userId='"
                + userId + '\'' + ", recieverName='" + recieverName + '\''
                + ", recieverPhone='" + recieverPhone + '\''
                + ", recieverAddress='" + recieverAddress + '\'' + ", lastUsed="
                + lastUsed + '}';
    }
}
