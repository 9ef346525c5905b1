/*
 * Holds six CityModel slots, bar1 to bar6, and toString renders them as JSON-like text. Each slot
 * gets a fixed four-hour title, from 0:00-4:00 for bar1 through 20:00-24:00 for bar6.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class CityData extends BaseModel{


    private static final long serialVersionUID = 1390663811905709617L;
    
    /**
     * The slots are separate fields rather than a list, so adding a seventh time range means a new
     * field, new accessors and a new toString part.
     */
    private CityModel bar1;
    private CityModel bar2;
    private CityModel bar3;
    private CityModel bar4;
    private CityModel bar5;
    private CityModel bar6;
    
    
    
    
    public CityModel getBar1() {
        return bar1;
    }
    public CityModel getBar2() {
        return bar2;
    }
    public CityModel getBar3() {
        return bar3;
    }
    public CityModel getBar4() {
        return bar4;
    }
    public CityModel getBar5() {
        return bar5;
    }
    public CityModel getBar6() {
        return bar6;
    }
    public void setBar1(CityModel bar1) {
        this.bar1 = bar1;
    }
    public void setBar2(CityModel bar2) {
        this.bar2 = bar2;
    }
    public void setBar3(CityModel bar3) {
        this.bar3 = bar3;
    }
    public void setBar4(CityModel bar4) {
        this.bar4 = bar4;
    }
    public void setBar5(CityModel bar5) {
        this.bar5 = bar5;
    }
    public void setBar6(CityModel bar6) {
        this.bar6 = bar6;
    }
    @Override
    public String toString() {
        // Concatenates each bar's getData() text as is, with no quoting or escaping, followed by
        // its title. All six bars must be non-null, or the call throws NullPointerException before
        // any text is returned.
        return "{\"bar1\":{\"data\"" + bar1.getData() + ",\"title\":\"0:00-4:00\"},"
                + "\"bar2\":{\"data\"" + bar2.getData() + ",\"title\":\"4:00-8:00\"},"
                + "\"bar3\":{\"data\"" + bar3.getData() + ",\"title\":\"8:00-12:00\"},"
                + "\"bar4\":{\"data\"" + bar4.getData() + ",\"title\":\"12:00-16:00\"},"
                + "\"bar5\":{\"data\"" + bar5.getData() + ",\"title\":\"16:00-20:00\"},"
                + "\"bar6\":{\"data\"" + bar6.getData() + ",\"title\":\"20:00-24:00\"}}";
    }
    
    
    
    
    
}
