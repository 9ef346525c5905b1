/*
 * Holder listing the user's files as FileModel entries.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class FileListModel extends BaseModel {
    public List<FileModel> myfileList;
}
