/*
 * One selectable location entry, held in a plain getter/setter class. It has a code, and location
 * and first word each in a plain form and an _en form, plus an open flag.
 */
package com.pridania.secretchat.service.model;

public class AreaselecItemModel {

    private static final long serialVersionUID = 4199462108561594423L;
    
    /**
     * Primitive boolean, so a newly built item starts as false rather than null.
     */
    private boolean open;
    private String code;
    private String firstWord;
    private String location;
    private String location_en;
    private String firstWord_en;
    
    public String getCode() {
        return code;
    }
    public String getFirstWord() {
        return firstWord;
    }
    public String getFirstWord_en() {
        return firstWord_en;
    }
    public String getLocation() {
        return location;
    }
    public String getLocation_en() {
        return location_en;
    }
    /**
     * The getter uses the is prefix because the field is a primitive boolean, which gives the bean
     * property the name open.
     */
    public boolean isOpen() {
        return open;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }
    public void setFirstWord_en(String firstWord_en) {
        this.firstWord_en = firstWord_en;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public void setLocation_en(String location_en) {
        this.location_en = location_en;
    }
    public void setOpen(boolean open) {
        this.open = open;
    }
    
}
