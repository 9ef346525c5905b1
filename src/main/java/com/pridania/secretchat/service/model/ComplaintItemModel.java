/*
 * One report reason in a selectable list. It holds a database id, a display id, a base name plus
 * seven name_ variants, description text, and two display flags for the checked state and the
 * divider line.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * @Description 举报包含项model
 */
public class ComplaintItemModel extends BaseModel {

    private static final long serialVersionUID = -6807331560078147979L;
    /**
     * 数据库id
     */
    private String _id;


    /**
     * 列表显示id
     */
    private String show;

    /**
     * 投诉类型名称
     */
    private String name;

    /**
     * 语言
     */
    private String name_ja;
    /**
     * Each name_ variant is an independent field that may be null. Nothing here falls back to name
     * when a variant is missing, so a caller picking a variant must supply that fallback itself.
     */
    private String name_ko;
    private String name_th;
    private String name_en;
    private String name_ms;
    private String name_vi;
    /**
     * name_id is one more name variant and is unrelated to the _id database key, despite the
     * similar spelling.
     */
    private String name_id;


    /**
     * 投诉类型描述
     */
    private String complaintContent;

    /**
     * 选择状态
     */
    private Boolean checkState = false;
    /**
     * 分割线是否显示
     */
    private Boolean showLine = true;

    /**
     * Static accessor that returns the serialization constant and reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Boolean getCheckState() {
        return checkState;
    }

    public String getComplaintContent() {
        return complaintContent;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public String getName_id() {
        return name_id;
    }

    public String getName_ja() {
        return name_ja;
    }

    public String getName_ko() {
        return name_ko;
    }

    public String getName_ms() {
        return name_ms;
    }

    public String getName_th() {
        return name_th;
    }

    public String getName_vi() {
        return name_vi;
    }

    public String getShow() {
        return show;
    }

    public Boolean getShowLine() {
        return showLine;
    }

    public String get_id() {
        return _id;
    }

    /**
     * checkState and showLine are boxed Booleans whose initializers set them to false and true. A
     * setter can still store null, and unboxing that null in a condition throws
     * NullPointerException.
     */
    public void setCheckState(Boolean checkState) {
        this.checkState = checkState;
    }

    public void setComplaintContent(String complaintContent) {
        this.complaintContent = complaintContent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setName_id(String name_id) {
        this.name_id = name_id;
    }

    public void setName_ja(String name_ja) {
        this.name_ja = name_ja;
    }

    public void setName_ko(String name_ko) {
        this.name_ko = name_ko;
    }

    public void setName_ms(String name_ms) {
        this.name_ms = name_ms;
    }

    public void setName_th(String name_th) {
        this.name_th = name_th;
    }

    public void setName_vi(String name_vi) {
        this.name_vi = name_vi;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setShowLine(Boolean showLine) {
        this.showLine = showLine;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
