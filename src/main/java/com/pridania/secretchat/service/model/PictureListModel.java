package com.pridania.secretchat.service.model;

import java.util.List;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class PictureListModel extends BaseModel {
    private List<ShowPictureModel> list;

    public List<ShowPictureModel> getList() {
        return list;
    }

    public void setList(List<ShowPictureModel> list) {
        this.list = list;
    }
}
