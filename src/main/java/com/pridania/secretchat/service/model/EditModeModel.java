/*
 * Holds a notification preview on top of BaseModel: an integer edit mode and the text of the last
 * message. The accessors only store and return values.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * notification 消息预览
 */
public class EditModeModel extends BaseModel{

    /**
     * editMode is a primitive int, so it reads 0 when never set; no range of modes is enforced
     * here.
     */
    private int editMode;
    private String lastMsg;

    public int getEditMode() {
        return editMode;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }
}
