/*
 * Holder wrapping a list of ScratchOffModel entries.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class ScratchOffRecordModel extends BaseModel {

    public List<ScratchOffModel> data;
}
