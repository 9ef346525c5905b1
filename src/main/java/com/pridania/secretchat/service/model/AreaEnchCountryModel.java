/*
 * Recursive area node holding ch, en and countryCode strings plus a cities list of the same type,
 * so entries can nest to any depth.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class AreaEnchCountryModel extends BaseModel {

    private String ch;
    private String en;
    private String countryCode;
    /**
     * Stays null until setCities runs, so code walking the tree meets null rather than an empty
     * list at a node whose children were never set.
     */
    private List<AreaEnchCountryModel> cities;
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
   
    
}
