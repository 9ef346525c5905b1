/*
 * Carries one TimeZoonModel entry as string fields plus one int counter, each exposed through a
 * matching getter and setter with no checks or conversion. Besides name there are seven suffixed
 * name_xx variants, and picking one is left to callers, since nothing here chooses between them.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.base.BaseModel;

public class TimeZoonModel extends BaseModel {
    /**
     * bj_time and time_zone are both raw strings; this class never parses them or does arithmetic
     * on them, so callers must convert them before comparing.
     */
    private String bj_time;
    private String name;
    private String name_en;
    private String name_id;
    private String name_ja;
    private String name_ko;
    private String name_ms;
    private String name_th;
    private String name_vi;
    /**
     * selectCount is the only numeric field and starts at 0 until set, while every String field
     * starts as null.
     */
    private int selectCount;
    private String time_zone;

    public String getBj_time() {
        return bj_time;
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

    public int getSelectCount() {
        return selectCount;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setBj_time(String bj_time) {
        this.bj_time = bj_time;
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

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

}
