/*
 * Holds one topic message entry as plain fields with matching getters and setters and no other
 * logic. Each setter only stores its argument, so fields that are never set stay null. Four
 * DynamicMsgModel values sit in separately numbered slots instead of a collection. A
 * DynamicDetailModel is kept next to its own dynamicId string.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.explore.DynamicDetailModel;

/**
 * 视屏留言,话题消息实体类
 */
public class DynamiListMsgModel {

    private String address;
    private String content;
    /**
     * dmc_0 to dmc_3 are four independent slots, not a list: each getter and setter reaches only
     * its own slot, so code filling them must pick the index itself, and any slot it skips reads
     * back as null.
     */
    private DynamicMsgModel dmc_0;
    private DynamicMsgModel dmc_1;
    private DynamicMsgModel dmc_2;
    private DynamicMsgModel dmc_3;
    /**
     * dynamicId is stored apart from dynamicModel; setting one never updates the other, so nothing
     * here keeps them pointing at the same topic.
     */
    private String dynamicId;
    private DynamicDetailModel dynamicModel;
    /**
     * msgType is a free-form String; no value is checked or limited in this class.
     */
    private String msgType;
    private String title;

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public DynamicMsgModel getDmc_0() {
        return dmc_0;
    }

    public DynamicMsgModel getDmc_1() {
        return dmc_1;
    }

    public DynamicMsgModel getDmc_2() {
        return dmc_2;
    }

    public DynamicMsgModel getDmc_3() {
        return dmc_3;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public DynamicDetailModel getDynamicModel() {
        return dynamicModel;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDmc_0(DynamicMsgModel dmc_0) {
        this.dmc_0 = dmc_0;
    }

    public void setDmc_1(DynamicMsgModel dmc_1) {
        this.dmc_1 = dmc_1;
    }

    public void setDmc_2(DynamicMsgModel dmc_2) {
        this.dmc_2 = dmc_2;
    }

    public void setDmc_3(DynamicMsgModel dmc_3) {
        this.dmc_3 = dmc_3;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setDynamicModel(DynamicDetailModel dynamicModel) {
        this.dynamicModel = dynamicModel;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
