/*
 * Holds one image URL string on top of BaseModel, read and written through a plain getter and
 * setter.
 */
package com.pridania.secretchat.replace.bean;

import netlib.model.BaseModel;

public class AutoLoginCode extends BaseModel {

    private String authImageUrl;

    public String getAuthImageUrl() {
        return authImageUrl;
    }

    public void setAuthImageUrl(String authImageUrl) {
        this.authImageUrl = authImageUrl;
    }
}
