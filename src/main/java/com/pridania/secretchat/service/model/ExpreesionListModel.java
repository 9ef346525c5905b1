package com.pridania.secretchat.service.model;

import java.util.List;

import com.pridania.secretchat.chat.emotion.bean.EmoticonsBean;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class ExpreesionListModel extends BaseModel {
    private List<EmoticonsBean> list;

    public List<EmoticonsBean> getList() {
        return list;
    }

    public void setList(List<EmoticonsBean> list) {
        this.list = list;
    }
}
