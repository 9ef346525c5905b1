/*
 * Serializable id, sort and type triple, all Strings; the no-arg constructor leaves them null, and
 * the other sets all three.
 */
package com.pridania.secretchat.beans.contact;

import java.io.Serializable;

public class AdTypeModel implements Serializable {
    public String id;
    public String sort;
    public String type;

    public AdTypeModel() {
    }

    public AdTypeModel(String id, String sort, String type) {
        this.id = id;
        this.sort = sort;
        this.type = type;
    }
}
