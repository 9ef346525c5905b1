/*
 * Profile holder on top of BaseBean whose fields are all private Strings, each with a matching
 * plain getter and setter that neither trims nor checks the value. Grouped fields such as ability1
 * and ability2 with their _info companions, background_now with its _time, and experience_now with
 * its _info are independent: setting one never touches another. No constructor is declared, so
 * every field starts null and each getter returns null until its setter runs.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseBean;

public class ContactDetailModel extends BaseBean {
    /**
     * ability_info and ability2_info are separate fields; nothing here ties either one to ability1
     * or ability2.
     */
    private String ability1;

    private String ability2;

    private String ability2_info;

    private String ability_info;

    private String ability_work;

    private String address;

    /**
     * appid is kept beside id as a separate value; neither setter changes the other.
     */
    private String appid;

    private String background_now;

    private String background_now_time;

    /**
     * birth is raw text; no date format is imposed or parsed.
     */
    private String birth;

    private String email;

    private String experience_now;

    private String experience_now_info;

    /**
     * experience_old has no _info companion, unlike experience_now.
     */
    private String experience_old;

    private String from;

    /**
     * This field name itself begins with get, so its accessor pair is getGetBackground_old and
     * setGetBackground_old; under JavaBeans naming the property is therefore seen as
     * getBackground_old, not background_old.
     */
    private String getBackground_old;

    /**
     * The _time and _work companions follow the same get-prefixed naming, giving
     * getGetBackground_old_time and getGetBackground_old_work.
     */
    private String getBackground_old_time;

    private String getBackground_old_work;

    private String id;

    /**
     * iv_bg and picture_bg are distinct fields, each read and written only through its own pair.
     */
    private String iv_bg;

    private String name;

    private String other;

    private String other_info;

    /**
     * phone and email are stored as given, with no format check.
     */
    private String phone;

    private String picture_bg;

    /**
     * sex is a String rather than an enum, so any text is accepted.
     */
    private String sex;

    private String skill;

    private String title;

    /**
     * user_detail holds free text with no length limit enforced here.
     */
    private String user_detail;

    /**
     * user_icon is independent of iv_bg and picture_bg.
     */
    private String user_icon;

    /**
     * user_name is kept apart from name; neither setter updates the other.
     */
    private String user_name;

    /**
     * vedio keeps this spelling in getVedio and setVedio, so callers must use that exact name.
     */
    private String vedio;

    public String getAbility1() {
        return ability1;
    }

    public String getAbility2() {
        return ability2;
    }

    public String getAbility2_info() {
        return ability2_info;
    }

    public String getAbility_info() {
        return ability_info;
    }

    public String getAbility_work() {
        return ability_work;
    }

    public String getAddress() {
        return address;
    }

    public String getAppid() {
        return appid;
    }

    public String getBackground_now() {
        return background_now;
    }

    public String getBackground_now_time() {
        return background_now_time;
    }

    public String getBirth() {
        return birth;
    }

    public String getEmail() {
        return email;
    }

    public String getExperience_now() {
        return experience_now;
    }

    public String getExperience_now_info() {
        return experience_now_info;
    }

    public String getExperience_old() {
        return experience_old;
    }

    public String getFrom() {
        return from;
    }

    public String getGetBackground_old() {
        return getBackground_old;
    }

    public String getGetBackground_old_time() {
        return getBackground_old_time;
    }

    public String getGetBackground_old_work() {
        return getBackground_old_work;
    }

    public String getId() {
        return id;
    }

    public String getIv_bg() {
        return iv_bg;
    }

    public String getName() {
        return name;
    }

    public String getOther() {
        return other;
    }

    public String getOther_info() {
        return other_info;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture_bg() {
        return picture_bg;
    }

    public String getSex() {
        return sex;
    }

    public String getSkill() {
        return skill;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_detail() {
        return user_detail;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getVedio() {
        return vedio;
    }

    public void setAbility1(String ability1) {
        this.ability1 = ability1;
    }

    public void setAbility2(String ability2) {
        this.ability2 = ability2;
    }

    public void setAbility2_info(String ability2_info) {
        this.ability2_info = ability2_info;
    }

    public void setAbility_info(String ability_info) {
        this.ability_info = ability_info;
    }

    public void setAbility_work(String ability_work) {
        this.ability_work = ability_work;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBackground_now(String background_now) {
        this.background_now = background_now;
    }

    public void setBackground_now_time(String background_now_time) {
        this.background_now_time = background_now_time;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExperience_now(String experience_now) {
        this.experience_now = experience_now;
    }

    public void setExperience_now_info(String experience_now_info) {
        this.experience_now_info = experience_now_info;
    }

    public void setExperience_old(String experience_old) {
        this.experience_old = experience_old;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGetBackground_old(String getBackground_old) {
        this.getBackground_old = getBackground_old;
    }

    public void setGetBackground_old_time(String getBackground_old_time) {
        this.getBackground_old_time = getBackground_old_time;
    }

    public void setGetBackground_old_work(String getBackground_old_work) {
        this.getBackground_old_work = getBackground_old_work;
    }

    /**
     * Replaces id outright; null or a changed value is accepted without any guard.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIv_bg(String iv_bg) {
        this.iv_bg = iv_bg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setOther_info(String other_info) {
        this.other_info = other_info;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicture_bg(String picture_bg) {
        this.picture_bg = picture_bg;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_detail(String user_detail) {
        this.user_detail = user_detail;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVedio(String vedio) {
        this.vedio = vedio;
    }
}
