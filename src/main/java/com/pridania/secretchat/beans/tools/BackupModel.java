/*
 * Holder for a backup result, carrying an id inside data.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

public class BackupModel extends BaseModel {

    public BackupData data;

    private class BackupData {
        public String id;
    }
}
