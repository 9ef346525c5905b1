/*
 * Holds one node of a tree of records, with the strings ch, en, countryCode and id plus an
 * optional cities list of the same type, so nesting can go to any depth.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class AreaEnchCountryModel extends BaseModel{
    private String ch;
    /**
     * Child nodes of the same type. It is null until set, and the getter returns the stored list
     * itself, so changes made through it alter this node.
     */
    private List<AreaEnchCountryModel> cities;
    private String countryCode;
    private String en;
    private String id;
    public String getCh() {
        return ch;
    }

    public List<AreaEnchCountryModel> getCities() {
        return cities;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEn() {
        return en;
    }

    public String getId() {
        return id;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setCities(List<AreaEnchCountryModel> cities) {
        this.cities = cities;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setId(String id) {
        this.id = id;
    }
}
