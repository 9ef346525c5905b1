/*
 * Holder for the saved invoice receivers.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class ReceiverInfoListModel extends BaseModel {

    public List<ReceiverInfoModel> mybillRecieverList;

    /**
     * Returns the first non-null receiver with lastUsed equal to 1, otherwise the first element,
     * and null for a null or empty list; flags 0, 1, 1 pick the second receiver.
     */
    public ReceiverInfoModel getLastUsedReceiver() {
        if (mybillRecieverList != null) {
            for (ReceiverInfoModel receiver : mybillRecieverList) {
                if (receiver != null && receiver.lastUsed == 1)
                    return receiver;

            }
            if (mybillRecieverList.size() > 0)
                return mybillRecieverList.get(0);

        }
        return null;
    }
}
